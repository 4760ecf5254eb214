package b.i.b;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Stand-in for the AndroidX fragment manager, over the platform one.
 */
public class c0 {
    public final FragmentManager manager;

    public c0(FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment H(String tag) {
        return manager.findFragmentByTag(tag);
    }
}
