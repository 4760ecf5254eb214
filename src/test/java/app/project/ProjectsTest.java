/*
 * Drives the main screen and the project table together under Robolectric against the real project
 * database file, with AsyncTasks run inline so their results show at once. Each test opens the
 * table through the main screen's project dialog and captures the intent started for a result. It
 * then builds the table from that intent, presses its controls and feeds the table's result back.
 * Checks read the list rows as text, the database through two aggregate queries, and the static
 * ToneStore, ProjectCache and ToneController state.
 */
package app.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import app.audio.SynthEngine;
import app.audio.ToneController;
import app.signal.tone.core.notes.NoteTable;
import app.tones.controls.InterstitialAds;
import app.tones.controls.ToneStore;

import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;
import com.ralrelix.createmusic.signalgenerator.activTableProect.TableProectActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Saving tone lists from the main screen; the project table's list, open, play, delete, exit and links. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    /**
     * One string for all tone rows: each row as its _id, both frequencies to two decimals,
     * duration, pause, type and reverse, with rows joined by ';'. For example, one default tone of
     * project 1 reads 1 440.00 480.00 20 0 1 1.
     */
    private static final String TONES = "SELECT group_concat(printf('%d %.2f %.2f %d %d %d %d', _id, frequencyLeft,"
            + " frequencyRight, duration, pause, type, reverse), ';') FROM table_project";
    /**
     * The project ids joined by commas, such as 1,2.
     */
    private static final String IDS = "SELECT group_concat(_id) FROM table_numer";
    private ActivityController<MainActivity> mc;
    private MainActivity main;
    /**
     * The intent the main screen last started for a result, kept so back() can answer it.
     */
    private IntentForResult started;

    @Before
    public void setUp() {
        // AsyncTasks run on the calling thread, so a delete has finished by the time press()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These live in static fields and outlast a test, so each test resets them. The main
        // screen then starts with one default tone, as the first save in each test shows.
        ToneStore.clearTones();
        ToneController.source = null;
        ToneController.modeName = "dynamicMode";
        ToneController.mode = 0;
        ProjectCache.tones.clear();
        NoteTable.notes.clear();
        InterstitialAds.interstitialAd = null;
        mc = Robolectric.buildActivity(MainActivity.class).setup();
        main = mc.get();
    }

    @After
    public void tearDown() {
        // Stops playback that a test left running, so its thread does not reach the next test.
        ToneController.stop();
    }

    /** The project button, then a button of its dialog ("save this project" only for an open project). */
    private void menu(int button) {
        main.findViewById(R.id.btnMain_project).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.stateProject.equals("exist_projects") ? View.VISIBLE : View.GONE,
                dialog.findViewById(R.id.btn_savethisproject).getVisibility());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        // Idling runs whatever the click posted to the main looper before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The table that the main screen started, over the stopped main screen. */
    private TableProectActivity table() {
        started = shadowOf(main).getNextStartedActivityForResult();
        // Clearing the queue means later getNextStartedActivity checks see only starts made after
        // this point.
        shadowOf(main).clearNextStartedActivities();
        // The main screen is paused and stopped as the system would do when the table covers it.
        mc.pause().stop();
        return Robolectric.buildActivity(TableProectActivity.class, started.intent).setup().get();
    }

    /** The table's result reaches the main screen (before onRestart/onStart, as for target SDK 29). */
    private void back(TableProectActivity table) {
        assertTrue(table.isFinishing());
        // Feeds the table's result code and intent to the main screen's onActivityResult.
        shadowOf(main).receiveResult(started.intent, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
        mc.restart().resume();
    }

    private static void tap(TableProectActivity table, int position) {
        ListView list = table.findViewById(R.id.lvTable_projects);
        // The click passes the adapter's id, which is the project id, as a real list tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        // Collects the text of every TextView under a view, each followed by a space, depth first.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        String out = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    private static String rows(ListView list) {
        String out = "";
        // Each row's texts end with |, so two projects read as id project 1 <date> |id project 2
        // <date> |.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out += texts(list.getAdapter().getView(i, null, list)) + "|";
        return out;
    }

    private static String db(String sql) {
        // Opens the database file read-only, apart from the app's helpers, and returns the first
        // column of the first row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("table_sound_projects.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        String result = DatabaseUtils.stringForQuery(db, sql, null);
        db.close();
        return result;
    }

    private String info() {
        return main.projectInfoText.getText().toString().split("\n")[0];
    }

    /**
     * Without saving, the table opens with id 0 as a new project. A save writes the default tone
     * as project 1 and reopens the table on it. A new project empties the list, and saving it is
     * refused with a toast and no row or start.
     */
    @Test
    public void projectButtonOpensTableSavesNewProjectClearsListAndRefusesEmptyOne() {
        menu(R.id.btn_nosave);
        Intent noSave = shadowOf(main).getNextStartedActivity();
        assertEquals(TableProectActivity.class.getName(), noSave.getComponent().getClassName());
        assertEquals(0, noSave.getIntExtra("id_project", -1));
        assertEquals("new_projects", noSave.getStringExtra("state_project"));

        menu(R.id.btn_savenewproject);
        assertEquals("The project has been saved", ShadowToast.getTextOfLatestToast());
        assertEquals("1 440.00 480.00 20 0 1 1", db(TONES));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("id_project", -1));

        menu(R.id.btn_newproject);
        assertEquals(0, main.soundList.getAdapter().getCount());
        assertEquals("id project 0", info());

        menu(R.id.btn_savenewproject);
        assertEquals("Empty project. Add tone.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", db(IDS));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Exit after a save returns id 1 as an existing project, and a later exit without choosing
     * cancels and leaves it. Saving this project rewrites its tones under the same id, with no new
     * project row.
     */
    @Test
    public void exitReturnsSavedIdOrCancelsAndSaveThisProjectReplacesItsTones() {
        menu(R.id.btn_savenewproject);
        TableProectActivity table = table();
        press(table, R.id.btnTable_exit);
        back(table);
        assertEquals("id project 1", info());
        assertEquals("exist_projects", main.stateProject);
        menu(R.id.btn_nosave);
        table = table();
        press(table, R.id.btnTable_exit);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(table).getResultCode());
        back(table);
        assertEquals("id project 1", info());

        // The added tone has zero duration, pause, type and reverse, as the expected rows show.
        ToneStore.setFrequencies(0, 300.0, 300.0);
        ToneStore.setFrequencies(ToneStore.addTone(), 500.0, 500.0);
        menu(R.id.btn_savethisproject);
        assertEquals("1 300.00 300.00 20 0 1 1;1 500.00 500.00 0 0 0 0", db(TONES));
        assertEquals("1", db(IDS));
        Intent reopened = shadowOf(main).getNextStartedActivity();
        assertEquals(1, reopened.getIntExtra("id_project", -1));
        assertEquals("exist_projects", reopened.getStringExtra("state_project"));
    }

    /**
     * Two saves list as rows 1 and 2, each named by its save date; tapping position 1 checks that
     * row and selects project 2.
     */
    @Test
    public void tableListsSavedProjectsAndTapSelectsOne() {
        menu(R.id.btn_savenewproject);
        menu(R.id.btn_savenewproject);
        menu(R.id.btn_nosave);
        TableProectActivity table = table();
        ListView list = table.findViewById(R.id.lvTable_projects);
        String[] dates = db("SELECT group_concat(date, '|') FROM table_numer").split("\\|");
        assertEquals("id project 1 " + dates[0] + " |id project 2 " + dates[1] + " |", rows(list));
        assertTrue(dates[0].matches(".*\\d.*"));

        tap(table, 1);
        assertEquals(1, list.getCheckedItemPosition());
        assertEquals(2, table.selectedId);
    }

    @Test
    public void openLoadsSelectedProjectIntoMainListAndShowsItsId() {
        // A non-default duration, pause, type and reverse check that Open loads every column, not
        // only the frequencies.
        ToneStore.setDurationAndPause(0, 30, 7);
        ToneStore.setTypeAndReverse(0, 3, 2);
        menu(R.id.btn_savenewproject);
        menu(R.id.btn_newproject);
        menu(R.id.btn_nosave);
        TableProectActivity table = table();
        tap(table, 0);
        press(table, R.id.btnTable_open);
        back(table);

        assertEquals("id project 1", info());
        // The main list row shows the frequencies, duration and pause, while type and reverse are
        // read from ToneStore.
        assertEquals("1 440.00 480.00 30 7 |", rows(main.soundList));
        assertEquals(3, ToneStore.getType(0));
        assertEquals(2, ToneStore.getReverse(0));
    }

    /**
     * Play takes the selected project's two tones through ProjectCache, not the three in the main
     * list, and starts a two-channel engine. Stop ends its playback thread and returns the state
     * to 0.
     */
    @Test
    public void playPlaysSelectedProjectAndStopStopsIt() throws InterruptedException {
        ToneStore.setFrequencies(ToneStore.addTone(), 500.0, 500.0);
        menu(R.id.btn_savenewproject);
        press(main, R.id.btnMain_PlusTone); // the main list now holds 3 tones; the table plays ProjectCache's 2
        menu(R.id.btn_nosave);
        TableProectActivity table = table();
        tap(table, 0);
        press(table, R.id.btnTable_play);

        assertEquals(2, ProjectCache.tones.size());
        assertEquals(480.0, ProjectCache.tones.get(0).rightFrequency, 0);
        assertEquals(2, ToneController.getState());
        SynthEngine engine = (SynthEngine) ToneController.source;
        assertEquals(2, engine.channelCount);
        AudioTrack track;
        // The engine's track appears and starts playing asynchronously, so the test polls for up
        // to five seconds.
        for (long end = System.currentTimeMillis() + 5000; ((track = engine.audioTrack) == null
                || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());

        press(table, R.id.btnTable_stop);
        engine.playbackThread.join(5000);
        assertFalse(engine.playbackThread.isAlive());
        assertEquals(0, ToneController.getState());
    }

    /**
     * Deleting project 1 removes its row and its tones, leaving project 2 and its 600/700 tone in
     * the list.
     */
    @Test
    public void deleteRemovesSelectedProjectFromDatabaseAndList() {
        menu(R.id.btn_savenewproject);
        ToneStore.setFrequencies(0, 600.0, 700.0);
        menu(R.id.btn_savenewproject);
        menu(R.id.btn_nosave);
        TableProectActivity table = table();
        tap(table, 0);
        press(table, R.id.btnTable_delete);
        assertEquals("2", db(IDS));
        assertEquals("2 600.00 700.00 20 0 1 1", db(TONES));
        assertTrue(rows(table.findViewById(R.id.lvTable_projects)).matches("id project 2 [^|]*\\|"));

        // Nothing is selected now: Open waits for a tap; the row left, at position 0, opens project 2.
        press(table, R.id.btnTable_open);
        assertFalse(table.isFinishing());
        tap(table, 0);
        press(table, R.id.btnTable_open);
        assertEquals(2, shadowOf(table).getResultIntent().getIntExtra("id_project", -1));
        assertEquals(600.0, ToneStore.getLeftFrequency(0), 0);
    }

    /**
     * The project open in the main screen is deleted from the table, so on exit the main screen
     * falls back to a new, empty project with id 0.
     */
    @Test
    public void exitAfterDeletingTheOpenProjectMakesItNew() {
        menu(R.id.btn_savenewproject);
        TableProectActivity table = table();
        press(table, R.id.btnTable_exit);
        back(table);
        menu(R.id.btn_nosave);
        table = table();
        tap(table, 0);
        press(table, R.id.btnTable_delete);
        press(table, R.id.btnTable_exit);
        back(table);
        assertEquals("new_projects", main.stateProject);
        assertEquals("id project 0", info());
        assertEquals(0, ToneStore.getToneCount());
    }

    /**
     * Rate and New version open store URIs for two package ids, and Share sends a chooser around
     * an ACTION_SEND text that ends in this app's store path.
     */
    @Test
    public void rateShareAndNewVersionOpenStoreElseWebPage() {
        menu(R.id.btn_nosave);
        TableProectActivity table = table();
        String store = "details?id=com.exampledev.createmusic.";
        press(table, R.id.llTable_RateApp);
        assertEquals("market://" + store + "signalgenerator", shadowOf(table).getNextStartedActivity().getDataString());
        press(table, R.id.llTable_NewVersion);
        assertEquals("market://" + store + "frequency_generator.stereo_sound",
                shadowOf(table).getNextStartedActivity().getDataString());
        press(table, R.id.llTable_ShareApp);
        Intent share = shadowOf(table).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store + "signalgenerator"));

        // No store app: the web page; nothing at all to open them: nothing happens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // From here an intent that nothing can handle makes startActivity throw, so these presses
        // record no start.
        press(table, R.id.llTable_RateApp);
        press(table, R.id.llTable_ShareApp);
        assertNull(shadowOf(table).getNextStartedActivity());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + store + "signalgenerator"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // Registering a browser for the web page makes Rate fall back from the store URI to it.
        shadowOf(table.getPackageManager()).addResolveInfoForIntent(web, browser);
        press(table, R.id.llTable_RateApp);
        assertEquals(web.getData(), shadowOf(table).getNextStartedActivity().getData());
    }
}
