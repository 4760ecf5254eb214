/*
 * Loads, saves and prepares projects for playback against a SQLite database on a background task.
 * runCommand stores a command name, a list position and a project id in fields and starts
 * ProjectTask. doInBackground reads and updates those fields, and onPostExecute closes the
 * database on the UI thread and reports to the context through its callback interfaces.
 * openProject fills ToneStore and ToneStates for editing, playProject fills ProjectCache.tones,
 * and insertThisProject writes the ToneStore rows under the project id. The constructor opens the
 * database and each finished command closes it, and the callers shown create a new controller for
 * every command.
 */
package app.project;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import app.tones.controls.Tone;
import app.tones.controls.ToneStates;
import app.tones.controls.ToneStore;
import app.callbacks.ProjectSaveCallback;
import app.callbacks.ProjectUiCallback;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProjectController
{
	public final Context context;
	public final ProjectDatabase database;
	public final ProjectUiCallback uiListener;
	public final ProjectSaveCallback projectListener;
	
	/**
	 * Row index in table_numer query order. openProject and playProject turn it into a project id,
	 * reading the table with the same unordered query that ProjectList uses.
	 */
	public int position;
	/**
	 * A value of 0 marks an unsaved project. insertThisProject replaces it with the new row id,
	 * and openProject replaces it with the id found at position.
	 */
	public int projectId;
	/**
	 * Expected to be openProject, insertThisProject or playProject. Any other value does no work
	 * in the background and reports nothing on completion.
	 */
	public String command;
	
	public ProjectController(Context context) {
		this.context = context;
		// Each callback is null when the context lacks that interface, and onPostExecute calls
		// them without a check. So the context must implement whichever callback its command
		// reports to.
		if(context instanceof ProjectUiCallback) uiListener=(ProjectUiCallback) context;
		else uiListener=null;
		if(context instanceof ProjectSaveCallback) projectListener=(ProjectSaveCallback) context;
		else projectListener=null;
		database = new ProjectDatabase(context);
		database.openDatabase();
	}
	
	/**
	 * The inner task reads these fields from the controller instead of taking parameters, so they
	 * are written before execute.
	 */
	public void runCommand(String command, int position, int projectId) {
		this.command = command;
		this.position = position;
		this.projectId = projectId;
		new ProjectTask().execute();
	}
	
	/**
	 * Inserts one table_project row per ToneStore tone, all keyed by projectId, so that column
	 * repeats once per tone. A single ContentValues is reused because each pass overwrites every
	 * key. With no tones nothing is inserted. The database is closed afterwards, so this must be
	 * the task's last database use.
	 */
	public final void saveFrequencies() {
		ContentValues values = new ContentValues();
		for(int i = 0; i<ToneStore.getToneCount(); i++) {
			double freqA = ToneStore.getLeftFrequency(i);
			double freqB = ToneStore.getRightFrequency(i);
			int duration = ToneStore.getDuration(i);
			int pause = ToneStore.getPause(i);
			int type = ToneStore.getType(i);
			int reverse= ToneStore.getReverse(i);
			values.put("_id", Integer.valueOf(projectId));
			values.put("frequencyLeft", Double.valueOf(freqA));
			values.put("frequencyRight", Double.valueOf(freqB));
			values.put("duration", Integer.valueOf(duration));
			values.put("pause", Integer.valueOf(pause));
			values.put("type", Integer.valueOf(type));
			values.put("reverse", Integer.valueOf(reverse));
			database.writableDb.insert("table_project", null, values);
		}
		database.close();
	}
	
	@SuppressLint("StaticFieldLeak")
	public class ProjectTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		public Void doInBackground(Void[] params) {
			
			switch(command)
			{
				case "openProject":
					// Clearing first makes the opened project replace the editor's tones instead
					// of adding to them.
					ToneStore.clearTones();
					// If position is past the last row, moveToPosition fails and projectId keeps
					// its previous value.
					final Cursor cursorA = database.writableDb.query("table_numer", null, null, null, null, null, null);
					try {
						if(cursorA.moveToPosition(position)) {
							projectId = cursorA.getInt(0);
						}
					} catch(Throwable t) {
						if(cursorA != null) {
							try {
								cursorA.close();
							} catch(Throwable exception) {}
						}
						throw t;
					}
					cursorA.close();
					// Scans all of table_project and keeps the rows whose _id equals projectId, in
					// the order the query returns them.
					final Cursor cursorB= database.writableDb.query("table_project", null, null, null, null, null, null);
					try {
						if(cursorB.moveToFirst()) {
							do {
								if(projectId == cursorB.getInt(0)) {
									// Indices follow the onCreate column order: 1 and 2 are the
									// frequencies, 3 type, 5 duration, 6 pause, 7 reverse; index
									// 4, start, is skipped.
									double freqA = cursorB.getDouble(1);
									double freqB = cursorB.getDouble(2);
									int duration = cursorB.getInt(5);
									int pause = cursorB.getInt(6);
									int type = cursorB.getInt(3);
									int reverse = cursorB.getInt(7);
									int toneIndex = ToneStore.addTone();
									ToneStore.setFrequencies(toneIndex, freqA, freqB);
									ToneStore.setDurationAndPause(toneIndex, duration, pause);
									ToneStore.setTypeAndReverse(toneIndex, type, reverse);
									// Adding one default state per loaded tone makes both stores
									// grow by one for every matching row.
									ToneStates.addDefaultState();
								}
							} while(cursorB.moveToNext());
						}
					} catch(Throwable t) {
						if(cursorB != null) {
							try {
								cursorB.close();
							} catch(Throwable exception) {}
						}
						throw t;
					}
					cursorB.close();
					database.close();
					break;
					
				case "insertThisProject":
					//get time
					final Date calendar = Calendar.getInstance().getTime();
					// The save time, in the locale's short date and time format, becomes the
					// project's date label in table_numer.
					final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
					final String fileName = dateFormat.format(calendar);
					ContentValues date=new ContentValues();
					date.put("date", fileName);
					// For an unsaved project a table_numer row is inserted first, and its new id
					// is read from the last row of the query before the tones are saved under it.
					if(projectId==0) {
						database.writableDb.insert("table_numer", null, date);
						final Cursor cursor = database.writableDb.query("table_numer", null, null, null, null, null, null);
						if(cursor.moveToLast()) {
							projectId = cursor.getInt(0);
						}
						cursor.close();
						saveFrequencies();
					} else {
						// For a saved project the date is refreshed and its old tone rows are
						// deleted before the current tones are inserted, so a save replaces the
						// rows instead of appending to them.
						database.writableDb.update("table_numer", date, "_id = ?", new String[]{String.valueOf(projectId)});
						final Cursor cursorF = database.writableDb.query("table_project", null, null, null, null, null, null);
						if(cursorF.moveToFirst()) {
							do {
								if(projectId == cursorF.getInt(0)) {
									// The first match deletes every row with this id, so later
									// matches find nothing more to remove.
									database.writableDb.delete("table_project", "_id = ?", new String[]{String.valueOf(projectId)});
								}
							} while(cursorF.moveToNext());
						}
						cursorF.close();
						saveFrequencies();
					}
					break;
		
				case "playProject":			
					// Playback loads into ProjectCache.tones and uses a local id, so neither
					// ToneStore nor projectId changes.
					ProjectCache.tones.clear();
					final Cursor cursorC = database.writableDb.query("table_numer", null, null, null, null, null, null);
					int id = 0;
					try {
						if(cursorC.moveToPosition(position)) {
							id = cursorC.getInt(0);
						}
					} catch(Throwable t) {
						if(cursorC != null) {
							try {
								cursorC.close();
							} catch(Throwable exception) {}
						}
						throw t;
					}
					cursorC.close();
					final Cursor cursorD = database.writableDb.query("table_project", null, null, null, null, null, null);
					try {
						if(cursorD.moveToFirst()) {
							do {
								if(id == cursorD.getInt(0)) {
									double freqA = cursorD.getDouble(1);
									double freqB = cursorD.getDouble(2);
									int duration = cursorD.getInt(5);
									int pause = cursorD.getInt(6);
									int type = cursorD.getInt(3);
									int reverse = cursorD.getInt(7);
									ArrayList<Tone> toneList=ProjectCache.tones;
									int size=toneList.size();
									// The new tone's index is the size read before the add; for
									// example, with 2 tones cached the new one is index 2.
									toneList.add(new Tone());
									toneList.get(size).setFrequencies(freqA, freqB);
									toneList.get(size).duration = duration;
									toneList.get(size).pause = pause;
									toneList.get(size).type = type;
									toneList.get(size).reverse = reverse;
								}
							} while(cursorD.moveToNext());
						}
					} catch(Throwable t) {
						if(cursorD != null) {
							try {
								cursorD.close();
							} catch(Throwable exception) {}
						}
						throw t;
					}
					cursorD.close();
					database.close();
				default:
					break;
				
			}
			
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closing here also covers a command that matched no case in doInBackground.
			database.close();
			switch(command)
			{
				case "insertThisProject":
					Toast.makeText(context, "The project has been saved", Toast.LENGTH_SHORT).show();
					// Reports the saved project's id, which for a project saved for the first time
					// is the id just created.
					projectListener.onProjectSaved(projectId);
					break;
				case "openProject":
					uiListener.onProjectOpened();
					break;
				case "playProject":
					uiListener.onProjectReadyToPlay();
				default:
					break;
			}
		}
	}
}
