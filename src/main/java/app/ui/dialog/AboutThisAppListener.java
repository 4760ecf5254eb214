/*
 * Click handler for the about dialog's this-app row: it closes the built dialog first, then opens
 * the same store page as the rate row through openStorePage.
 */
package app.ui.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class AboutThisAppListener implements View.OnClickListener {
    public final AboutAppDialog aboutAppDialog;
    public final AlertDialog dialog;

    public AboutThisAppListener(AboutAppDialog aboutAppDialog, AlertDialog dialog) {
        this.aboutAppDialog = aboutAppDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.aboutAppDialog.openStorePage();
    }
}
