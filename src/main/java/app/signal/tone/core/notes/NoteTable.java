package app.signal.tone.core.notes;

import java.util.ArrayList;

/**
 * The notes read from table_not.db, shared by the process.
 */
public class NoteTable {
	public static final NoteTable instance = new NoteTable();
	public static final ArrayList<Note> notes = new ArrayList<>();
	public NoteDbHelper dbHelper;
}
