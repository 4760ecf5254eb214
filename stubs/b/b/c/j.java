package b.b.c;

import android.app.Activity;

import b.i.b.c0;

/**
 * Stand-in for the AndroidX activity base that every screen extends: a platform Activity whose
 * t() hands out the fragment manager.
 */
public class j extends Activity {

    public c0 t() {
        return new c0(getFragmentManager());
    }
}
