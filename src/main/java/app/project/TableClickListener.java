/*
 * Dispatches the table screen's clicks by view id to recording, stopping, deletion, playback,
 * opening, store links, sharing and exit. It reads and writes the activity's public state
 * directly: the selection set by TableItemClickListener, the recording flag and AudioRecorder, the
 * current project id and the result intent. Open and play pass the selected position to a new
 * ProjectController, while delete starts the activity's own task. Recording starts only when the
 * device has a microphone and the activity's static permission flag is set; otherwise the
 * permission dialog is shown.
 */
package app.project;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.audio.ToneController;
import app.dialog.PermissionDialog;

import com.ralrelix.createmusic.signalgenerator.R;
import com.ralrelix.createmusic.signalgenerator.activTableProect.TableProectActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TableClickListener implements View.OnClickListener
{
	public final TableProectActivity activity;

	public TableClickListener(TableProectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		Intent intent;
		boolean successfullyStartedMarket;
		switch (view.getId())
		{
			case R.id.btnTable_record:
				if(!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
					//no microphone: disable recording and report the error
					activity.recordButton.setEnabled(false);
					Toast.makeText(activity, "microphone error", Toast.LENGTH_SHORT).show();
					break;
				}
				if(TableProectActivity.permissionGranted) {
					// A press while recording is already active does nothing, and the record
					// button is disabled before recording starts.
					if(!activity.isRecording) {
						activity.recordButton.setEnabled(false);
						//start recording
						activity.isRecording=true;
						final AudioRecorder recorder = activity.audioRecorder;
						final Date date = Calendar.getInstance().getTime();
						// A '/' of the short date would put the file in folders that do not exist.
						final String fileName = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date).replace('/', '.');
						// For example, selected id 5 gives a name of the form id-5(date time).3gp.
						recorder.fileName = "id-" + String.valueOf(activity.selectedId) + "(" + fileName +
							").3gp";
						// Concatenating the File uses its path, so outputPath is the folder path,
						// a slash, then the file name.
						recorder.outputPath = recorder.folder + "/" + recorder.fileName;
						//start Recording
						final AudioRecorder activeRecorder = activity.audioRecorder;
						// MediaRecorder needs the source, format, encoder and file set in this
						// order before prepare and start. Here they are microphone, 3GP and
						// AMR-NB. A failure is logged, the recorder is released and the controls
						// stay ready to record.
						try {
							activeRecorder.recorder = new MediaRecorder();
							activeRecorder.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
							activeRecorder.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
							activeRecorder.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
							activeRecorder.recorder.setOutputFile(activeRecorder.outputPath);
							activeRecorder.recorder.prepare();
							activeRecorder.recorder.start();
						} catch(Exception ex) {
							ex.printStackTrace();
							activeRecorder.recorder.release();
							activeRecorder.recorder = null;
							activity.isRecording = false;
							activity.updateRecordControls();
							break;
						}
						// On success the indicator turns yellow and both stop buttons are enabled,
						// while the record button stays disabled here.
						activity.recordIndicator.setBackgroundResource(R.color.colorYellow);
						activity.stopRecordButton.setEnabled(true);
						activity.stopButton.setEnabled(true);
					}
				} else {
					// The dialog shows itself during construction; host is set right after, before
					// any button click can read it.
					final PermissionDialog dialog = new PermissionDialog(activity);
					dialog.host = activity;
				}
				break;
			// Stops the recording and tone playback together, unlike btnTable_StopRecord, which
			// stops only a running recording.
			case R.id.btnTable_stop:
				activity.stopRecording();
				ToneController.stop();
				break;
			case R.id.btnTable_StopRecord:
				if(activity.isRecording) activity.stopRecording();
				break;
			case R.id.llTable_RateApp:
				// Tries the store app's market URI first and falls back to the web page only when
				// no activity handles it. If both fail, the failure is ignored.
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="+"com.exampledev.createmusic.signalgenerator"));
				try {
					activity.startActivity(intent);
					successfullyStartedMarket = true;
				} catch(ActivityNotFoundException anfe) {
					successfullyStartedMarket = false;
				}
				if(!successfullyStartedMarket) {
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"com.exampledev.createmusic.signalgenerator"));
					try {
						activity.startActivity(intent);
					} catch(ActivityNotFoundException anfe3) {}
				}
				break;
			case R.id.llTable_ShareApp:
				// A chooser lets the user pick the sharing app, and having no handler is ignored.
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "sound generator");
				intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+"com.exampledev.createmusic.signalgenerator");
				try {
					activity.startActivity(Intent.createChooser(intent, "Share this app with your friends"));
				} catch(ActivityNotFoundException anfe2) {}
				break;
			case R.id.llTable_NewVersion:
				// Same market-then-web fallback, for a different package id.
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="+"com.exampledev.createmusic.frequency_generator.stereo_sound"));
				try {
					activity.startActivity(intent);
					successfullyStartedMarket = true;
				} catch(ActivityNotFoundException anfe2) {
					successfullyStartedMarket = false;
				}
				if(!successfullyStartedMarket) {
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"com.exampledev.createmusic.frequency_generator.stereo_sound"));
					try {
						activity.startActivity(intent);
					} catch(ActivityNotFoundException anfe3) {}
				}
				break;
			case R.id.btnTable_delete:
				// Needs a selection and a non-empty list. Clearing currentProjectId when the
				// deleted project is the open one makes exit treat the open project as new again.
				if(activity.selectedPosition >= 0 && activity.projectList.getCount() > 0) {
					activity.stopRecording();
					ToneController.stop();
					if(activity.currentProjectId == activity.selectedId) activity.currentProjectId = 0;
					activity.new DeleteProjectTask().execute();
				}
				break;
			case R.id.btnTable_play:
				if(activity.selectedPosition >= 0 && activity.projectList.getCount() > 0) {
					ToneController.stop();
					// Any active recording ends before the project is loaded for playback.
					if(activity.isRecording) {
						activity.isRecording = false;
						activity.audioRecorder.stopRecording();
						activity.updateRecordControls();
					}
					// playProject turns the position into an id itself, so the selectedId passed
					// here is only stored.
					new ProjectController(activity).runCommand("playProject", activity.selectedPosition, activity.selectedId);
				}
				break;
			case R.id.btnTable_exit:
				// The result reports a change of state. A new project that gained an id becomes
				// existing, and an open project that was cleared becomes new. Otherwise the result
				// is cancelled.
				if((activity.currentProjectId > 0) && (activity.projectState.equals("new_projects"))) {
					// For example, projectState new_projects with currentProjectId 7 returns
					// RESULT_OK carrying id 7 and exist_projects.
					activity.resultIntent.putExtra("id_project", activity.currentProjectId);
					activity.resultIntent.putExtra("state_project", "exist_projects");
					activity.setResult(Activity.RESULT_OK, activity.resultIntent);
				} else if((activity.currentProjectId == 0) && (activity.projectState.equals("exist_projects"))) {
					activity.resultIntent.putExtra("id_project", 0);
					activity.resultIntent.putExtra("state_project", "new_projects");
					activity.setResult(Activity.RESULT_OK, activity.resultIntent);
				} else {
					// A cancelled result still carries the intent, with whatever extras it already
					// holds.
					activity.setResult(Activity.RESULT_CANCELED, activity.resultIntent);
				}
				activity.finish();
				break;
			case R.id.btnTable_open:
				if(activity.selectedPosition >= 0 && activity.projectList.getCount() > 0) {
					// openProject loads the tones into ToneStore and then calls onProjectOpened on
					// the activity.
					new ProjectController(activity).runCommand("openProject", activity.selectedPosition, activity.selectedId);
				}
				break;
			default:
				break;
		}
	}
	
}
