/*
 * Builds and shows the permission prompt inside its constructor. It inflates dialog_permission
 * into a separate AlertDialog made by a builder, wires the next button to choice 1 and the close
 * button to choice 0, and shows that dialog. The caller sets host after construction, and the
 * listeners read host only when a button is clicked.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.signalgenerator.R;

public class PermissionDialog extends AlertDialog {

	public DialogHost host;
	/**
	 * Stays 0 until a button is pressed, and each listener writes its value here before it
	 * dismisses the dialog.
	 */
	public int choice=0;

	public PermissionDialog(Context context) {
		super(context, 0);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_permission, (ViewGroup) findViewById(R.id.dialogPemission));
		builder.setView(view);
		final AlertDialog alertDialog = builder.create();
		builder.setCancelable(true);
		Button closeButton = (Button) view.findViewById(R.id.btnPermission_Close);
		Button nextButton = (Button) view.findViewById(R.id.btnPermission_Next);
		nextButton.setOnClickListener(new ChoiceOneClickListener(this, alertDialog));
		closeButton.setOnClickListener(new ChoiceZeroClickListener(this, alertDialog));
		alertDialog.show();
		alertDialog.setCancelable(true);
	}
	
	/**
	 * Marker type with no methods; the listeners cast host to TableProectActivity to report the
	 * choice.
	 */
	public static interface DialogHost {}
}
