package c.b.b.a.e.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * A feature flag with its default value.
 */
public class cr<T> {
    public final T a;

    public cr(T defaultValue) {
        a = defaultValue;
    }
}
