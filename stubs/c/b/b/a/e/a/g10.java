package c.b.b.a.e.a;

import android.content.Context;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The SDK's start-up hook; it does nothing here.
 */
public class g10 {
    public static g10 a;

    public void a(Context context, String appId) {
    }
}
