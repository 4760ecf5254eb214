/*
 * Tests the main screen: how the tone list shows and selects tones, editing by seek bar, by plus
 * and minus and by a typed value, the mode dialog, adding, removing, clearing and random tones,
 * volume, saving and restoring, exit, and the audio produced in dynamic and static modes. reset()
 * runs before and after each test to clear the static state shared by ToneController, ToneStore
 * and the registries. seed() writes saved tones under the keys onPause uses, start() builds the
 * screen, row() lays out the list so rows exist, and play() waits until the render thread's track
 * is playing. Two AudioTrack shadows exist: one reports static writes as complete, and one holds
 * the render thread in write() while playing, so engine fields can be checked between taps.
 */
package com.ralrelix.createmusic.signalgenerator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import app.audio.*;
import app.project.ProjectCache;
import app.signal.tone.core.notes.NoteTable;
import app.tones.controls.Tone;
import app.tones.controls.ToneStore;
import app.ui.dialog.SetModeFragment;

import com.google.common.util.concurrent.Uninterruptibles;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The main screen: the tone list, its editing and its playback. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so a test can pause, stop and destroy the screen, as the save test does.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The current activity, replaced on each start().
     */
    private MainActivity a;

    /** A static track keeps the data written to it, as on a device. */
    @Implements(AudioTrack.class)
    public static class ShadowStaticTrack extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Reporting the full size makes every static write count as complete.
            return size;
        }
    }

    /**
     * A playing track holds the render thread in write() until the test ends, as a full buffer
     * would, so no block is mixed between a tap's state change and its check of the engine.
     */
    @Implements(AudioTrack.class)
    public static class ShadowFullTrack extends ShadowAudioTrack {
        /**
         * Static and replaced by reset(); counting it down frees every render thread held in
         * write().
         */
        static CountDownLatch drained = new CountDownLatch(1);
        /**
         * The real track, whose play state decides whether a write blocks.
         */
        @RealObject AudioTrack track;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Only a playing track blocks, so writes before play() or after stop return at once;
            // the wait ignores interrupts, so the thread stays held until the latch opens.
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) Uninterruptibles.awaitUninterruptibly(drained);
            return size;
        }
    }

    @Before
    @After
    public void reset() throws InterruptedException {
        // The latch is opened first so that a held render thread leaves write() and stop() and the
        // join can finish; then a new latch is set for the next test.
        ShadowFullTrack.drained.countDown();
        ShadowFullTrack.drained = new CountDownLatch(1);
        ToneController.stop();
        // The join is bounded at 5 seconds.
        if (ToneController.source instanceof SynthEngine) join((SynthEngine) ToneController.source);
        ToneStore.clearTones();
        ToneController.source = null;
        ToneController.modeName = "dynamicMode";
        ToneController.mode = 0;
        // Cleared so the static mode tests start counting tracks from an empty registry.
        ToneSequencePlayer.TrackRegistry.tracks.clear();
        ProjectCache.tones.clear();
        NoteTable.notes.clear();
    }

    /** Saved tones, each {left, right, duration, pause, type, reverse}, as onPause writes them. */
    private static void seed(float[]... tones) {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        // Each key gets the tone's index appended, e.g. frequencyStart0: the two frequencies are
        // stored as floats, the other four as ints cast from the array.
        String[] keys = {"frequencyStart", "frequencyEnd", "duration", "pause", "type", "reverse"};
        for (int i = 0; i < tones.length; i++) {
            e.putFloat(keys[0] + i, tones[i][0]).putFloat(keys[1] + i, tones[i][1]);
            for (int k = 2; k < 6; k++) e.putInt(keys[k] + i, (int) tones[i][k]);
        }
        // sizeArray holds the tone count; commit writes synchronously, so the next start() reads
        // the seeded tones.
        e.putInt("sizeArray", tones.length).commit();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        a = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Play in dynamic mode, until the render thread's track plays. */
    private SynthEngine play() throws InterruptedException {
        click(R.id.btnMain_play);
        SynthEngine e = (SynthEngine) ToneController.source;
        // The track is made on the render thread, so this polls up to 500 times at 10 ms (5 s) for
        // it to play.
        for (int i = 0; i < 500 && (e.audioTrack == null || e.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING); i++)
            Thread.sleep(10);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, e.audioTrack.getPlayState());
        return e;
    }

    private static void join(SynthEngine e) throws InterruptedException {
        if (e.playbackThread != null) e.playbackThread.join(5000);
    }

    private View row(int i, int id) {
        // Measuring and laying out at 1000 by 2000 makes the ListView create its child rows, so
        // getChildAt(i) finds row i while all rows fit.
        a.soundList.measure(0, 0);
        a.soundList.layout(0, 0, 1000, 2000);
        View row = a.soundList.getChildAt(i);
        // Id 0 returns the whole row, as tap() needs.
        return id == 0 ? row : row.findViewById(id);
    }

    private String text(int row, int id) {
        return ((TextView) row(row, id)).getText().toString();
    }

    private int image(int row, int id) {
        // The resource id the drawable was built from, to compare with R.drawable values.
        return shadowOf(((ImageView) row(row, id)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int i) {
        a.soundList.performItemClick(row(i, 0), i, i);
        idle();
    }

    private boolean shows(View v, int colorRes) {
        return ((ColorDrawable) v.getBackground()).getColor() == a.getColor(colorRes);
    }

    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone is not applied; the screen acts when tracking stops, so the listener
        // is called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    private SetModeFragment modeDialog() {
        // Null once the dialog is dismissed.
        return (SetModeFragment) a.getSupportFragmentManager().findFragmentByTag("modePlayBack");
    }

    private void modeClick(int... ids) {
        for (int id : ids) {
            // The view is looked up again on each click, because a click may dismiss the dialog.
            modeDialog().getView().findViewById(id).performClick();
            idle();
        }
    }

    private Dialog valueDialog(String typed) {
        click(R.id.btnMain_Edittone);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edit = d.findViewById(R.id.etsetValue_frequency);
        edit.setText(typed);
        // Done confirms the typed text; OK applies it afterwards.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return d;
    }

    @Test
    @Config(shadows = ShadowFullTrack.class)
    public void listShowsTonesTapSelectsAndNumberTogglesPlayingTone() throws InterruptedException {
        seed(new float[]{440, 480, 20, 5, 1, 1}, new float[]{300, 300, 30, 0, 4, 2});
        start();
        assertEquals("2", text(1, R.id.tvMainContent_numer));
        assertEquals("440.00 480.00 20 5", text(0, R.id.tvMainContent_frStart) + " " + text(0, R.id.tvMainContent_frEnd)
                + " " + text(0, R.id.tvMainContent_Duration) + " " + text(0, R.id.tvMainContent_Pause));
        // Reverse 1 shows d1 and type 1 shows the sine image; type 4 shows sawplus.
        assertEquals(R.drawable.d1, image(0, R.id.imvMainContent_Reverse));
        assertEquals(R.drawable.sine, image(0, R.id.imvMainContent_Type));
        assertEquals(R.drawable.d0, image(1, R.id.imvMainContent_Reverse)); // equal ends: reverse 0
        assertEquals(R.drawable.sawplus, image(1, R.id.imvMainContent_Type));

        tap(1);
        // Tapping a row selects it and loads its start frequency into the text field.
        assertEquals(1, a.selectedIndex);
        assertEquals("300.00", a.freqStartText.getText().toString());

        SynthEngine engine = play();
        View number0 = row(0, R.id.tvMainContent_numer);
        assertTrue(shows(number0, R.color.colorGreyGreen));
        // A number toggles its tone between on (grey-green) and off (grey-red).
        number0.performClick();
        assertTrue(shows(number0, R.color.colorGreyRed));
        // Waits until the render thread is parked in the held write, so no block is mixed before
        // the state check.
        for (int i = 0; i < 500 && engine.playbackThread.getState() != Thread.State.WAITING; i++)
            Thread.sleep(10);
        // With one of two tones off, playback goes on.
        assertEquals(2, ToneController.getState());
        row(1, R.id.tvMainContent_numer).performClick();
        idle();
        assertEquals(0, ToneController.getState()); // no tone on: playback stays stopped
        assertTrue(shows(a.infoView, R.color.colorGreen));
        number0.performClick();
        assertTrue(shows(number0, R.color.colorGreyGreen));
    }

    @Test
    public void playAndStopInDynamicMode() throws InterruptedException {
        start();
        assertTrue(shows(a.infoView, R.color.colorGreen));
        SynthEngine engine = play();
        assertTrue(shows(a.infoView, R.color.colorRed));
        AudioTrack track = engine.audioTrack;

        click(R.id.btnMain_stop);
        // Stop sets the engine state to 0 and releases its track, which then reads as
        // uninitialized.
        assertEquals(0, engine.state);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertTrue(shows(a.infoView, R.color.colorGreen));
    }

    @Test
    public void stopReportedFromAnotherThreadRecoloursInfoOnMainThread() throws InterruptedException {
        start();
        SynthEngine engine = play();
        Thread stopper = new Thread(engine::stop);
        stopper.start();
        stopper.join();
        join(engine);
        // A stop from another thread leaves the info view red until the main looper idles, so the
        // recolour is posted to the main thread.
        assertTrue(shows(a.infoView, R.color.colorRed));
        idle();
        assertTrue(shows(a.infoView, R.color.colorGreen));
    }

    /** Static mode, with the background tasks held until the test runs them. */
    private List<Runnable> startInStaticMode() {
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected instead of run, so a test can check the screen while a
        // build is pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ToneController.modeName = "staticMode";
        start();
        return background;
    }

    /** Runs the oldest held background task, then its result on the main thread. */
    private static void runNext(List<Runnable> background) {
        background.remove(0).run();
        idle();
    }

    @Test
    @Config(shadows = ShadowStaticTrack.class)
    public void playAndStopInStaticModeBuildsLoopingTracks() {
        List<Runnable> background = startInStaticMode();
        click(R.id.btnMain_play);
        // Blue marks a static build in progress; red follows once the build has run.
        assertTrue(shows(a.infoView, R.color.colorBlue));
        runNext(background);
        assertEquals(2, ToneController.getState());
        assertTrue(shows(a.infoView, R.color.colorRed));
        // Copied, because the registry changes on later builds.
        List<AudioTrack> tracks = new ArrayList<>(ToneSequencePlayer.TrackRegistry.tracks);
        assertEquals(1, tracks.size());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, tracks.get(0).getPlayState());

        click(R.id.btnMain_stop);
        assertEquals(0, ToneController.getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, tracks.get(0).getState());
        assertTrue(shows(a.infoView, R.color.colorGreen));
    }

    @Test
    @Config(shadows = ShadowStaticTrack.class)
    public void aNewStaticBuildReleasesTheTracksOfTheLast() {
        List<Runnable> background = startInStaticMode();
        click(R.id.btnMain_play);
        // Two taps queue two builds; when the second runs it releases the first build's track.
        click(R.id.btnMain_play); // a second tap before the first build ran
        runNext(background);
        AudioTrack first = ToneSequencePlayer.TrackRegistry.tracks.get(0);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, first.getPlayState());
        runNext(background);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());

        Tone tone = new Tone(); // a project's tone, played as the project table plays it
        tone.leftFrequency = tone.rightFrequency = 440;
        ProjectCache.tones.add(tone);
        ToneController.mode = 1;
        AudioTrack second = ToneSequencePlayer.TrackRegistry.tracks.get(0);
        // In mode 1 the tracks are built from ProjectCache.tones, and that build also releases the
        // previous track and leaves one in the registry.
        ToneController.play();
        runNext(background);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, second.getState());
        assertEquals(1, ToneSequencePlayer.TrackRegistry.tracks.size());
    }

    /** Rising zero crossings in the last 4410 samples (0.1 s) of a sweep's forward or return half. */
    private static int cyclesAtEnd(short[] wave, int end) {
        int cycles = 0;
        // Starting at end - 4409 keeps i - 1 at end - 4410 or later, so the window is exactly the
        // last 4410 samples.
        for (int i = end - 4409; i < end; i++) if (wave[i - 1] < 0 && wave[i] >= 0) cycles++;
        return cycles;
    }

    @Test
    public void staticSweepsEndAtTheirEndFrequency() {
        ToneSequencePlayer player = new ToneSequencePlayer();
        for (int type = 1; type <= 4; type++) { // 200 -> 400 Hz over 1 s: 380 to 400 Hz at the end
            assertEquals("type " + type, 39, cyclesAtEnd(player.generateFrequencySweep(type, 200, 400, 10, 0), 44100), 1);
            // The decay version is two seconds long, 88200 samples, forward half then return half.
            short[] there = player.generateSweepWithDecay(type, 200, 400, 10, 0); // and back: 220 to 200 Hz
            assertEquals("type " + type, 39, cyclesAtEnd(there, 44100), 1);
            assertEquals("type " + type, 21, cyclesAtEnd(there, 88200), 1);
        }
    }

    @Test
    public void modeDialogAppliesStaticModeAndReverseMode() {
        start();
        click(R.id.btnMain_SetModePlay);
        // Choosing mode 1, the second reverse option and Apply switches to static mode with a
        // ToneSequencePlayer source and sets tone 0's reverse to 2, shown as d2.
        modeClick(R.id.rbSetModePlay_RB_Mode_1, R.id.imbSetModePlay_Reverse2, R.id.btnSetMode_Apply);
        assertNull(modeDialog());
        assertEquals("staticMode", ToneController.modeName);
        assertTrue(ToneController.source instanceof ToneSequencePlayer);
        assertTrue(a.projectInfoText.getText().toString().endsWith("STATIC"));
        assertEquals(2, ToneStore.getReverse(0));
        assertEquals(R.drawable.d2, image(0, R.id.imvMainContent_Reverse));
    }

    @Test
    public void modeDialogCancelDefaultSingleAndPosition() {
        seed(new float[]{440, 480, 20, 5, 1, 1}, new float[]{300, 200, 30, 0, 3, 2});
        start();
        click(R.id.btnMain_SetModePlay);
        // Cancel keeps both the mode and the reverse as they were.
        modeClick(R.id.rbSetModePlay_RB_Mode_1, R.id.imbSetModePlay_Reverse2, R.id.btnSetMode_Cancel);
        assertEquals("dynamicMode", ToneController.modeName);
        assertEquals(1, ToneStore.getReverse(0));

        click(R.id.btnMain_SetModePlay);
        modeClick(R.id.btnSetModePlay_SetPosition);
        View view = modeDialog().getView();
        // Set position moves to tone 2 and shows its reverse 2 as the activated button.
        assertEquals("2", ((TextView) view.findViewById(R.id.tvSetModePlay_Position)).getText().toString());
        assertTrue(view.findViewById(R.id.imbSetModePlay_Reverse2).isActivated());
        modeClick(R.id.imbSetModePlay_Single, R.id.btnSetMode_Apply);
        assertEquals(0, ToneStore.getReverse(1));
        assertEquals(300.0, ToneStore.getRightFrequency(1), 0); // single: right takes left

        click(R.id.btnMain_SetModePlay);
        // Default resets the tone to a steady one, right equal to left with reverse, duration and
        // pause 0, and leaves dynamic mode even though mode 1 was chosen.
        modeClick(R.id.rbSetModePlay_RB_Mode_1, R.id.btnSetMode_Default);
        assertEquals("dynamicMode", ToneController.modeName);
        assertEquals("440.0 0 0 0", ToneStore.getRightFrequency(0) + " " + ToneStore.getReverse(0) + " "
                + ToneStore.getDuration(0) + " " + ToneStore.getPause(0));
    }

    @Test
    public void editingSelectedToneFollowsPlayingEngine() throws InterruptedException {
        start();
        SynthEngine engine = play();
        tap(0);
        // For frequencies the bar works as an offset from its centre 50: 70 adds 20, so 440
        // becomes 460, and the bar returns to 50.
        release(a.parameterSeekBar, 70); // start frequency nudged by +20 Hz
        assertEquals(460.0, ToneStore.getLeftFrequency(0), 0);
        assertEquals("460.00", text(0, R.id.tvMainContent_frStart));
        assertEquals(50, a.parameterSeekBar.getProgress());
        assertEquals(460.0, engine.startValues[0], 0);

        click(R.id.btnMain_setParametrR); // end frequency
        // Plus and minus step by 1: end frequency 480 to 481, then duration 20 to 19.
        click(R.id.btnMain_plus);
        assertEquals(481.0, ToneStore.getRightFrequency(0), 0);
        assertEquals(481.0, engine.endValues[0], 0);

        click(R.id.btnMain_setParametrR); // duration
        click(R.id.btnMain_minus);
        assertEquals(19, ToneStore.getDuration(0));
        assertEquals(19, engine.durations[0]); // restarted with the new duration

        click(R.id.btnMain_setParametrR); // pause
        // For the pause the bar value is taken as is, so 30 sets a pause of 30.
        release(a.parameterSeekBar, 30);
        assertEquals(30, ToneStore.getPause(0));
        assertEquals("30", text(0, R.id.tvMainContent_Pause));
        assertEquals(30, engine.cycleLengths[0]);
    }

    @Test
    public void editRulesNeedSelectionLockSteadyToneClampAndWrap() {
        seed(new float[]{1.5f, 1.5f, 0, 0, 1, 0});
        start();
        // With nothing selected, minus is ignored.
        click(R.id.btnMain_minus); // nothing selected
        assertEquals(1.5, ToneStore.getLeftFrequency(0), 0);

        tap(0);
        click(R.id.btnMain_minus);
        // The step down from 1.5 stops at 1.0.
        assertEquals(1.0, ToneStore.getLeftFrequency(0), 0);
        assertEquals(1.0, ToneStore.getRightFrequency(0), 0); // reverse 0 keeps both ends equal
        click(R.id.btnMain_setParametrR);
        release(a.parameterSeekBar, 100);
        // Offset 100 - 50 = 50 makes the end 51, and the left follows because reverse 0 keeps the
        // ends equal.
        assertEquals(51.0, ToneStore.getRightFrequency(0), 0);
        assertEquals(51.0, ToneStore.getLeftFrequency(0), 0);

        click(R.id.btnMain_setParametrL);
        click(R.id.btnMain_setParametrL); // 1 wraps to 4, the pause
        assertEquals(4, a.parameterIndex);
        // Minus on a pause of 0 leaves it at 0.
        click(R.id.btnMain_minus);
        assertEquals(0, ToneStore.getPause(0));
    }

    @Test
    public void valueDialogSetsTypedFrequency() {
        start();
        tap(0);
        Dialog dialog = valueDialog("523.25");
        dialog.findViewById(R.id.btnsetValue_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(523.25, ToneStore.getLeftFrequency(0), 0);
        assertEquals("523.25", text(0, R.id.tvMainContent_frStart));
        // Applying a typed value also clears the selection.
        assertEquals(-1, a.selectedIndex);
    }

    @Test
    public void valueDialogChecksTextRangeConfirmAndCancel() {
        start();
        tap(0);
        click(R.id.btnMain_setParametrR); // the end frequency, 480
        Dialog dialog = valueDialog("480.0");
        EditText edit = dialog.findViewById(R.id.etsetValue_frequency);
        View ok = dialog.findViewById(R.id.btnsetValue_ok);
        // Each invalid text is refused on Done and the field goes back to the previous text, 500:
        // five digits, a comma, two dots, empty.
        for (String bad : new String[]{"12345", "5,5", "5.5.5", ""}) {
            edit.setText("500");
            edit.setText(bad);
            edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(bad, "500", edit.getText().toString());
        }
        edit.setText("0.5");
        // OK does nothing until the text has been confirmed with Done.
        ok.performClick(); // not confirmed
        assertTrue(dialog.isShowing());
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ok.performClick(); // out of range: the initial value is kept
        idle();
        assertFalse(dialog.isShowing());
        // 0.5 is out of range, so OK closes the dialog but keeps 480.
        assertEquals(480.0, ToneStore.getRightFrequency(0), 0);

        tap(0);
        dialog = valueDialog("600");
        // Cancel closes the dialog and leaves the default start frequency, 440.
        dialog.findViewById(R.id.btnsetValue_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(440.0, ToneStore.getLeftFrequency(0), 0);
    }

    @Test
    public void plusToneAddsUpToTenThenToasts() throws InterruptedException {
        start();
        play();
        click(R.id.btnMain_PlusTone);
        assertEquals("444.00 408.00", text(1, R.id.tvMainContent_frStart) + " " + text(1, R.id.tvMainContent_frEnd));
        // Adding a tone while playing restarts the engine, now with 2 channels.
        assertEquals(2, ((SynthEngine) ToneController.source).channelCount); // playback restarted
        // Nine more adds pass the limit: the count stays at 10 and the toast shows.
        for (int i = 0; i < 9; i++) click(R.id.btnMain_PlusTone);
        assertEquals(10, ToneStore.getToneCount());
        assertEquals("Full project.\nMaximum of 10 frequencies", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeToneDropsSelectedRowAndKeepsStatesAligned() {
        start();
        click(R.id.btnMain_PlusTone);
        click(R.id.btnMain_PlusTone);
        // The third tone is turned off before tone 2 is removed, so the former third moves up with
        // its off colour and its start frequency 448.
        row(2, R.id.tvMainContent_numer).performClick(); // third tone off
        tap(1);
        click(R.id.btnMain_RemoveTone);
        assertEquals(2, ToneStore.getToneCount());
        assertEquals(448.0, ToneStore.getLeftFrequency(1), 0);
        assertTrue(shows(row(1, R.id.tvMainContent_numer), R.color.colorGreyRed));
        assertEquals(-1, a.selectedIndex);
    }

    @Test
    public void clearEmptiesListAndStopsPlayback() throws InterruptedException {
        start();
        play();
        click(R.id.btnMain_clear);
        assertEquals(0, a.soundList.getAdapter().getCount());
        assertEquals(0, ToneController.getState());
        assertTrue(shows(a.infoView, R.color.colorGreen));
    }

    @Test
    public void randomMakesTwoOrThreeTonesAndPlaysThem() {
        start();
        click(R.id.btnMain_random);
        int count = ToneStore.getToneCount();
        // Random makes 2 or 3 tones and plays them, one engine channel per tone.
        assertTrue(count == 2 || count == 3);
        assertEquals(count, a.soundList.getAdapter().getCount());
        assertEquals(2, ToneController.getState());
        assertEquals(count, ((SynthEngine) ToneController.source).channelCount);
        assertTrue(shows(a.infoView, R.color.colorRed));
    }

    @Test
    public void volumeBarSetsMusicVolumeNeverBelowOne() {
        start();
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        a.volumeSeekBar.setProgress(9);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Progress 0 sets music volume 1, never 0.
        a.volumeSeekBar.setProgress(0);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void listIsSavedOnPauseAndRestoredOnNextStart() throws InterruptedException {
        start();
        click(R.id.btnMain_PlusTone);
        play();
        // Pausing stops playback and saves the list; clearing ToneStore models a new process, so
        // the restart reads the saved values.
        controller.pause();
        assertEquals(0, ToneController.getState());
        controller.stop().destroy();
        ToneStore.clearTones(); // a new process
        start();
        assertEquals(2, ToneStore.getToneCount());
        assertEquals("444.0 408.0 20 0 1 1", ToneStore.getLeftFrequency(1) + " " + ToneStore.getRightFrequency(1) + " "
                + ToneStore.getDuration(1) + " " + ToneStore.getPause(1) + " " + ToneStore.getType(1) + " " + ToneStore.getReverse(1));
        assertEquals("408.00", text(1, R.id.tvMainContent_frEnd));
    }

    @Test
    public void exitClosesScreenAndBackStopsPlaybackFirst() throws InterruptedException {
        start();
        click(R.id.btnMain_exit);
        assertTrue(a.isFinishing());

        start();
        play();
        // Back first stops playback, then finishes the screen.
        a.onBackPressed();
        idle();
        assertEquals(0, ToneController.getState());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wavesOfEachTypeAndTheMixOfTheTonesThatAreOn() throws InterruptedException {
        ToneSequencePlayer player = new ToneSequencePlayer();
        int[][] expected = {{0, 32767, 0, -32767}, {32767, 32767, -32767, -32767}, {0, 32767, 0, -32767},
                {0, 16383, -32767, -16383}}; // at 0, 1/4, 1/2, 3/4 of a cycle
        for (int type = 1; type <= 4; type++) {
            // 441 Hz at 44100 samples per second gives exactly 100 samples, so indices 0, 25, 50
            // and 75 are the quarter points.
            short[] wave = player.generateWaveform(type, 441.0); // one cycle, 100 samples
            assertEquals(100, wave.length);
            for (int k = 0; k < 4; k++) assertEquals("type " + type, expected[type - 1][k], wave[25 * k]);
        }

        // 44100 / 490 = 90 samples per cycle; index 15 is a sixth of a cycle, 60 degrees, where
        // the sine is 32767 × 0.866 ≈ 28377, and index 60 is 240 degrees.
        seed(new float[]{490, 490, 0, 0, 1, 0}, new float[]{490, 490, 0, 0, 2, 0}); // 90-sample cycles
        start();
        SynthEngine engine = play();
        click(R.id.btnMain_stop);
        join(engine);
        assertEquals(30572, engine.sampleBuffer[15], 2); // (sine 28377 + square 32767) / 2
        assertEquals(-30572, engine.sampleBuffer[60], 2);
        row(1, R.id.tvMainContent_numer).performClick(); // the square off
        play();
        click(R.id.btnMain_stop);
        join(engine);
        // With the square off, the sine is not halved, so the mix divides by the number of tones
        // that are on.
        assertEquals(28377, engine.sampleBuffer[15], 2); // the sine alone, at full level
        assertEquals(-28377, engine.sampleBuffer[60], 2);
    }
}
