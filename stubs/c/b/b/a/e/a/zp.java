package c.b.b.a.e.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The listener the settings manager is given.
 */
public class zp {
    public final aq manager;

    public zp(aq manager) {
        this.manager = manager;
    }
}
