package b.i.b;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the AndroidX dialog fragment, over the platform DialogFragment: i holds the
 * arguments, J runs on create, M makes the view, r0 dismisses; i0 is cancelable, j0 shows as a
 * dialog.
 */
public class l extends DialogFragment {
    public Bundle i;
    public boolean i0 = true;
    public boolean j0 = true;

    public void l0(Bundle arguments) {
        i = arguments;
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (i == null) {
            i = getArguments();
        }
        setCancelable(i0);
        setShowsDialog(j0);
        J(savedInstanceState);
    }

    public void J(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return M(inflater, container, savedInstanceState);
    }

    public View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void r0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
