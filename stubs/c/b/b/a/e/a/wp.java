package c.b.b.a.e.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * A banner's ad manager; i, its remote service, stays null because no ad loads.
 */
public class wp {
    public eo i;
}
