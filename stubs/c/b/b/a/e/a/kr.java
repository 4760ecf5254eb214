package c.b.b.a.e.a;

import android.content.Context;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The SDK's flags; the initialization flag is off.
 */
public class kr {
    public static final cr<Boolean> c3 = new cr<>(false);

    public static void a(Context context) {
    }
}
