package c.b.b.a.e.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The status provider used when initialization runs locally.
 */
public class yp {
    public final aq manager;

    public yp(aq manager) {
        this.manager = manager;
    }
}
