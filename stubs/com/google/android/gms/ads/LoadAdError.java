package com.google.android.gms.ads;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served).
 * The error an ad load ends with.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
