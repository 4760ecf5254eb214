/*
 * Robolectric tests of the demo graphic screen, opened by clicking a button on the main screen.
 * Each test goes through open(), then taps buttons, list rows, checkboxes and the view itself. It
 * checks the static WaveBuffers, the view's offset and how many waves a draw produces. Static
 * state in ToneStore, NoteTable, ToneController, InterstitialAds and GraphicState is reset before
 * and after each test, and the view's timer is cancelled afterwards, so no test sees another's
 * leftovers. Movement driven by the timer is checked through drainTimer, which waits on the real
 * timer thread and then idles the main looper.
 */
package com.ralrelix.createmusic.signalgenerator.activGraphic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.SineWaveTable;
import app.audio.ToneController;
import app.demo.graphic.GraphicState;
import app.demo.graphic.WaveBuffers;
import app.signal.tone.core.notes.NoteTable;
import app.tones.controls.InterstitialAds;
import app.tones.controls.ToneStore;

import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The demo graphic screen, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DemoGraphicTest {
    /**
     * Each wave buffer holds W floats, so one drawn wave is a polyline of W-1 segments.
     */
    private static final int W = GraphicView.WINDOW;
    private static final String APP = "com.example.soundapps.frequency_generator.stereo_sound";
    /**
     * These are the eight frequencies of the four demo items, two per item in list order: item 0
     * is 440/550, item 1 is 80/1000, item 2 is 360/150 and item 3 is 800/3450.
     */
    private static final int[] ALL = {440, 550, 80, 1000, 360, 150, 800, 3450};
    private DemoGraphicActivity demo;

    @Before
    public void reset() {
        ToneStore.clearTones();
        NoteTable.notes.clear();
        ToneController.source = null;
        ToneController.modeName = "dynamicMode";
        ToneController.mode = 0;
        InterstitialAds.interstitialAd = null;
        GraphicState.leftMode = 1;
        GraphicState.rightMode = 1;
    }

    @After
    public void cleanUp() {
        if (demo != null) {
            // touchHold is zeroed and the timer cancelled so that no tick scheduled in this test
            // runs into the next one.
            demo.touchHold = 0;
            demo.graphicView.timer.cancel();
        }
        ToneController.stop();
        // Resetting again leaves the static fields at their defaults for whatever test class runs
        // next.
        reset();
    }

    private DemoGraphicActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMain_DemoGraphic).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DemoGraphicActivity.class.getName(), intent.getComponent().getClassName());
        demo = Robolectric.buildActivity(DemoGraphicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return demo;
    }

    private void click(int id) {
        demo.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For each frequency in the given order, the expected window is W consecutive samples of its
     * sine table starting at offset, wrapped with modulo. For example, with offset 2W and a table
     * shorter than that, sampling begins at 2W mod length. The buffers must match exactly, and the
     * buffer count must equal the number of frequencies.
     */
    private void assertWindows(int offset, int... frequencies) {
        assertEquals(offset, demo.graphicView.offset);
        assertEquals(frequencies.length, WaveBuffers.floatBuffers.size());
        for (int w = 0; w < frequencies.length; w++) {
            short[] table = SineWaveTable.generateSine(frequencies[w]);
            float[] expected = new float[W];
            for (int i = 0; i < W; i++) {
                expected[i] = table[(offset + i) % table.length];
            }
            assertArrayEquals(expected, WaveBuffers.floatBuffers.get(w), 0f);
        }
    }

    private int drawnLines() {
        final int[] segments = {0};
        // This Canvas only counts drawLine calls, so the count reflects the view's drawing and no
        // pixels are produced.
        demo.graphicView.draw(new Canvas() {
            @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { segments[0]++; }
        });
        // Dividing by W-1 turns segments into waves: eight visible waves give 8*(W-1) calls and a
        // result of 8.
        return segments[0] / (W - 1);
    }

    private String itemText(int position, int textId) {
        ListView items = demo.findViewById(R.id.lvDemoGraphic_items);
        // The row is built fresh for the position, with no view recycled, so the text reflects the
        // adapter's current data.
        View row = items.getAdapter().getView(position, null, items);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Runs every timer tick due by now, then the UI work it posted. */
    private void drainTimer() throws InterruptedException {
        // java.util.Timer runs its tasks one at a time on a single thread, so this marker task,
        // due in 150 ms, fires only after ticks that were due earlier.
        final CountDownLatch done = new CountDownLatch(1);
        demo.graphicView.timer.schedule(new TimerTask() {
            @Override public void run() { done.countDown(); }
        }, 150);
        // The five-second bound turns a stuck timer thread into a test failure rather than a hang.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Ticks post their UI work to the main looper, and idling here applies that work before
        // the offset is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (10,10); the idle afterwards runs
        // anything the touch handler posted.
        demo.graphicView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithFourItemsAndDrawsTheirWaves() {
        open();
        ListView items = demo.findViewById(R.id.lvDemoGraphic_items);
        assertEquals(4, items.getAdapter().getCount());
        assertEquals("440 Hz / 550 Hz", itemText(0, android.R.id.text1));
        assertEquals("800 Hz / 3450 Hz", itemText(3, android.R.id.text1));
        assertEquals("on", itemText(3, android.R.id.text2));
        assertTrue(((CheckBox) demo.findViewById(R.id.chbDemoGraphic_Left)).isChecked());
        assertTrue(((CheckBox) demo.findViewById(R.id.chbDemoGraphic_Right)).isChecked());
        // At open, all four items are on and both channels are checked, so all eight waves sit at
        // offset 0.
        assertWindows(0, ALL);
        assertEquals(8, drawnLines());
    }

    @Test
    public void itemTapAndChannelBoxesChooseWhatUpdateRedraws() {
        open();
        ListView items = demo.findViewById(R.id.lvDemoGraphic_items);
        // The tap flips item 1 to off, but the drawing still shows eight waves because the buffers
        // are rebuilt only on Update.
        items.performItemClick(null, 1, 1);
        assertEquals("off", itemText(1, android.R.id.text2));
        assertEquals(8, drawnLines());
        click(R.id.btnDemoGraphic_setRight);
        click(R.id.btnDemoGraphic_Update);
        // Update rebuilt the buffers from the items that are on, dropping 80 and 1000, and the
        // offset reads 0 even after the setRight tap.
        assertWindows(0, 440, 550, 360, 150, 800, 3450);

        ((CheckBox) demo.findViewById(R.id.chbDemoGraphic_Right)).performClick();
        // With Right unchecked, only the first frequency of each item that is on remains: 440, 360
        // and 800, giving three drawn waves.
        click(R.id.btnDemoGraphic_Update);
        assertWindows(0, 440, 360, 800);
        assertEquals(3, drawnLines());

        items.performItemClick(null, 1, 1);
        assertEquals("on", itemText(1, android.R.id.text2));
        ((CheckBox) demo.findViewById(R.id.chbDemoGraphic_Left)).performClick();
        ((CheckBox) demo.findViewById(R.id.chbDemoGraphic_Right)).performClick();
        click(R.id.btnDemoGraphic_Update);
        // With item 1 back on and only Right checked, each item's second frequency remains: 550,
        // 1000, 150 and 3450.
        assertWindows(0, 550, 1000, 150, 3450);
    }

    @Test
    public void buttonsMoveTheWindowAndAHeldFingerKeepsItMovingRight() throws InterruptedException {
        open();
        click(R.id.btnDemoGraphic_setRight);
        click(R.id.btnDemoGraphic_setRight);
        // Each setRight tap adds W to the offset and shows the windows at 2W.
        assertWindows(2 * W, ALL);
        click(R.id.btnDemoGraphic_setLeft);
        assertEquals(W, demo.graphicView.offset);
        click(R.id.btnDemoGraphic_setBegin);
        assertEquals(0, demo.graphicView.offset);
        click(R.id.btnDemoGraphic_setLeft);
        // setLeft subtracts W but stops at 0, since a tap at offset 0 leaves it there.
        assertWindows(0, ALL);

        // Touching down moves the window by W at once; the checks that follow show each drained
        // tick adding another W while the finger stays down.
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(W, demo.graphicView.offset);
        drainTimer();
        assertEquals(2 * W, demo.graphicView.offset);
        drainTimer();
        assertEquals(3 * W, demo.graphicView.offset);
        touch(MotionEvent.ACTION_UP);
        // One drain after lifting lets any tick already in flight finish; after that the offset
        // must stay put.
        drainTimer();
        int afterLift = demo.graphicView.offset;
        drainTimer();
        drainTimer();
        assertEquals(afterLift, demo.graphicView.offset);

        touch(MotionEvent.ACTION_DOWN);
        // With the finger still down, setBegin resets the offset to 0, and the drains that follow
        // show no more movement.
        click(R.id.btnDemoGraphic_setBegin);
        drainTimer();
        drainTimer();
        assertEquals(0, demo.graphicView.offset);
    }

    @Test
    public void soundButtonShowsTheSumAndIsSelectedWhileShown() {
        open();
        View sound = demo.findViewById(R.id.ivDemoGraphic_setViewSound);
        click(R.id.btnDemoGraphic_setRight);
        click(R.id.ivDemoGraphic_setViewSound);
        assertTrue(sound.isSelected());
        assertEquals(1, demo.graphicView.getVisibleSound());
        // Nine line sets means the eight waves plus the sum wave drawn while sound view is on.
        assertEquals(9, drawnLines());
        // Every 37th sample is checked: each short sample is the sum of the eight float samples
        // each divided by 8, then cast; eight samples of 1000 would give 1000.
        for (int i = 0; i < W; i += 37) {
            float sum = 0;
            for (float[] wave : WaveBuffers.floatBuffers) {
                sum += wave[i] / 8;
            }
            assertEquals((short) sum, WaveBuffers.shortBuffer[i]);
        }

        // A second tap toggles the sum view off, so both the selection and the ninth wave go away.
        click(R.id.ivDemoGraphic_setViewSound);
        assertFalse(sound.isSelected());
        assertEquals(0, demo.graphicView.getVisibleSound());
        assertEquals(8, drawnLines());
    }

    @Test
    public void demoVersionTapOpensStoreAppPageAndExitCloses() {
        open();
        click(R.id.ibDemoGraphic_DemoVersion);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.llDialog_DemoVersion).performClick();
        assertFalse(dialog.isShowing());
        // Tapping the dialog's layout closes it, starts a market view for the app id, and finishes
        // the screen.
        Intent store = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + APP, store.getDataString());
        assertTrue(demo.isFinishing());

        // open() replaces the demo field with a new instance, so the exit check applies to a fresh
        // screen.
        open();
        click(R.id.btnDemoGraphic_exit);
        assertTrue(demo.isFinishing());
    }

    @Test
    public void withoutStoreAppTheWebPageOpensAndTheScreenClosesEvenWithNoBrowser() {
        // With activity checking on, startActivity throws when no activity resolves the intent, so
        // the market link fails here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + APP;
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Only the web intent is given a resolver, so the market intent fails and the web page
        // intent succeeds.
        packages.addResolveInfoForIntent(browse, browser);
        open();
        click(R.id.ibDemoGraphic_DemoVersion);
        ShadowDialog.getLatestDialog().findViewById(R.id.llDialog_DemoVersion).performClick();
        assertEquals(web, shadowOf(demo).getNextStartedActivity().getDataString());
        assertTrue(demo.isFinishing());

        // With the resolver removed, the web intent fails too; no activity is recorded, yet the
        // screen still finishes.
        packages.removeResolveInfosForIntent(browse, "org.example.browser");
        open();
        click(R.id.ibDemoGraphic_DemoVersion);
        ShadowDialog.getLatestDialog().findViewById(R.id.llDialog_DemoVersion).performClick();
        assertNull(shadowOf(demo).getNextStartedActivity());
        assertTrue(demo.isFinishing());
    }
}
