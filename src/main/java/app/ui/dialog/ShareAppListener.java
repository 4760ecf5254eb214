/*
 * Dismisses the given dialog, then sends a plain-text share intent with a fixed subject and the
 * app's store page. The intent is wrapped in a system chooser and started from the about dialog's
 * context.
 */
package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the about dialog and offers this app's store link through a chooser.
 */
public final class ShareAppListener implements View.OnClickListener {
    /**
     * Its context starts the chooser.
     */
    public final AboutAppDialog aboutAppDialog;
    public final AlertDialog dialog;

    public ShareAppListener(AboutAppDialog aboutAppDialog, AlertDialog dialog) {
        this.aboutAppDialog = aboutAppDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog goes first, so it is closed even when no chooser can start.
        this.dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "sound generator");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.soundapps.signalgenerator");
        try {
            // With no share target the tap is ignored.
            this.aboutAppDialog.context.startActivity(Intent.createChooser(intent, "Share this app with your friends"));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
