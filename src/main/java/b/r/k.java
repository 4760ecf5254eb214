package b.r;

import android.media.AudioManager;
import android.util.Log;

/**
 * Shared helpers: the music stream's volume, frequency rounding and text, and logging.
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

    public static void Z3(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }

    public static void S3(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    public static void w3(String message) {
        Log.i("Ads", message);
    }
}
