package c.b.b.a.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * An ad error: a code and a message.
 */
public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        a = code;
        b = message;
    }
}
