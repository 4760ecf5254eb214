package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served).
 * A reward item.
 */
public interface RewardItem {
}
