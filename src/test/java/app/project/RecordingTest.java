/*
 * Robolectric tests for the recorder on the project table, and for the permission dialog and
 * permissions screen that guard it. setUp clears the static state that the app's classes share
 * across tests. It then saves the main screen's tone list as project 1 and keeps the intent that
 * opens the table. table() builds a fresh table from that intent, with the chosen storage
 * permission and microphone feature, and selects the first project. record() and assertEnded()
 * check the recorder and the controls on either side of a recording. The tests cover each way a
 * recording ends, a recorder that fails to start, a missing microphone and the permission refusal
 * path.
 */
package app.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import app.audio.SynthEngine;
import app.audio.ToneController;
import app.signal.tone.core.notes.NoteTable;
import app.tones.controls.InterstitialAds;
import app.tones.controls.ToneStore;

import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;
import com.ralrelix.createmusic.signalgenerator.activPermissions.PermissionsActivity;
import com.ralrelix.createmusic.signalgenerator.activTableProect.TableProectActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;

/** Recording on the project table, and the permission dialog and screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * Permissions and system features are set through this application's shadow, so they must be
     * set before table() builds the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by setUp from the intent the main screen started; every table() call builds a new
     * activity from it, so a test may open the table more than once.
     */
    private Intent tableIntent;
    /**
     * Kept so a test can drive the table's lifecycle after building it, as the leaving test does
     * with pause().
     */
    private ActivityController<TableProectActivity> tc;

    @Before
    public void setUp() {
        // Runs AsyncTask work inline on the calling thread, so saving the project finishes inside
        // the click instead of waiting for a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These static fields outlive a single test in one process, so each is reset: empty tones
        // and notes, dynamic mode 0, no source, no ad and no recorded permission.
        ToneStore.clearTones();
        ToneController.source = null;
        ToneController.modeName = "dynamicMode";
        ToneController.mode = 0;
        ProjectCache.tones.clear();
        NoteTable.notes.clear();
        InterstitialAds.interstitialAd = null;
        TableProectActivity.permissionGranted = false;
        // The main screen saves its tone list as project 1 and opens the table on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMain_project).performClick();
        // The save button in the dialog opened by the project button stores the current list as a
        // new project.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_savenewproject).performClick();
        // Idling runs the posted work that starts the table, so the next started activity is there
        // to read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the started intent also removes it from the shadow's queue.
        tableIntent = shadowOf(main).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // Stops any playback a test started, so its render thread does not run into the next test.
        ToneController.stop();
    }

    /** The table on project 1, selected, with both permissions or RECORD_AUDIO alone, with or without a microphone. */
    private TableProectActivity table(boolean permission, boolean microphone) {
        // RECORD_AUDIO is always granted here; only WRITE_EXTERNAL_STORAGE varies, so permission
        // false models a partial grant.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        if (permission) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        else shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the feature off, the table takes its microphone error path instead of building a
        // recorder.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, microphone);
        tc = Robolectric.buildActivity(TableProectActivity.class, tableIntent).setup();
        TableProectActivity table = tc.get();
        ListView list = table.findViewById(R.id.lvTable_projects);
        // getView builds row 0 to pass as the clicked view; its position and id select project 1.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        // Drops activities started while selecting, so a test's later getNextStartedActivity
        // returns only what that test triggered.
        shadowOf(table).clearNextStartedActivities();
        return table;
    }

    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs work the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Record and checks the recorder and the controls; gives the recorder. */
    private static ShadowMediaRecorder record(TableProectActivity table) {
        press(table, R.id.btnTable_record);
        // The shadow exposes the recorder's state, audio source, output format and output path for
        // the checks below.
        ShadowMediaRecorder recorder = shadowOf(table.audioRecorder.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The record indicator turns yellow while recording and grey again when it ends.
        assertEquals(table.getColor(R.color.colorYellow), ((ColorDrawable) table.recordIndicator.getBackground()).getColor());
        assertFalse(table.recordButton.isEnabled());
        // Both ways to end a recording must be enabled while it runs.
        assertTrue(table.stopRecordButton.isEnabled() && table.stopButton.isEnabled());
        return recorder;
    }

    private static void assertEnded(TableProectActivity table, ShadowMediaRecorder recorder) {
        // The recorder is released and the table's reference cleared, so the next record() has to
        // build a new recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(table.audioRecorder.recorder);
        assertFalse(table.isRecording);
        assertEquals(table.getColor(R.color.colorGrey400), ((ColorDrawable) table.recordIndicator.getBackground()).getColor());
        assertTrue(table.recordButton.isEnabled());
        assertFalse(table.stopRecordButton.isEnabled());
    }

    @Test
    public void recordMakesA3gpFileNamedAfterProjectInAppFolderAndStopRecordStopOrPlayEndIt() {
        TableProectActivity table = table(true, true);
        ShadowMediaRecorder recorder = record(table);
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
        File file = new File(recorder.getOutputPath());
        // The output goes to a folder named for the app directly under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Signal Generator Multi-Wave"), file.getParentFile());
        // The table must create the folder if it is missing, as setUp leaves none.
        assertTrue(file.getParentFile().isDirectory());
        // The name starts with id-1, the project saved in setUp, and ends with parentheses holding
        // at least one digit, then .3gp.
        assertTrue(file.getName(), file.getName().matches("id-1\\(.*\\d.*\\)\\.3gp"));
        press(table, R.id.btnTable_StopRecord);
        assertEnded(table, recorder);

        // A second and a third recording start from the ended state, showing that stop and play
        // also end one.
        recorder = record(table);
        press(table, R.id.btnTable_stop);
        assertEnded(table, recorder);

        recorder = record(table);
        press(table, R.id.btnTable_play);
        assertEnded(table, recorder);
        // Play ends the recording and leaves the controller in state 2, the value these tests read
        // while playing.
        assertEquals(2, ToneController.getState());
    }

    @Test
    public void leavingTheTableEndsItsPlaybackAndRecording() throws InterruptedException {
        TableProectActivity table = table(true, true);
        // Playback starts first so that the engine and its thread exist before recording begins.
        press(table, R.id.btnTable_play);
        SynthEngine engine = (SynthEngine) ToneController.source;
        ShadowMediaRecorder recorder = record(table);
        press(table, R.id.btnTable_exit);
        // Pausing the table after exit must release the recorder and stop the render thread.
        tc.pause();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // The join is bounded at 5 seconds, so a thread that never ends fails the next assert
        // instead of hanging the run.
        engine.playbackThread.join(5000);
        assertFalse(engine.playbackThread.isAlive());
    }

    /** The microphone is taken by another app, so the recorder fails to start. */
    @Implements(MediaRecorder.class)
    public static class ShadowBusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            // Throwing from start() reproduces a microphone held elsewhere.
            throw new IllegalStateException("start failed");
        }
    }

    @Test
    @Config(shadows = ShadowBusyMicrophone.class)
    public void aRecorderThatFailsToStartLeavesTheTableReadyToRecord() {
        TableProectActivity table = table(true, true);
        press(table, R.id.btnTable_record);
        // After the failure every field matches the state before Record was pressed, so the user
        // can try again.
        assertFalse(table.isRecording);
        assertNull(table.audioRecorder.recorder);
        assertEquals(table.getColor(R.color.colorGrey400), ((ColorDrawable) table.recordIndicator.getBackground()).getColor());
        assertTrue(table.recordButton.isEnabled());
        assertFalse(table.stopRecordButton.isEnabled());
    }

    @Test
    public void withoutMicrophoneRecordButtonIsDisabled() {
        TableProectActivity table = table(true, false);
        press(table, R.id.btnTable_record);
        // The press disables Record, shows the toast text and never builds a recorder.
        assertFalse(table.recordButton.isEnabled());
        assertEquals("microphone error", ShadowToast.getTextOfLatestToast());
        assertNull(table.audioRecorder.recorder);
    }

    @Test
    public void withoutPermissionDialogAsksThenAndroidThenPermissionsScreen() {
        TableProectActivity table = table(false, true);
        press(table, R.id.btnTable_record);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Close dismisses the dialog without asking Android for anything.
        dialog.findViewById(R.id.btnPermission_Close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(table).getLastRequestedPermission());
        assertNull(table.audioRecorder.recorder);

        press(table, R.id.btnTable_record);
        // Next asks Android for both permissions in one request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPermission_Next).performClick();
        PermissionsRequest request = shadowOf(table).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so storage is refused and
        // the table opens the permissions screen.
        table.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, -1});
        Intent refused = shadowOf(table).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), refused.getComponent().getClassName());
        shadowOf(table).clearNextStartedActivities();

        // The permissions screen is built from the very intent the table started.
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class, refused).setup().get();
        press(screen, R.id.btnPermission_Seting);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        // The settings button opens the app's own details page, addressed by a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        press(screen, R.id.btnPermission_exit);
        assertTrue(screen.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once both results are granted, nothing is started and the next Record press records
        // normally.
        table.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        assertNull(shadowOf(table).getNextStartedActivity());
        record(table);
    }
}
