/*
 * Reads every table_numer row once, inside the constructor, into items as ProjectEntry objects in
 * query order, and then closes the database. Later table changes are not seen. An empty table
 * leaves items empty and getCount at 0.
 */
package app.project;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class ProjectList
{
	public final ProjectDatabase database;
	
	public ArrayList<ProjectEntry> items = new ArrayList<>();
	
	public ProjectList(Context context) {
		database = new ProjectDatabase(context);
		database.openDatabase();
		final Cursor dateCursor = database.writableDb.query("table_numer", null, null, null, null, null, null);
		try {
			if(dateCursor.moveToFirst()) {
				do {
					items.add(new ProjectEntry(dateCursor.getLong(0), dateCursor.getString(1)));
				} while(dateCursor.moveToNext());
			}
		} catch(Throwable t) {
			if(dateCursor != null) {
				try {
					dateCursor.close();
				} catch(Throwable exception) {}
			}
			throw t;
		}
		dateCursor.close();
		database.close();
	}

	public int getCount() {
		return items.size();
	}
}
