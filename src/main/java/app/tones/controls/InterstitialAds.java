package app.tones.controls;

import android.content.Context;

import c.b.b.a.a.k;

/**
 * Holds at most one loaded interstitial. The request object is built once and reused for every
 * load.
 */
public class InterstitialAds {

    public static c.b.b.a.a.x.a_2 interstitialAd;
    public static final c.b.b.a.a.e adRequest;

    static {
        c.b.b.a.a.e.a_2 builder = new c.b.b.a.a.e.a_2();
        adRequest = new c.b.b.a.a.e(builder);
    }

    public static void loadInterstitial(final Context context) {
        // A new load starts only while no ad is cached. Failures and the close listener reset the
        // field to null.
        if (interstitialAd == null) {
          c.b.b.a.a.x.a_2.a(context,
                    "ca-app-pub-0000000000000000/0000000000",
                    adRequest, new c.b.b.a.a.x.b_2() {
                      @Override
                      public void a(k loadAdError) {
                          interstitialAd = null;
                      }

                      @Override
                      public void b(Object ad) {
                          interstitialAd = (c.b.b.a.a.x.a_2) ad;
                          interstitialAd.b(new AdCloseListener(this));
                      }
                  });
        }
    }
}
