package c.b.b.a.a.x;

import c.b.b.a.a.k;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The load callback of an interstitial: a() failed, b() loaded.
 */
public abstract class b_2 {

    public void a(k loadAdError) {
    }

    public void b(Object ad) {
    }
}
