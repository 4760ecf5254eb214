package b.i.b;

import android.app.FragmentTransaction;

/**
 * Stand-in for the AndroidX fragment transaction: e adds a fragment under a tag, d commits.
 */
public class a_2 {
    public final FragmentTransaction transaction;

    public a_2(c0 fragmentManager) {
        transaction = fragmentManager.manager.beginTransaction();
    }

    public void e(int containerViewId, l fragment, String tag, int command) {
        transaction.add(containerViewId, fragment, tag);
    }

    public int d(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
