/*
 * Cancel button of SetValueDialog: it reports 0.0 to the value listener instead of a frequency,
 * then closes the built dialog. The listener must already be set.
 */
package app.ui.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CancelValueListener implements View.OnClickListener {
    public final SetValueDialog valueDialog;
    public final AlertDialog dialog;

    public CancelValueListener(SetValueDialog valueDialog, AlertDialog dialog) {
        this.valueDialog = valueDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.valueDialog.listener.onValueSet(0.0D);
        this.dialog.dismiss();
    }
}
