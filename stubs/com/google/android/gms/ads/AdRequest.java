package com.google.android.gms.ads;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served).
 * An ad request, made by its builder.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
