package c.b.b.a.e.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The mediation adapter creator; there are no adapters.
 */
public class l10 {
}
