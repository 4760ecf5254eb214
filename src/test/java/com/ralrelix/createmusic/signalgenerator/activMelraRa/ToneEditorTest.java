/*
 * Robolectric tests drive the tone editor the way a user reaches it. openEditor builds the main
 * activity, optionally clicks a list row, presses Add tone and builds the editor from the intent
 * that main started. Each test then acts on the editor's views and checks both the shown texts and
 * the fields of the GlideToneSource held in ToneController.source. Static state in ToneStore,
 * ToneController and InterstitialAds is reset before each test, and any preview thread is stopped
 * after it. Preview checks poll the audio thread's work every 5 ms for up to 5 seconds.
 */
package com.ralrelix.createmusic.signalgenerator.activMelraRa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.audio.GlideToneSource;
import app.audio.ToneController;
import app.tones.controls.InterstitialAds;
import app.tones.controls.ToneStates;
import app.tones.controls.ToneStore;
import app.tones.controls.listener.StatusListener;

/** The tone editor, opened from the main screen's Add tone button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen: the list has room for its rows
public class ToneEditorTest {
    /**
     * View ids of the four value texts, in the same order (start, end, duration, pause) as the
     * arguments of assertTexts.
     */
    private static final int START = R.id.tvMelraRa_ValueFrStart, END = R.id.tvMelraRa_ValueFrEnd,
            DURATION = R.id.tvMelraRa_ValueDuration, PAUSE = R.id.tvMelraRa_ValuePause;
    /**
     * Null at the start of each test; openEditor builds it once and reuses it, so later opens
     * click rows of the same list.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<MelraRaActivity> editor;
    private MelraRaActivity ed;
    /**
     * Re-read from ToneController.source after each open; tests treat its fields as the editor's
     * current model.
     */
    private GlideToneSource glide;

    @Before
    public void reset() {
        // These classes hold static state that lives on between tests in the same process, so each
        // test starts from the same store and controller values.
        ToneStore.clearTones();
        // Cleared so glide can only point at a source installed by this test's editor.
        ToneController.source = null;
        ToneController.modeName = "dynamicMode";
        ToneController.mode = 0;
        InterstitialAds.interstitialAd = null;
    }

    @After
    public void stopPreview() throws InterruptedException {
        // glide is null if a test failed before opening, and playbackThread is null if no preview
        // ran; the join is bounded so a stuck thread cannot hang the run.
        if (glide != null && glide.playbackThread != null) {
            glide.stop();
            glide.playbackThread.join(2000);
        }
    }

    @Test
    public void opensOnTheValuesItWasGiven() {
        // Written with commit, which is synchronous, before the main activity is first built, so
        // main loads this single tone from the index-0 keys: type 3 gives the triangle highlight
        // and reverse 2 gives curve type 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putInt("sizeArray", 1).putFloat("frequencyStart0", 300f).putFloat("frequencyEnd0", 500f)
                .putInt("duration0", 35).putInt("pause0", 7).putInt("type0", 3).putInt("reverse0", 2).commit();
        openEditor(0);
        assertTexts("300.00", "500.00", "35", "7");
        assertTrue(ed.toneSwitch.isChecked());
        assertEquals("reverse 2", ed.reverseCheckBox.getText().toString());
        assertEquals(colour(R.color.colorGrey200), colour(ed.triangleButton));
        assertTrue(ed.findViewById(R.id.btnMelraRa_change).isEnabled());
        assertSource(300, 500, 35, 7, 2, 3);

        backToMain();
        ToneStore.setDuration(0, 0); // two frequencies with no duration: the editor sweeps over 20
        openEditor(0);
        assertTexts("300.00", "500.00", "20", "7");
        assertEquals(20, ed.durationSeekBar.getProgress());
        assertSource(300, 500, 20, 7, 2, 3);

        backToMain();
        openEditor(-1); // nothing selected: a new tone of one frequency
        assertTexts("440.00", "----", "0", "0");
        assertFalse(ed.toneSwitch.isChecked());
        assertEquals(View.INVISIBLE, ed.reverseCheckBox.getVisibility());
        assertEquals(colour(R.color.colorGrey200), colour(ed.sineButton));
        assertFalse(ed.findViewById(R.id.btnMelraRa_change).isEnabled());
        // A new tone has 440 Hz at both ends, duration and pause 0, curve type 0 and wave type 1,
        // the sine button highlighted above.
        assertSource(440, 440, 0, 0, 0, 1);
    }

    @Test
    public void playAndStopPreviewTheToneAndBackStopsIt() throws Exception {
        openEditor(0);
        final List<Integer> seen = new ArrayList<>();
        // Replaces the editor's listener after opening, so each callback still reaches the editor
        // and also records the info bar colour it leaves, in arrival order.
        glide.listener = new StatusListener() { // the editor, noting its info bar after each call
            public void onLoading() { ed.onLoading(); seen.add(colour(ed.infoBar)); }
            public void onPlaying() { ed.onPlaying(); seen.add(colour(ed.infoBar)); }
            public void onStopped() { ed.onStopped(); seen.add(colour(ed.infoBar)); }
        };
        click(R.id.btnMelraRa_play);
        int green = colour(R.color.colorGreen);
        assertEquals(Arrays.asList(green, colour(R.color.colorBlue), colour(R.color.colorRed)), seen);
        // Kept so that after stop the same track can be checked as no longer playing.
        AudioTrack track = playingTrack();
        click(R.id.btnMelraRa_stop);
        assertEquals(0, glide.state);
        assertEquals(green, colour(ed.infoBar));
        assertEnded(glide.playbackThread);
        assertNotEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());

        click(R.id.btnMelraRa_play);
        playingTrack();
        // Back press must both stop the preview (state 0, thread ended) and finish the editor.
        ed.onBackPressed();
        assertEquals(0, glide.state);
        assertTrue(ed.isFinishing());
        assertEnded(glide.playbackThread);
    }

    @Test
    public void sliderStepButtonsDialogAndCopyEditTheChosenFrequency() {
        // The slider's centre is 500: dragging to 700 shows 440 + (700 − 500) = 640. Release
        // commits 640 and recentres the bar.
        openEditor(0); // 440 -> 480 Hz
        SeekBar bar = ed.findViewById(R.id.seekbarMelraRa);
        bar.setProgress(700);
        assertText("640.00", START);
        release(bar);
        assertEquals(500, bar.getProgress());
        assertEquals(640, glide.start, 1e-9);
        // Steps +1, +0.1, +0.01 and −1 from 640 give 640.11.
        for (int id : new int[] {R.id.btnMelraRa_valueplus, R.id.btnMelraRa_valueplus01,
                R.id.btnMelraRa_valueplus001, R.id.btnMelraRa_valueminus}) {
            click(id);
        }
        assertText("640.11", START);
        assertEquals(640.11, glide.start, 1e-6);

        click(END);
        // answer returns the dialog, so the test can check that OK closed it.
        assertFalse(answer("1234.5", R.id.btnsetValue_ok).isShowing());
        assertText("1234.50", END);
        assertEquals(1234.5, glide.end, 1e-9);

        click(R.id.tvMelraRa_S_E); // the end is the chosen side: it is copied onto the start
        assertText("1234.50", START);
        assertEquals(1234.5, glide.start, 1e-9);
    }

    @Test
    public void switchAndReverseCheckboxChooseTheToneShape() {
        // Turning the switch on copies the start to the end, sets duration 20 and shows the
        // reverse checkbox.
        openEditor(-1); // 440 Hz, duration 0
        ed.toneSwitch.performClick();
        assertTexts("440.00", "440.00", "20", "0");
        assertEquals(View.VISIBLE, ed.reverseCheckBox.getVisibility());
        click(R.id.btnMelraRa_valueplus); // the end is the chosen side now
        assertText("441.00", END);
        assertEquals(441, glide.end, 1e-9);

        assertEquals("reverse 2", ed.reverseCheckBox.getText().toString());
        // One click moves the label from reverse 2 to reverse 1, and the source's curve type
        // follows.
        ed.reverseCheckBox.performClick();
        assertEquals("reverse 1", ed.reverseCheckBox.getText().toString());
        assertEquals(1, glide.curveType);

        ed.toneSwitch.performClick(); // back to one frequency: the end is dropped
        assertText("----", END);
        assertEquals(View.INVISIBLE, ed.reverseCheckBox.getVisibility());
        // The saved row keeps 440 on the right and reverse 0, so the dropped end and reverse are
        // not stored.
        click(R.id.btnMelraRa_asNew);
        assertEquals(440, ToneStore.getRightFrequency(1), 1e-9);
        assertEquals(0, ToneStore.getReverse(1));
    }

    @Test
    public void durationAndPauseShareTheBarAndSteps() {
        // The bar holds the duration first; choosing pause moves it to the pause value, and the
        // plus button and drags then edit the pause.
        openEditor(0); // duration 20, pause 0
        SeekBar bar = ed.findViewById(R.id.sbMelraRa_amplituda);
        assertEquals(20, bar.getProgress());
        click(R.id.tvMelraRa_setPause);
        assertEquals(0, bar.getProgress());
        click(R.id.btnMelraRa_plus);
        assertText("1", PAUSE);
        assertEquals(1, glide.repeatCount);
        bar.setProgress(30);
        release(bar);
        assertTexts("440.00", "480.00", "20", "30");
        assertEquals(30, glide.repeatCount);

        // Choosing duration again restores the bar to 20, and minus gives 19; curve type 1 and
        // sine are the tone's stored values.
        click(R.id.tvMelraRa_setDuration);
        assertEquals(20, bar.getProgress());
        click(R.id.btnMelraRa_minus);
        assertText("19", DURATION);
        assertEquals(19, bar.getProgress());
        assertSource(440, 480, 19, 30, 1, 1);
    }

    @Test
    public void waveButtonsSetAndHighlightTheType() {
        openEditor(0);
        // Index type − 1 is the button for that wave type; going from 4 down to 1 makes every
        // click change the type away from the opening sine.
        View[] views = {ed.sineButton, ed.squareButton, ed.triangleButton, ed.sawButton};
        for (int type = 4; type >= 1; type--) {
            views[type - 1].performClick();
            assertEquals(type, glide.waveform);
            for (View v : views) {
                assertEquals(colour(v == views[type - 1] ? R.color.colorGrey200 : R.color.colorGrey400), colour(v));
            }
        }
    }

    @Test
    public void saveAsNewAndChangeReturnToTheListShowingTheTone() {
        // One step from 440 saved as new adds row 1 with 441 at both ends; a count of 2 means the
        // store held one tone before.
        openEditor(-1);
        click(R.id.btnMelraRa_valueplus);
        click(R.id.btnMelraRa_asNew);
        assertTrue(ed.isFinishing());
        backToMain();
        assertEquals(2, ToneStore.getToneCount());
        assertEquals("441.00 441.00", row(1));

        openEditor(0); // 440 -> 480 Hz
        click(R.id.btnMelraRa_valueplus01);
        // Change rewrites row 0 in place, so the count stays 2 and only its start moves to 440.10.
        click(R.id.btnMelraRa_change);
        assertTrue(ed.isFinishing());
        backToMain();
        assertEquals(2, ToneStore.getToneCount());
        assertEquals("440.10 480.00", row(0));
    }

    @Test
    public void sliderAndValueDialogKeepFrequenciesInRange() {
        openEditor(-1); // one frequency, 440 Hz
        SeekBar bar = ed.findViewById(R.id.seekbarMelraRa);
        bar.setProgress(800);
        // With one frequency the source follows the drag: 440 + (800 − 500) = 740.
        assertEquals(740, glide.start, 1e-9); // one frequency follows the drag at once
        release(bar);
        // After release the bar recentres on 740, so a second drag to 800 gives 740 + 300 = 1040.
        bar.setProgress(800); // the next drag starts from the value kept
        release(bar);
        assertText("1040.00", START);

        click(START);
        answer("0.5", R.id.btnsetValue_ok); // out of range: the dialog's first value
        click(START);
        // Cancel discards 77, so the text stays 1040.00.
        answer("77", R.id.btnsetValue_cancel);
        assertText("1040.00", START);
        click(START);
        answer("100", R.id.btnsetValue_ok);
        // With one frequency the source's end carries the same value as its start.
        assertEquals(100, glide.end, 1e-9);

        // A drag 500 below 100 and then one step down end at 1.00, the lowest value the start
        // reaches here.
        bar.setProgress(0);
        release(bar);
        click(R.id.btnMelraRa_valueminus);
        assertText("1.00", START);
        assertEquals(1, glide.start, 1e-9);
    }

    @Test
    public void saveAsNewKeepsTheTenToneLimit() {
        openEditor(-1);
        // Fills to ten through the store directly, adding a state for each tone so ToneStates
        // keeps in step with ToneStore.
        while (ToneStore.getToneCount() < 10) {
            ToneStore.addTone();
            ToneStates.addDefaultState();
        }
        click(R.id.btnMelraRa_asNew);
        assertTrue(ed.isFinishing());
        assertEquals(10, ToneStore.getToneCount());
    }

    @Test
    public void previewRendersTheWaveAndFollowsEditsWhilePlaying() throws Exception {
        openEditor(0); // 440 -> 480 Hz over 20 blocks
        click(R.id.btnMelraRa_square);
        click(R.id.btnMelraRa_play);
        playingTrack();
        // A square wave puts every sample at full scale, ±32767; clone copies the buffer so the
        // loop reads one snapshot while the playback thread may still write to it.
        for (short sample : glide.buffer.clone()) {
            assertEquals(32767, Math.abs(sample));
        }
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the sweep to leave its start frequency.
        while (glide.current == 440 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertTrue(glide.current > 440 && glide.current <= 480); // the sweep moves on

        Thread first = glide.playbackThread;
        // The bar targets duration by default, so plus changes the duration; the preview then runs
        // on a new thread in state 2 and the old thread ends.
        click(R.id.btnMelraRa_plus); // a new duration restarts the preview
        assertEquals(2, glide.state);
        assertNotSame(first, glide.playbackThread);
        assertEnded(first);

        editor.pause(); // leaving the screen stops it
        assertEquals(0, glide.state);
        assertEquals(colour(R.color.colorGreen), colour(ed.infoBar));
        assertEnded(glide.playbackThread);
    }

    /** From the main screen (started once), with the row selected or none (-1), Add tone. */
    private void openEditor(int row) {
        // Idling the main looper runs work the activity posted during setup before any row is
        // clicked.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainActivity m = main.get();
        if (row >= 0) {
            m.soundList.performItemClick(m.soundList.getChildAt(row), row, row);
        }
        m.findViewById(R.id.btnMain_addtone).performClick();
        // Mirrors the real lifecycle order: main pauses, the editor is created and resumed, then
        // main stops.
        main.pause();
        // Built from the intent main started, so the editor receives whatever the selection put in
        // it.
        editor = Robolectric.buildActivity(MelraRaActivity.class, shadowOf(m).getNextStartedActivity()).setup();
        main.stop();
        shadowOf(Looper.getMainLooper()).idle();
        ed = editor.get();
        // The tests expect the editor to install a GlideToneSource here; the cast fails otherwise.
        glide = (GlideToneSource) ToneController.source;
    }

    /** After the editor finishes, the main screen comes back. */
    private void backToMain() {
        // Reverse order of openEditor: editor pauses, main restarts and resumes, then the editor
        // is stopped and destroyed.
        editor.pause();
        main.restart().resume();
        editor.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types and confirms the value in the shown value dialog, then presses the button. */
    private static Dialog answer(String value, int button) {
        // The latest dialog is the one opened by the click just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.etsetValue_frequency);
        input.setText(value);
        // The Done action goes through the input's editor action handling first, as a keyboard
        // would, before the button is pressed.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /** The finger leaves the bar. */
    private static void release(SeekBar bar) {
        // setProgress alone never calls onStopTrackingTouch, so the end of the drag, where the
        // editor commits the value, is fired here by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private AudioTrack playingTrack() throws InterruptedException {
        // The track is created on the playback thread, so this polls every 5 ms for up to 5 s
        // until one reports playing.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            AudioTrack track = glide.audioTrack;
            if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                return track;
            }
        }
        throw new AssertionError("no track plays");
    }

    private static void assertEnded(Thread thread) throws InterruptedException {
        // Bounded join, then the thread must have ended.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /** start, end, duration, pause, curve type, wave type */
    private void assertSource(double... expected) {
        // Fields are read in the javadoc's order and compared as doubles within 1e-9.
        assertArrayEquals(expected, new double[] {glide.start, glide.end, glide.duration,
                glide.repeatCount, glide.curveType, glide.waveform}, 1e-9);
    }

    private void assertTexts(String start, String end, String duration, String pause) {
        assertEquals(Arrays.asList(start, end, duration, pause),
                Arrays.asList(text(START), text(END), text(DURATION), text(PAUSE)));
    }

    private void assertText(String expected, int id) {
        assertEquals(expected, text(id));
    }

    private String row(int row) {
        View view = main.get().soundList.getChildAt(row);
        return text(view, R.id.tvMainContent_frStart) + " " + text(view, R.id.tvMainContent_frEnd);
    }

    private String text(int id) {
        // Looks up ids in the editor window's decor view, so views anywhere on the editor screen
        // are found.
        return text(ed.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int colour(View view) {
        // Works only when the background is a ColorDrawable; any other background fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int colour(int id) {
        // Resolves a colour resource to the same ARGB int that a ColorDrawable background reports,
        // so the two can be compared.
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private void click(int id) {
        ed.findViewById(id).performClick();
    }
}
