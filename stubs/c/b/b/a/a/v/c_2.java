package c.b.b.a.a.v;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The listener of an earned reward.
 */
public interface c_2 {
    void a(b_2 reward);
}
