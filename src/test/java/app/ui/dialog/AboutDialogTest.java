/*
 * Tests the about dialog that the main screen opens: its rate, this-app and share rows, a tap on
 * the dialog's own root, and the fall back from a store link to a web link. startMain() builds a
 * fresh main screen for each test. openAbout() opens the dialog and checks that it shows, and each
 * test then reads the next intent the main screen started.
 */
package app.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.audio.ToneController;
import app.tones.controls.ToneStore;

/** The main screen's about dialog. */
@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {
    private static final String PAGE = "details?id=com.example.soundapps.signalgenerator";
    private MainActivity main;

    @Before
    public void startMain() {
        ToneStore.clearTones();
        ToneController.source = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateAndThisAppCloseTheDialogAndOpenTheStorePage() {
        // The two rows behave alike; the dialog is opened again each pass because the click closes
        // it.
        for (int row : new int[] {R.id.dialogAbout_RateApp, R.id.dialogAbout_ThisApp}) {
            Dialog dialog = openAbout();
            dialog.findViewById(row).performClick();
            assertFalse(dialog.isShowing());
            // Reading the intent removes it, so the second pass sees only its own start.
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://" + PAGE, store.getDataString());
        }
    }

    @Test
    public void shareClosesTheDialogAndOffersTheLinkThroughAChooser() {
        Dialog dialog = openAbout();
        dialog.findViewById(R.id.dialogAbout_Share).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT, read here with the typed
        // getParcelableExtra overload.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("https://") && link.endsWith(PAGE));
    }

    @Test
    public void tapElsewhereClosesTheDialog() {
        Dialog dialog = openAbout();
        // The dialog's root view closes it when tapped, and no activity is started.
        dialog.findViewById(R.id.dialog_about).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void webPageWhenNoStoreAppAndNothingWhenNoBrowser() {
        // With checkActivities on, startActivity throws for an intent nothing resolves. No store
        // app is registered, so the market link fails and the screen falls back to https.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        ComponentName browser = new ComponentName("org.example", "org.example.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // The browser activity accepts VIEW with the https scheme, so only the web link resolves.
        packages.addIntentFilterForActivity(browser, web);

        openAbout().findViewById(R.id.dialogAbout_RateApp).performClick();
        String page = shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(page, page.startsWith("https://") && page.endsWith(PAGE));

        // With the browser gone, both links fail; the dialog still closes and no intent is
        // recorded.
        packages.removeActivity(browser); // neither link opens: the tap is ignored
        Dialog dialog = openAbout();
        dialog.findViewById(R.id.dialogAbout_ThisApp).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private Dialog openAbout() {
        main.findViewById(R.id.btnMain_about).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
