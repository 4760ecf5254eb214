package com.google.android.gms.ads.initialization;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served).
 * The SDK's initialization status.
 */
public interface InitializationStatus {
}
