/*
 * Builds and shows a list of the notes in NoteTable, each shown as its name and its frequency to
 * two decimals. A tap plays the note at once on a new thread through ToneController's shared
 * buffer. It then appends a tone to ToneStore with that frequency on both sides, no duration or
 * pause, type 1 and reverse 0, and adds a matching default state. Last, it refreshes the
 * listener's list and closes.
 */
package app.signal.tone.core.notes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import app.util.AudioUtils;

import app.audio.SampleBuffer;
import app.audio.ToneController;
import app.tone.core.audio.playback.BeepRunnable;
import app.tones.controls.ToneStates;
import app.tones.controls.ToneStore;

import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;

import java.util.ArrayList;

/**
 * The note picker. A tap on a note beeps it once and adds it to the main list as a steady sine
 * tone. The listener must be a MainActivity, whose list is refreshed.
 */
public class NotePicker extends AlertDialog {
	public NotePickerListener listener;

	public interface NotePickerListener {
	}

	public NotePicker(Context context) {
		super(context, 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog_notes layout goes into a separate dialog made by the builder, and that dialog
		// is the one shown and dismissed.
		View view = getLayoutInflater().inflate(R.layout.dialog_notes, (ViewGroup) findViewById(R.id.dialog_notes));
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		builder.setCancelable(true);

		ArrayList<String> names = new ArrayList<>();
		for (Note note : NoteTable.notes) {
			names.add(note.name + "   " + AudioUtils.formatFrequency(note.value) + " Hz");
		}
		ListView noteList = view.findViewById(R.id.lvNotes);
		noteList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
		noteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// Positions match NoteTable.notes because the adapter's names were built from that
				// list in the same order.
				Note note = NoteTable.notes.get(position);
				if (ToneController.buffer == null) {
					ToneController.buffer = new SampleBuffer();
				}
				ToneController.buffer.frequency = note.value;
				// Each tap starts a new BeepRunnable thread on the same buffer, whose frequency
				// was set just before.
				ToneController.buffer.thread = new Thread(new BeepRunnable(ToneController.buffer));
				ToneController.buffer.thread.start();

				int index = ToneStore.addTone();
				ToneStore.setFrequencies(index, note.value, note.value);
				ToneStore.setDurationAndPause(index, 0, 0);
				ToneStore.setTypeAndReverse(index, 1, 0);
				ToneStates.addDefaultState();
				((MainActivity) listener).refreshList();
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCancelable(true);
	}
}
