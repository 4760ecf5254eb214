/*
 * New-project button of ExitProjectDialog: it closes the built dialog, then calls
 * handleMenuAction(4) on the dialog's listener. That listener must be a MainActivity or the cast
 * fails.
 */
package app.ui.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.ralrelix.createmusic.signalgenerator.MainActivity;

public final class NewProjectListener implements View.OnClickListener {
    public final ExitProjectDialog exitDialog;
    public final AlertDialog dialog;

    public NewProjectListener(ExitProjectDialog exitDialog, AlertDialog dialog) {
        this.exitDialog = exitDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        ((MainActivity) this.exitDialog.listener).handleMenuAction(4);
    }
}
