/*
 * Synthesizes one second of 16-bit mono sine at 44.1 kHz into the shared sample array with a
 * linear attack and release, then builds a static AudioTrack sized for exactly that data, stores
 * it on the shared object, writes the samples and starts playback once.
 */
package app.tone.core.audio.playback;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import app.audio.SampleBuffer;

/**
 * Renders one second of a sine tone with a short attack and release
 * into the player's buffer and plays it once.
 */
public final class BeepRunnable implements Runnable {
    /**
     * Shared with the caller: samples must hold at least 44100 entries, frequency sets the pitch,
     * and track receives the AudioTrack created here.
     */
    public final SampleBuffer player;

    @Override
    public final void run() {
        // Starts at 0, so the first sample is silent; each sample uses the amplitude from before
        // that iteration's update.
        int amplitude = 0;
        for (int i = 0; i < 44100; i++) {
            double position = i;
            // The argument is 2π·i·f/44100; for example, at 441 Hz, i = 50 gives π, which is half
            // a cycle.
            double sin = Math.sin(position * 6.283185307179586 / (44100.0 / player.frequency));
            player.samples[i] = (short) (sin * amplitude);
            // The attack adds 273 per sample for 120 samples, reaching 32760; samples 120 to 43600
            // are pinned at 32767, and the last 499 samples then drop by 65 each.
            if (i < 120) {
                // Attack
                amplitude += 273;
                if (amplitude > 32767) {
                    amplitude = 32767;
                }
            } else if (i > 43600) {
                // Release
                amplitude -= 65;
                if (amplitude < 0) {
                    amplitude = 0;
                }
            } else {
                amplitude = 32767;
            }
        }
        AudioTrack track;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 88200 bytes is 44100 samples of two bytes each, so the static buffer holds the
                // whole tone at once.
                track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 88200, AudioTrack.MODE_STATIC);
            } else {
                track = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(44100)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                        .setBufferSizeInBytes(88200).build();
            }
            player.track = track;
        } catch (IllegalArgumentException e) {
            return;
        }
        try {
            track.write(player.samples, 0, 44100);
            player.track.play();
        } catch (IllegalStateException e) {
            // Playback failures are ignored.
        }
    }

    public BeepRunnable(SampleBuffer player) {
        this.player = player;
    }
}
