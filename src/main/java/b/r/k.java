package b.r;

import android.media.AudioManager;

/**
 * Shared helpers: the music stream's volume, frequency rounding and text.
 */
public class k {
    public static AudioManager h_2;

    public static int w() {
        return h_2.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void M(int volume) {
        h_2.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /** Rounds a frequency to hundredths. */
    public static double u(double frequency) {
        return Math.round(frequency * 100.0) / 100.0;
    }

    /** The frequency's text with two decimals. */
    public static String v(double frequency) {
        return String.format("%.2f", frequency);
    }
}
