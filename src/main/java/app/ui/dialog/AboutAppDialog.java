/*
 * Shows an about screen and routes its taps. The constructor inflates the about layout into a
 * dialog built by an AlertDialog.Builder and shows that built dialog at once. It passes the built
 * dialog to each row's click listener so the row can close it. The rate and this-app rows both end
 * in openStorePage, which tries a store URI first and a web URL second.
 */
package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import com.ralrelix.createmusic.signalgenerator.R;

public class AboutAppDialog extends AlertDialog {
    public final Context context;

    public AboutAppDialog(Context context) {
        super(context, 0);
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_aboutapp, (ViewGroup) this.findViewById(R.id.dialog_about));
        builder.setView(view);
        // The listeners below get this built dialog and dismiss it, not the enclosing
        // AboutAppDialog instance.
        final AlertDialog dialog = builder.create();
        builder.setCancelable(true);
        // A tap on the view's background, outside the rows that have their own listeners, closes
        // the dialog.
        view.setOnClickListener(new DialogDismissListener(dialog));
        LinearLayout rateApp = view.findViewById(R.id.dialogAbout_RateApp);
        rateApp.setOnClickListener(new RateAppListener(this, dialog));
        LinearLayout thisApp = view.findViewById(R.id.dialogAbout_ThisApp);
        thisApp.setOnClickListener(new AboutThisAppListener(this, dialog));
        LinearLayout share = view.findViewById(R.id.dialogAbout_Share);
        share.setOnClickListener(new ShareAppListener(this, dialog));
        dialog.show();
        dialog.setCancelable(true);
    }

    public final void openStorePage() {
        String name = "com.example.soundapps.signalgenerator";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + name));

        // flag becomes true only when starting the market: intent did not throw, and that is what
        // skips the web fallback below.
        boolean flag = false;
        try {
            this.context.startActivity(intent);
            flag = true;
        } catch (ActivityNotFoundException ignored) {
        }

        // No store app installed: open the store page in a browser instead
        if (!flag) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + name));
            try {
                // If no activity handles the web URL either, the exception is swallowed and
                // nothing opens.
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
