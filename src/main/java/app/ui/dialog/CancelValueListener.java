package app.ui.dialog;

import android.view.View;

import b.b.c.g;

public final class CancelValueListener implements View.OnClickListener {
    public final SetValueDialog valueDialog;
    public final g dialog;

    public CancelValueListener(SetValueDialog valueDialog, g dialog) {
        this.valueDialog = valueDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Cancel still notifies the listener, reporting 0.0 before the dialog closes.
        this.valueDialog.listener.onValueSet(0.0D);
        this.dialog.dismiss();
    }
}
