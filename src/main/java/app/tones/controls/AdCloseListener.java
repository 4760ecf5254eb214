/*
 * Clears the shared interstitial reference whenever the ad fails to show or is dismissed, so the
 * next loadInterstitial call fetches a fresh ad.
 */
package app.tones.controls;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdCloseListener extends FullScreenContentCallback {

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialAds.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialAds.interstitialAd = null;
    }

}
