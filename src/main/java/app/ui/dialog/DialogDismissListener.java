package app.ui.dialog;

import android.view.View;

import b.b.c.g;

/**
 * Closes the given dialog on any click of the view it is attached to.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final g dialog;

    public DialogDismissListener(g dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
