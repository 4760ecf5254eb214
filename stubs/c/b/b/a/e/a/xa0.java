package c.b.b.a.e.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The main-thread handler.
 */
public class xa0 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
