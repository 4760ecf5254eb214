package c.b.b.a.a;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * The callbacks of a full-screen ad: a() dismissed, b() failed to show, c() shown.
 */
public abstract class j {

    public void a() {
    }

    public void b(a_2 adError) {
    }

    public void c() {
    }
}
