/*
 * Handles a tap on the demo-version dialog. It closes the dialog, then opens another app's store
 * page through a store URI, falling back to a web URL. Finally it finishes the activity held as
 * the demo dialog's listener.
 */
package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.ralrelix.createmusic.signalgenerator.activGraphic.DemoGraphicActivity;

public final class DemoStoreListener implements View.OnClickListener {
    public final DemoVersionDialog demoDialog;
    public final AlertDialog dialog;

    public DemoStoreListener(DemoVersionDialog demoDialog, AlertDialog dialog) {
        this.demoDialog = demoDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String appId = "com.example.soundapps.frequency_generator.stereo_sound";
        this.dialog.dismiss();

        String url = "market://details?id=" + appId;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // flag turns true only if the market: start did not throw, which is what skips the web
        // fallback.
        boolean flag = false;
        try {
            this.demoDialog.context.startActivity(intent);
            flag = true;
        } catch (ActivityNotFoundException ignored) {
        }

        // No store app installed: open the store page in a browser instead
        if (!flag) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            try {
                // A failure here is swallowed, and the activity below is finished either way.
                this.demoDialog.context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }

        ((DemoGraphicActivity) this.demoDialog.listener).finish();
    }
}
