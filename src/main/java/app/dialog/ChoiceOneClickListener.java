/*
 * Click handler that writes choice 1 into the permission dialog, passes 1 to the host's
 * onPermissionChoice, and then dismisses the alert dialog. The host must be a TableProectActivity
 * or the cast throws.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.signalgenerator.activTableProect.TableProectActivity;

public final class ChoiceOneClickListener implements View.OnClickListener
{
	public final PermissionDialog dialog;
	public final AlertDialog alertDialog;

	public ChoiceOneClickListener(PermissionDialog dialog, AlertDialog alertDialog) {
		this.dialog = dialog;
		this.alertDialog = alertDialog;
	}
	
    @Override
	public final void onClick(final View view) {
		dialog.choice = 1;
		((TableProectActivity) dialog.host).onPermissionChoice(1);
		alertDialog.dismiss();
	}
}
