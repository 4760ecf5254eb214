package app.audio;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the current source's listener, on the main thread, that playback stopped or started.
 */
public class Tones {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void notifyStopped() {
        final ToneSource source = ToneController.source;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                source.context.onStopped();
            }
        });
    }

    public static void notifyPlaying() {
        final ToneSource source = ToneController.source;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                source.context.onPlaying();
            }
        });
    }
}
