package c.b.b.a.a.w;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The SDK's initialization status.
 */
public class b {
}
