/*
 * Shows the demo-version notice in a dialog built with AlertDialog.Builder, shown from the
 * constructor. A tap anywhere on the view goes to DemoStoreListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import com.ralrelix.createmusic.signalgenerator.R;

public class DemoVersionDialog extends AlertDialog {
    public final Context context;
    /**
     * Must hold a DemoGraphicActivity before the view is tapped, because DemoStoreListener casts
     * it in order to finish that activity.
     */
    public DemoVersionListener listener;

    public interface DemoVersionListener {
    }

    public DemoVersionDialog(Context context) {
        super(context, 0);
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_demoversion, (ViewGroup) this.findViewById(R.id.llDialog_DemoVersion));
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        builder.setCancelable(true);
        view.setOnClickListener(new DemoStoreListener(this, dialog));
        dialog.show();
        dialog.setCancelable(true);
    }
}
