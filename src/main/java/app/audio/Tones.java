package app.audio;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the current source's listener, on the main thread, that playback stopped or started.
 */
public class Tones {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // As runOnUiThread: at once on the main thread, so a stop heard there does not land after the
    // onLoading() of the play that follows it.
    public static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void notifyStopped() {
        final ToneSource source = ToneController.source;
        post(new Runnable() {
            @Override
            public void run() {
                source.listener.onStopped();
            }
        });
    }

    public static void notifyPlaying() {
        final ToneSource source = ToneController.source;
        post(new Runnable() {
            @Override
            public void run() {
                source.listener.onPlaying();
            }
        });
    }
}
