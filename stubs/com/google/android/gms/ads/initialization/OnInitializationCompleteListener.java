package com.google.android.gms.ads.initialization;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served).
 * The listener that hears the initialization status.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
