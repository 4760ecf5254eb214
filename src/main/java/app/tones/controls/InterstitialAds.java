/*
 * Holds at most one loaded interstitial ad in a static field, and requests a new one only while
 * that field is empty. The load callback stores the ad and attaches an AdCloseListener. That
 * listener empties the field again once the ad is dismissed or fails to show, which lets the next
 * call load another.
 */
package app.tones.controls;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAds {

    public static InterstitialAd interstitialAd;
    public static final AdRequest adRequest = new AdRequest.Builder().build();

    public static void loadInterstitial(final Context context) {
        // A load still in flight is not tracked, so each call made before it finishes starts
        // another request.
        if (interstitialAd == null) {
          InterstitialAd.load(context,
                    "ca-app-pub-0000000000000000/0000000000",
                    adRequest, new InterstitialAdLoadCallback() {
                      @Override
                      public void onAdFailedToLoad(LoadAdError loadAdError) {
                          interstitialAd = null;
                      }

                      @Override
                      public void onAdLoaded(InterstitialAd ad) {
                          interstitialAd = ad;
                          interstitialAd.setFullScreenContentCallback(new AdCloseListener());
                      }
                  });
        }
    }
}
