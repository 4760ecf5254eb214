package c.b.b.a.e.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * Holds the flag reader, which answers each flag's default.
 */
public class ln {
    public static final ln a = new ln();
    public final Flags d = new Flags();

    public static class Flags {
        public <T> T a(cr<T> flag) {
            return flag.a;
        }
    }
}
