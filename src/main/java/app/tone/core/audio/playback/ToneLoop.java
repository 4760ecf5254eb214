/*
 * Produces audio in 100 ms blocks on a loop that stops only when the running thread is
 * interrupted, which is checked between blocks. Each pass fills generator.buffer either with a
 * continuous waveform, possibly sweeping by slope per sample, or with one segment of a stepped
 * beep chosen by cycleCount and repeatCount. It then may call advance and hands the block to a
 * streaming AudioTrack that is created on the first pass. State carried between passes lives on
 * the generator: sampleIndex and phaseValue keep the waveform continuous, current holds the
 * frequency, and phaseResync is cleared after every block.
 */
package app.tone.core.audio.playback;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import app.audio.GlideToneSource;
import app.util.MathUtils;

/**
 * Fills the generator's buffer with blocks of 4410 samples (100 ms at 44.1 kHz)
 * and streams them until the thread is interrupted.
 */
public final class ToneLoop implements Runnable {
    /**
     * Shared state that is read and written on each pass; buffer must hold at least 4410 samples.
     */
    public final GlideToneSource generator;

    @Override
    public final void run() {
        while (!Thread.currentThread().isInterrupted()) {
            if (generator.playMode == 1) {
                // Continuous tone, optionally sweeping from start to end frequency.
                boolean sweeping = generator.start != generator.end;
                int waveform = generator.waveform;
                // Waveform values outside 1 to 4 leave the buffer unchanged, so whatever it last
                // held is written again.
                if (waveform >= 1 && waveform <= 4) {
                    double frequency = generator.current;
                    // When requested, sampleIndex moves to the first index from 0 to 29999 whose
                    // phase at the current frequency exceeds the stored phaseValue, so the
                    // waveform resumes near where it stopped; if no index qualifies, sampleIndex
                    // is kept.
                    if (generator.phaseResync == 1) {
                        // Find the first sample index whose phase passes the last played phase.
                        for (int i = 0; i < 30000; i++) {
                            double position = i;
                            if (MathUtils.phaseAt(44100.0, frequency, position) > generator.phaseValue) {
                                generator.sampleIndex = i;
                                break;
                            }
                        }
                    }
                    // While sweeping, the frequency changes every sample in this local copy.
                    // generator.current is only updated after the whole block.
                    for (int i = 0; i < 4410; i++) {
                        int sampleIndex = generator.sampleIndex;
                        double position = sampleIndex;
                        short sample;
                        if (waveform == 1) {
                            // Sine
                            double cycles = position / (44100.0 / frequency);
                            generator.phaseValue = cycles % 1.0;
                            sample = (short) MathUtils.scaledSine(cycles, 6.283185307179586, 32767.0);
                        } else {
                            double phase = MathUtils.phaseAt(44100.0, frequency, position);
                            generator.phaseValue = phase;
                            if (waveform == 2) {
                                // Square
                                sample = phase >= 0.5 ? (short) -32767 : (short) 32767;
                            } else if (waveform == 3) {
                                // Triangle
                                sample = (short) (phase <= 0.25 ? phase * 4.0 * 32767.0
                                        : phase <= 0.75
                                        ? MathUtils.fallingRamp(phase, 0.25, 2.0, 1.0, 65535.0, -32767.0)
                                        : MathUtils.risingRamp(phase, 0.75, 4.0, 1.0, -32767.0));
                            } else {
                                // Sawtooth
                                double range = 65534;
                                // Maps phase 0 to 0.5 onto 0 to 32767 and phase 0.5 to 1 onto
                                // -32767 to 0; for example, phase 0.75 gives 49150.5 - 65534 =
                                // -16383.5, which the cast truncates to -16383.
                                double value = phase * range;
                                if (!(phase < 0.5)) {
                                    value -= range;
                                }
                                sample = (short) value;
                            }
                        }
                        // Frequency steps after the sample is computed, so each sample uses the
                        // value from before its own increment.
                        if (sweeping) {
                            frequency += generator.slope;
                        }
                        // sampleIndex keeps counting across blocks, so the next block continues
                        // the same waveform.
                        generator.sampleIndex = sampleIndex + 1;
                        generator.buffer[i] = sample;
                    }
                    if (sweeping) {
                        generator.current = frequency;
                    }
                }
            } else {
                // Stepped beeps: fade out the previous tone, pause, fade in the next one.
                int step = generator.cycleCount;
                // First step of a multi-step run: 400 samples of the previous frequency fading
                // from 32767 by 81 per sample, down to 448 on the last one, then 4010 zeros, 4410
                // samples in total.
                if (step == 0 && generator.repeatCount > 1) {
                    int index = 0;
                    int amplitude = 32767;
                    for (int i = 0; i < 400; i++) {
                        double position = generator.sampleIndex;
                        double sin = Math.sin(position / (44100.0 / generator.previous) * 6.283185307179586);
                        generator.buffer[index] = (short) (sin * amplitude);
                        index++;
                        generator.sampleIndex++;
                        if (amplitude > 0) {
                            amplitude -= 81;
                            amplitude = (short) amplitude;
                        } else {
                            amplitude = 0;
                        }
                    }
                    for (int i = 0; i < 4010; i++) {
                        generator.buffer[index] = 0;
                        index++;
                    }
                } else {
                    int stepCount = generator.repeatCount;
                    // Single step: a fade-out of the previous tone (400 samples), silence (3610)
                    // and a fade-in of the current tone (400), filling exactly 4410 samples in one
                    // block.
                    if (stepCount == 1) {
                        int amplitude = 32767;
                        int index = 0;
                        for (int i = 0; i < 400; i++) {
                            double position = generator.sampleIndex;
                            double sin = Math.sin(position / (44100.0 / generator.previous) * 6.283185307179586);
                            double value = sin * amplitude;
                            generator.sampleIndex++;
                            if (amplitude > 0) {
                                amplitude -= 81;
                                amplitude = (short) amplitude;
                            } else {
                                amplitude = 0;
                            }
                            generator.buffer[index] = (short) value;
                            index++;
                        }
                        for (int i = 0; i < 3610; i++) {
                            generator.buffer[index] = 0;
                            index++;
                        }
                        int i = 0;
                        int fadeIn = 0;
                        for (; i < 400; i++) {
                            double position = i;
                            // The fade-in counts from position 0 rather than sampleIndex, so the
                            // new tone starts at zero phase.
                            double sin = Math.sin(position / (44100.0 / generator.current) * 6.283185307179586);
                            double value = sin * fadeIn;
                            if (fadeIn < 32767) {
                                fadeIn += 81;
                                fadeIn = (short) fadeIn;
                            } else {
                                fadeIn = 32767;
                            }
                            generator.buffer[index] = (short) value;
                            index++;
                        }
                        // The phase is reset and sampleIndex is left at 400, so the next block
                        // picks up the new tone right after the fade-in.
                        generator.phaseValue = 0.0;
                        generator.sampleIndex = i;
                    } else if (step == stepCount - 1) {
                        int index = 0;
                        for (int i = 0; i < 4010; i++) {
                            generator.buffer[index] = 0;
                            index++;
                        }
                        int i = 0;
                        int fadeIn = 0;
                        for (; i < 400; i++) {
                            double position = i;
                            double sin = Math.sin(position / (44100.0 / generator.current) * 6.283185307179586);
                            generator.buffer[index] = (short) (sin * fadeIn);
                            index++;
                            if (fadeIn < 32767) {
                                fadeIn += 81;
                                fadeIn = (short) fadeIn;
                            } else {
                                fadeIn = 32767;
                            }
                        }
                        generator.phaseValue = 0.0;
                        generator.sampleIndex = i;
                    } else {
                        // Every other step is a block of silence.
                        for (int i = 0; i < 4410; i++) {
                            generator.buffer[i] = 0;
                        }
                    }
                }
            }
            // Cleared on every pass, so the phase search runs only on the block right after the
            // flag is set.
            generator.phaseResync = 0;
            // A sweep advances whenever duration is nonzero; stepped beeps also need a nonzero
            // repeatCount.
            if (generator.start != generator.end
                    ? generator.duration != 0
                    : generator.repeatCount != 0 && generator.duration != 0) {
                generator.advance();
            }
            // The track is created lazily on the first block and reused afterwards.
            AudioTrack audioTrack = generator.audioTrack;
            if (audioTrack != null) {
                // In streaming mode this write blocks until the data is accepted, which paces the
                // loop to playback speed.
                audioTrack.write(generator.buffer, 0, 4410);
            } else {
                AudioTrack track;
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // 1102 bytes is 551 16-bit mono samples, about 12.5 ms at 44.1 kHz, much
                        // smaller than one 4410-sample block.
                        track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, 1102, AudioTrack.MODE_STREAM);
                    } else {
                        track = new AudioTrack.Builder()
                                .setAudioAttributes(new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                                .setAudioFormat(new AudioFormat.Builder()
                                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(44100)
                                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                                .setBufferSizeInBytes(1102).build();
                    }
                    generator.audioTrack = track;
                } catch (IllegalArgumentException e) {
                    // If the track cannot be built, run returns and no further blocks are
                    // produced.
                    return;
                }
                track.write(generator.buffer, 0, 4410);
                // play starts only after the first block has been queued, so playback begins with
                // data.
                generator.audioTrack.play();
            }
        }
    }

    public ToneLoop(GlideToneSource generator) {
        this.generator = generator;
    }
}
