/*
 * Gives a handle on the note database file through SQLiteOpenHelper at version 1, without creating
 * or migrating any table, so the rows must come from the file itself.
 */
package app.signal.tone.core.notes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens table_not.db, which the main screen copies from assets on the first start.
 */
public class NoteDbHelper extends SQLiteOpenHelper {
	public final Context context;
	/**
	 * The file path the helper opens under that database name, taken from the context.
	 */
	public final String dbPath;
	public SQLiteDatabase database;

	public NoteDbHelper(Context context) {
		super(context, "table_not.db", null, 1);
		this.context = context;
		this.dbPath = context.getDatabasePath("table_not.db").getPath();
	}

	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}

	/**
	 * Left empty: the tables must already be in the file when it is opened.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
