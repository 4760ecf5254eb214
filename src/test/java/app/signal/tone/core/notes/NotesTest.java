/*
 * Tests the note table loaded from a bundled database, the picker dialog that lists the notes, and
 * the beep and new tone a tap makes. reset() clears the shared static state before each test and
 * again at the end of stop(). stop() also ends playback and waits for the beep's thread. start()
 * builds the main screen and idles so that the database load completes. openPicker() opens the
 * dialog through the Note button, and tapNote() taps a row and joins the beep thread, so the
 * sample buffer is complete before any check reads it.
 */
package app.signal.tone.core.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.SampleBuffer;
import app.audio.ToneController;
import app.tones.controls.InterstitialAds;
import app.tones.controls.Tone;
import app.tones.controls.ToneStates;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The notes database, the note picker and its beep, driven from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void reset() {
        ToneStore.clearTones();
        NoteTable.notes.clear();
        ToneController.source = null;
        ToneController.buffer = null;
        ToneController.modeName = "dynamicMode";
        ToneController.mode = 0;
        InterstitialAds.interstitialAd = null;
    }

    @After
    public void stop() throws InterruptedException {
        ToneController.stop();
        // The buffer is read after stop(); its thread is joined, bounded at 5 seconds, before the
        // fields are cleared.
        SampleBuffer buffer = ToneController.buffer;
        if (buffer != null && buffer.thread != null) {
            buffer.thread.join(5000);
        }
        reset();
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets work posted during startup, such as filling NoteTable.notes, finish before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ListView openPicker(MainActivity main) {
        main.findViewById(R.id.btnMain_Note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.lvNotes);
    }

    private static void tapNote(ListView list, int position) throws InterruptedException {
        // The position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // A tap must create a beep thread; joining it guarantees the samples are written and the
        // thread is done.
        ToneController.buffer.thread.join(5000);
        assertFalse(ToneController.buffer.thread.isAlive());
    }

    @Test
    public void firstStartCopiesNotesFromAssetsAndLaterStartKeepsTheFile() {
        File dbFile = RuntimeEnvironment.getApplication().getDatabasePath("table_not.db");
        // The file must not exist yet, so the first start() is the one that creates it from the
        // asset.
        assertFalse(dbFile.exists());
        start();
        assertTrue(dbFile.exists());
        assertEquals(108, NoteTable.notes.size());
        // Index 57 carries id 58, so ids run one above list positions.
        Note a4 = NoteTable.notes.get(57);
        assertEquals(58, a4.id);
        assertEquals("A4", a4.name);
        assertEquals(440.0, a4.value, 0);

        // A later start reads the file that is there and does not copy the asset again.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("table_notes", "_id > 1", null);
        ContentValues row = new ContentValues();
        row.put("name", "X9");
        row.put("value", 1234.5);
        db.insert("table_notes", null, row);
        db.close();
        start();
        assertEquals(2, NoteTable.notes.size());
        assertEquals("C0", NoteTable.notes.get(0).name);
        assertEquals("X9", NoteTable.notes.get(1).name);
        assertEquals(1234.5, NoteTable.notes.get(1).value, 0);
    }

    @Test
    public void noteButtonStopsPlaybackAndListsEveryNoteByNameAndFrequency() {
        MainActivity main = start();
        main.findViewById(R.id.btnMain_play).performClick();
        // Playback is started first to show that opening the picker stops it.
        assertEquals(2, ToneController.getState());

        ListView list = openPicker(main);
        assertEquals(0, ToneController.getState());
        assertEquals(108, list.getAdapter().getCount());
        // Each entry is the name, three spaces, the frequency to two decimals and "Hz".
        assertEquals("C0   16.35 Hz", list.getAdapter().getItem(0));
        assertEquals("A4   440.00 Hz", list.getAdapter().getItem(57));
        assertEquals("B8   7902.13 Hz", list.getAdapter().getItem(107));
    }

    @Test
    public void tapOnNoteBeepsOneSecondAndAddsSteadySineTone() throws InterruptedException {
        MainActivity main = start();
        ListView list = openPicker(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Position 57 is A4, 440 Hz.
        tapNote(list, 57);

        SampleBuffer beep = ToneController.buffer;
        assertEquals(440.0, beep.frequency, 0);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, beep.track.getPlayState());
        int rises = 0;
        int peak = 0;
        // The samples cover one second at 44100 per second, so a 440 Hz beep has about 440 rising
        // zero crossings (checked to within 1).
        for (int i = 1; i < 44100; i++) {
            if (beep.samples[i - 1] <= 0 && beep.samples[i] > 0) {
                rises++;
            }
            // The peak is taken only between samples 200 and 43600, skipping the attack and
            // release ramps; it must come within 67 of full scale 32767.
            if (i > 200 && i < 43600) {
                peak = Math.max(peak, Math.abs(beep.samples[i]));
            }
        }
        assertEquals(440, rises, 1);
        assertTrue(peak > 32700);
        // attack from silence, release back towards silence
        assertEquals(0, beep.samples[0]);
        assertTrue(Math.abs(beep.samples[1]) <= 273 && Math.abs(beep.samples[44099]) <= 397);

        assertFalse(dialog.isShowing());
        // The picker adds to the default tone, so there are now 2; the new one is a steady tone
        // with both ends at 440, duration, pause and reverse 0, and type 1.
        assertEquals(2, ToneStore.getToneCount());
        Tone tone = ToneStore.tones.get(1);
        assertEquals("440.0 440.0 0 0 1 0", tone.leftFrequency + " " + tone.rightFrequency + " "
                + tone.duration + " " + tone.pause + " " + tone.type + " " + tone.reverse);
        // ToneStates keeps one entry per tone, and both entries are 1 here.
        assertEquals(Arrays.asList(1, 1), ToneStates.states);

        ListView tones = main.soundList;
        assertEquals(2, tones.getAdapter().getCount());
        View row = tones.getAdapter().getView(1, null, tones);
        int[] ids = {R.id.tvMainContent_numer, R.id.tvMainContent_frStart, R.id.tvMainContent_frEnd,
                R.id.tvMainContent_Duration, R.id.tvMainContent_Pause};
        // The row shows a 1-based number, frequencies to two decimals, and duration and pause as
        // whole numbers.
        String[] shown = {"2", "440.00", "440.00", "0", "0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void pickerReusesTheBeepBufferAndIsRefusedOnlyAtTenTones() throws InterruptedException {
        MainActivity main = start();
        // Seven taps on add tone plus the default tone make 8, so two picks reach the limit of 10.
        for (int i = 0; i < 7; i++) {
            main.findViewById(R.id.btnMain_PlusTone).performClick();
        }
        assertEquals(8, ToneStore.getToneCount());
        tapNote(openPicker(main), 0);
        SampleBuffer first = ToneController.buffer;
        Thread firstThread = first.thread;
        AudioTrack firstTrack = first.track;

        // at 9 tones the picker still opens; the second beep uses the same buffer with a new
        // thread and track
        tapNote(openPicker(main), 107);
        // The second beep reuses the buffer object but gives it a new thread and track, and picks
        // 7902.13 Hz from position 107.
        assertSame(first, ToneController.buffer);
        assertNotSame(firstThread, first.thread);
        assertNotSame(firstTrack, first.track);
        assertEquals(7902.13, first.frequency, 0);
        assertEquals(10, ToneStore.getToneCount());

        Dialog last = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btnMain_Note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // At 10 tones the Note button opens no new dialog, since the latest dialog is still the
        // earlier one, and it only toasts.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals("Full project.\nMaximum of 10 frequencies", ShadowToast.getTextOfLatestToast());
        assertEquals(10, ToneStore.getToneCount());
    }
}
