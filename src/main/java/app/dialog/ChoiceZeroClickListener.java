/*
 * Click handler that writes choice 0 into the permission dialog, reports 0 to the host's
 * onPermissionChoice, and then dismisses the alert dialog. The host must be a TableProectActivity
 * or the cast throws.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.signalgenerator.activTableProect.TableProectActivity;

public final class ChoiceZeroClickListener implements View.OnClickListener
{
	public final PermissionDialog dialog;
	public final AlertDialog alertDialog;
	
	public ChoiceZeroClickListener(PermissionDialog dialog, AlertDialog alertDialog) {
		this.dialog = dialog;
		this.alertDialog = alertDialog;
	}
	
    @Override
	public final void onClick(final View view) {
		dialog.choice = 0;
		((TableProectActivity) dialog.host).onPermissionChoice(0);
		alertDialog.dismiss();
	}
}
