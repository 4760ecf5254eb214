package c.b.b.a.a.v;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * A reward item.
 */
public interface b_2 {
}
