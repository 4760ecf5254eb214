package com.google.android.gms.ads;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served).
 * The callbacks of a full-screen ad.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
