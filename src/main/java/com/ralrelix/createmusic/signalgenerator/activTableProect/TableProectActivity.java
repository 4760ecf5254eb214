/*
 * Runs the project table screen over the main screen, which starts it with a project id and a
 * state as extras. A TableClickListener serves ten controls and a TableItemClickListener serves
 * the list. Both reach back through this activity's public fields and the ProjectUiCallback
 * methods, which either return the chosen project to the caller and finish, or play it here.
 * Deleting runs in an AsyncTask that swaps in a fresh ProjectList. Recording needs the two
 * permissions, checked on create and after each request.
 */
package com.ralrelix.createmusic.signalgenerator.activTableProect;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.audio.ToneController;
import app.callbacks.ProjectUiCallback;
import app.dialog.PermissionChecker;
import app.dialog.PermissionDialog;
import app.project.AudioRecorder;
import app.project.ProjectDatabase;
import app.project.ProjectEntry;
import app.project.ProjectList;
import app.project.TableClickListener;
import app.project.TableItemClickListener;
import app.tones.controls.listener.StatusListener;

import com.ralrelix.createmusic.signalgenerator.R;
import com.ralrelix.createmusic.signalgenerator.activPermissions.PermissionsActivity;

/**
 * The project table: lists the saved projects, opens, plays and deletes them, and records from
 * the microphone.
 */
public class TableProectActivity extends AppCompatActivity implements PermissionDialog.DialogHost, ProjectUiCallback, StatusListener {
	// The microphone, and the storage that AudioRecorder's folder is made on.
	static final String[] RECORDING_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Static, so it holds the latest check made by any instance of this screen.
	 */
	public static boolean permissionGranted;

	public ImageButton recordButton;
	public ImageButton stopRecordButton;
	public ImageButton stopButton;
	public View recordIndicator;
	public ListView projectView;
	public ProjectAdapter adapter;

	public boolean isRecording;
	public AudioRecorder audioRecorder;
	/**
	 * The id of the selected project, 0 when none. In the tests, a tap on position 1 of projects 1
	 * and 2 gives 2.
	 */
	public int selectedId;
	/**
	 * -1 means no row is selected, and a delete sets it back to -1.
	 */
	public int selectedPosition = -1;
	public ProjectList projectList;
	public int currentProjectId;
	public String projectState;
	public Intent resultIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_proect);

		// Defaults to 0 with no extra, while projectState is null if its extra is missing.
		currentProjectId = getIntent().getIntExtra("id_project", 0);
		projectState = getIntent().getStringExtra("state_project");
		// One result intent for the screen, filled by onProjectOpened.
		resultIntent = new Intent();
		audioRecorder = new AudioRecorder();
		permissionGranted = !new PermissionChecker(this).hasMissingPermission(RECORDING_PERMISSIONS);

		recordButton = (ImageButton) findViewById(R.id.btnTable_record);
		stopRecordButton = (ImageButton) findViewById(R.id.btnTable_StopRecord);
		stopButton = (ImageButton) findViewById(R.id.btnTable_stop);
		recordIndicator = findViewById(R.id.vTable_recordIndicator);

		TableClickListener clicker = new TableClickListener(this);
		int[] clickable = {R.id.btnTable_record, R.id.btnTable_StopRecord, R.id.btnTable_stop, R.id.btnTable_play,
				R.id.btnTable_open, R.id.btnTable_delete, R.id.btnTable_exit, R.id.llTable_RateApp,
				R.id.llTable_ShareApp, R.id.llTable_NewVersion};
		for (int id : clickable) {
			findViewById(id).setOnClickListener(clicker);
		}

		projectList = new ProjectList(this);
		adapter = new ProjectAdapter();
		projectView = (ListView) findViewById(R.id.lvTable_projects);
		projectView.setAdapter(adapter);
		projectView.setOnItemClickListener(new TableItemClickListener(this));
		updateRecordControls();
	}

	/**
	 * Like the other screens, playback stops when the table leaves the foreground; closing it also
	 * ends its recording, which nothing could stop afterwards.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (isFinishing()) {
			stopRecording();
		}
		ToneController.stop();
	}

	public class ProjectAdapter extends BaseAdapter {
		public int getCount() {
			return projectList.getCount();
		}

		public Object getItem(int position) {
			return projectList.items.get(position);
		}

		// A row's id is its project id.
		public long getItemId(int position) {
			return projectList.items.get(position).projectId;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// The activated layout lets the checked row show as selected.
				view = getLayoutInflater().inflate(android.R.layout.simple_list_item_activated_2, parent, false);
			}
			ProjectEntry entry = projectList.items.get(position);
			((TextView) view.findViewById(android.R.id.text1)).setText("id project " + entry.projectId);
			((TextView) view.findViewById(android.R.id.text2)).setText(entry.projectName);
			return view;
		}
	}

	/**
	 * Does nothing unless recording, so onPause can call it on every finish.
	 */
	public void stopRecording() {
		if (isRecording) {
			isRecording = false;
			audioRecorder.stopRecording();
			updateRecordControls();
		}
	}

	public void updateRecordControls() {
		recordButton.setEnabled(true);
		stopRecordButton.setEnabled(false);
		recordIndicator.setBackgroundResource(R.color.colorGrey400);
	}

	public void onPermissionChoice(int choice) {
		if (choice == 1) {
			requestPermissions(RECORDING_PERMISSIONS, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Re-checks every permission instead of reading grantResults, so a partial grant still
		// counts as refused.
		permissionGranted = !new PermissionChecker(this).hasMissingPermission(RECORDING_PERMISSIONS);
		if (!permissionGranted) {
			startActivity(new Intent(this, PermissionsActivity.class));
		}
	}

	@Override
	public void onProjectOpened() {
		// The caller reads these extras; the tests show the main screen taking the id and the
		// existing-project state from them.
		resultIntent.putExtra("id_project", selectedId);
		resultIntent.putExtra("state_project", "exist_projects");
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void onProjectReadyToPlay() {
		// The mode is set before init(this), then play starts. The tests show this plays the
		// project's cached tones rather than the main list.
		ToneController.mode = 1;
		ToneController.init(this);
		ToneController.play();
	}

	/**
	 * The table has no status display, so loading, playing and stopped calls do nothing here.
	 */
	@Override
	public void onLoading() {
	}

	@Override
	public void onPlaying() {
	}

	@Override
	public void onStopped() {
	}

	/**
	 * Deletes the selected project's rows, then lists the projects anew with nothing selected.
	 */
	public class DeleteProjectTask extends AsyncTask<Void, Void, ProjectList> {
		@Override
		protected ProjectList doInBackground(Void... params) {
			ProjectDatabase database = new ProjectDatabase(TableProectActivity.this);
			database.openDatabase();
			// The same id selects rows in both tables. Every tone row of a project carries the
			// project's id in _id, so one delete removes all of its tones.
			String[] id = {String.valueOf(selectedId)};
			database.writableDb.delete("table_project", "_id = ?", id);
			database.writableDb.delete("table_numer", "_id = ?", id);
			database.close();
			// The list is reread off the main thread, before onPostExecute swaps it in.
			return new ProjectList(TableProectActivity.this);
		}

		@Override
		protected void onPostExecute(ProjectList projects) {
			projectList = projects;
			// The selection is cleared because the deleted row's position no longer names it, so
			// Open then waits for a new tap.
			selectedPosition = -1;
			selectedId = 0;
			projectView.clearChoices();
			adapter.notifyDataSetChanged();
		}
	}
}
