package c.b.b.a.c;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * A wrapper of one object.
 */
public class b_2<T> {
    public final T a;

    public b_2(T object) {
        a = object;
    }
}
