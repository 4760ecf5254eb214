package app.tones.controls;

/**
 * Both callbacks drop the cached ad, so the next loadInterstitial call requests a fresh one.
 */
public class AdCloseListener extends c.b.b.a.a.j {

    public AdCloseListener(c.b.b.a.a.x.b_2 loadCallback) {

    }

    @Override
    public void b(c.b.b.a.a.a_2 loadAdError) {
        InterstitialAds.interstitialAd = null;
    }

    @Override
    public void c() {
    }

    @Override
    public void a() {
        InterstitialAds.interstitialAd = null;
    }

}
