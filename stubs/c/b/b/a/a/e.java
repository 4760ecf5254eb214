package c.b.b.a.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * An ad request, made from its builder.
 */
public class e {

    public e(a_2 builder) {
    }

    public static class a_2 {
    }
}
