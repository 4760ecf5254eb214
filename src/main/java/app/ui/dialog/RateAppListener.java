package app.ui.dialog;

import android.view.View;

import b.b.c.g;

public final class RateAppListener implements View.OnClickListener {
    public final AboutAppDialog aboutAppDialog;
    public final g dialog;

    public RateAppListener(AboutAppDialog aboutAppDialog, g dialog) {
        this.aboutAppDialog = aboutAppDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismisses the dialog first, then opens this app's store page through the about dialog.
        this.dialog.dismiss();
        this.aboutAppDialog.openStorePage();
    }
}
