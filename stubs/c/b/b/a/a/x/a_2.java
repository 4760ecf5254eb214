package c.b.b.a.a.x;

import android.app.Activity;
import android.content.Context;

import c.b.b.a.a.e;
import c.b.b.a.a.j;
import c.b.b.a.a.k;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * An interstitial ad; a load always answers failed, so none is ever handed out.
 */
public abstract class a_2 {

    public static void a(Context context, String adUnitId, e request, b_2 callback) {
        callback.a(new k(3, "No ad: the ads service is a stand-in"));
    }

    public abstract void b(j callback);

    public abstract void d(Activity activity);
}
