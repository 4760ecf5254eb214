/*
 * Confirms a value typed into SetValueDialog. It does nothing unless the dialog has marked its
 * text valid; otherwise it parses, rounds and range-checks the number, then delivers it to the
 * dialog's listener and closes the dialog.
 */
package app.ui.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.AudioUtils;

public final class ApplyValueListener implements View.OnClickListener {
    public final SetValueDialog valueDialog;
    public final AlertDialog dialog;

    public ApplyValueListener(SetValueDialog valueDialog, AlertDialog dialog) {
        this.valueDialog = valueDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // valid is true only right after the editor action, so tapping OK after further typing is
        // ignored.
        if (valueDialog.valid) {
            double d = Double.parseDouble(valueDialog.editText.getText().toString());
            d = AudioUtils.roundFrequency(d);
            // Out-of-range input falls back to the initial value
            if (d > 22000.0D || d < 1.0D) {
                // For example, 25000 exceeds 22000, so the dialog's rounded starting value is
                // delivered.
                d = valueDialog.value;
            }

            valueDialog.listener.onValueSet(d);
            this.dialog.dismiss();
        }
    }
}
