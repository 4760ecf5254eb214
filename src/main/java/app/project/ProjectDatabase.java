/*
 * Opens table_sound_projects.db at schema version 1 and keeps one writable handle in writableDb,
 * which openDatabase must set before any query. table_numer holds one row per project with an
 * autoincrement id and a date label. table_project holds tone rows that link to a project through
 * a repeated _id. close releases both the handle and the helper.
 */
package app.project;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProjectDatabase extends SQLiteOpenHelper
{
	public SQLiteDatabase writableDb;
	
	public ProjectDatabase(Context context) {
		super(context, "table_sound_projects.db", null, 1);
	}
	
	public void openDatabase() {
		writableDb = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		if(writableDb != null) {
			writableDb.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE table_numer (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT); ");
		database.execSQL("CREATE TABLE table_project (_id INTEGER, frequencyLeft DOUBLE, frequencyRight DOUBLE, type INTEGER, start INTEGER, duration INTEGER, pause INTEGER, reverse INTEGER); ");
		database.execSQL("CREATE TABLE table_effects (_id INTEGER, a INTEGER, b INTEGER, c INTEGER, D INTEGER, e INTEGER, f INTEGER); ");
		database.execSQL("CREATE TABLE table_volume (_id INTEGER, volume_a INTEGER, volume_b INTEGER, volume_c INTEGER, volume_d INTEGER); ");
		database.execSQL("CREATE TABLE table_frequency (_id INTEGER, double_a DOUBLE, double_b DOUBLE, double_c DOUBLE, double_d DOUBLE, freq_a INTEGER, freq_b INTEGER); ");
	}

	/**
	 * Because the version is fixed at 1, there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
	}



}
