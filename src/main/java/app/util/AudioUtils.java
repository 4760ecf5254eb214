package app.util;

import android.media.AudioManager;

/**
 * Shared helpers: the music stream's volume, frequency rounding and text.
 */
public class AudioUtils {
    public static AudioManager audioManager;

    public static int getMusicVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setMusicVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /** Rounds a frequency to hundredths. */
    public static double roundFrequency(double frequency) {
        return Math.round(frequency * 100.0) / 100.0;
    }

    /** The frequency's text with two decimals. */
    public static String formatFrequency(double frequency) {
        return String.format("%.2f", frequency);
    }
}
