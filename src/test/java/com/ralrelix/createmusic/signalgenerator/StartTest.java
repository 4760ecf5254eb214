/*
 * Robolectric tests of app start-up. One test runs the splash activity for two seconds of
 * main-looper time and checks that it started MainActivity and is finishing. It then builds
 * MainActivity from that same intent and searches the visible text for two frequency values. The
 * other test sets the shadowed mobile and Wi-Fi states and checks the ad container's visibility
 * across a lifecycle pass. The tone store is cleared before each test so the main screen starts
 * from its defaults.
 */
package com.ralrelix.createmusic.signalgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.tones.controls.ToneStore;

/** The start: the launcher's splash ends in the main screen, which shows the tone list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshProcess() {
        // ToneStore holds static state that lives on across tests in one JVM, so tones left by an
        // earlier test would change what the main screen lists.
        ToneStore.clearTones();
    }

    @Test
    public void splashEndOpensMainScreenWithDefaultTone() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The main looper is paused in Robolectric, so splash work posted with a delay runs only
        // when the clock is advanced; without this no next activity would be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Building from the captured intent hands MainActivity whatever extras the splash put in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder screen = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), screen);
        System.out.println("Main screen:\n" + screen);
        // Only views reached by collectTexts count, so these values must sit in visible views with
        // visible ancestors.
        assertTrue(screen.toString().contains("440.00"));
        assertTrue(screen.toString().contains("480.00"));
    }

    @Test
    public void adContainerFollowsTheNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are marked disconnected before the activity is built, so its first
        // check sees no connection.
        setConnected(manager, ConnectivityManager.TYPE_MOBILE, false);
        setConnected(manager, ConnectivityManager.TYPE_WIFI, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View container = controller.get().findViewById(R.id.rladView_main);
        assertEquals(View.GONE, container.getVisibility());

        setConnected(manager, ConnectivityManager.TYPE_WIFI, true);
        // The container is expected to change only after this full pass through restart and
        // resume, not at the moment the network state changes.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, container.getVisibility());
        controller.pause().stop().destroy();
    }

    static void setConnected(ConnectivityManager manager, int type, boolean connected) {
        // The detailed and coarse states are kept in step, with subtype 0 and isAvailable true, so
        // the two states are the only thing that differs between connected and disconnected.
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    static void collectTexts(View view, StringBuilder out) {
        // Returning here skips the whole subtree, so a visible child of a hidden parent adds
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, and each nonempty one adds its text plus a newline, in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
