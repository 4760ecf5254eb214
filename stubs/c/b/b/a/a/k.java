package c.b.b.a.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The error an ad load ends with.
 */
public class k extends a_2 {

    public k(int code, String message) {
        super(code, message);
    }
}
