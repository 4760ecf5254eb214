package com.google.android.gms.ads;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served).
 * An ad error: a code and a message.
 */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
