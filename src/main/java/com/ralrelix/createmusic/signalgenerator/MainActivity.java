/*
 * Runs the main screen of a tone generator: a list of tones kept in the static ToneStore, a volume
 * bar, and a parameter bar that edits one field of the selected tone. onCreate rebuilds the tone
 * list from SharedPreferences, or makes one default tone, and loads the notes table from a bundled
 * SQLite asset. onStart then re-initialises ToneController and clears the selection and per-row
 * states. State is shared through static holders (ToneStore.tones, ToneStates,
 * ToneController.source/mode/modeName, AudioUtils.audioManager), so listeners built with this
 * activity act on the same data the adapter shows. onPause and onStop write the whole tone list
 * back with saveState. The project editor is opened for a result that can replace or reset the
 * current project.
 */
package com.ralrelix.createmusic.signalgenerator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AudioUtils;

import app.signal.tone.core.AdInitListener;
import app.tones.controls.InterstitialAds;
import app.tones.controls.MainButtonListener;
import app.tones.controls.ToneItemClickListener;
import app.tones.controls.ToneStates;
import app.tones.controls.ToneStore;
import app.tones.controls.Tone;
import app.tones.controls.ToneToggleListener;
import app.project.ProjectController;
import app.ui.dialog.ExitProjectDialog;
import app.ui.dialog.SetModeFragment;
import app.ui.dialog.SetValueDialog;
import app.audio.ToneController;
import app.signal.tone.core.listener.ProjectSaveCallback;
import app.signal.tone.core.listener.StatusListener;
import app.signal.tone.core.notes.Note;
import app.signal.tone.core.notes.NoteDbHelper;
import app.signal.tone.core.notes.NoteTable;
import app.signal.tone.core.notes.NotePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ralrelix.createmusic.signalgenerator.activTableProect.TableProectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * This is the main activity.
 */
public class MainActivity extends AppCompatActivity implements StatusListener, ProjectSaveCallback, ExitProjectDialog.ExitProjectListener,
        SetModeFragment.SetModeListener, SetValueDialog.SetValueListener, NotePicker.NotePickerListener {
	/**
	 * Sentinel project id meaning "no project": it is the default on first run, and an editor
	 * result carrying it clears the tone list.
	 */
	public static final int NO_PROJECT_INDEX = 0;
	public ToneListAdapter adapter;
	public ListView soundList;
	public SeekBar volumeSeekBar;
	public SeekBar parameterSeekBar;
	public TextView durationText;
	public TextView projectInfoText;
	public TextView pauseText;
	public TextView freqStartText;
	public TextView freqEndText;
	public ImageView reverseImage;
	/**
	 * Index of the selected row in ToneStore.tones, or -1 for none; both parameter seek bar
	 * handlers do nothing while it is negative.
	 */
	public int selectedIndex = -1;
	public int volumeLevel;
	public int durationValue;
	public int pauseValue;
	/**
	 * Chooses what the parameter bar edits: 1 start (left) frequency, 2 end (right) frequency, 3
	 * duration, 4 pause. Any other value, such as the -1 set by onValueSet, makes the release
	 * handler return without storing anything.
	 */
	public int parameterIndex;
	/**
	 * Working copies of the selected tone's frequencies; changeParameter reloads them from
	 * ToneStore and the seek bar adds offsets to them.
	 */
	public double freqStartValue;
	public double freqEndValue;
	public View infoView;
	public AdView adView;
	public SharedPreferences settings;
	public int projectId = NO_PROJECT_INDEX;
	/**
	 * Opaque project state string passed to the project editor and persisted; "new_projects" is
	 * used when nothing is stored.
	 */
	public String stateProject;

	/**
	 * The StatusListener callbacks only recolour the info strip; onCreate starts it green.
	 */
	@Override
	public void setInfoBlue() {
		infoView.setBackgroundResource(R.color.colorBlue);
	}

	@Override
	public void setInfoRed() {
		infoView.setBackgroundResource(R.color.colorRed);
	}

	@Override
	public void setInfoGreen() {
		infoView.setBackgroundResource(R.color.colorGreen);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		final ImageButton btnClear = (ImageButton)findViewById(R.id.btnMain_clear);
		final ImageButton btnStop = (ImageButton)findViewById(R.id.btnMain_stop);
		final ImageButton btnPlay = (ImageButton)findViewById(R.id.btnMain_play);
		final ImageButton btnSetModePlay = (ImageButton)findViewById(R.id.btnMain_SetModePlay);
		final ImageButton btnExit = (ImageButton)findViewById(R.id.btnMain_exit);
		final ImageButton btnViewGraphic = (ImageButton)findViewById(R.id.btnMain_DemoGraphic);
		final ImageButton btnEdittone = (ImageButton)findViewById(R.id.btnMain_Edittone);
		final ImageButton btnNote = (ImageButton)findViewById(R.id.btnMain_Note);
		final ImageButton btnAbout = (ImageButton)findViewById(R.id.btnMain_about);
		projectInfoText = (TextView)findViewById(R.id.tvMain_Parametr);
		final Button btnParametrPlus = (Button)findViewById(R.id.btnMain_plus);
		final Button btnParametrMinus = (Button)findViewById(R.id.btnMain_minus);
		final ImageButton btnRemoveTone = (ImageButton)findViewById(R.id.btnMain_RemoveTone);
		final ImageButton btnProject = (ImageButton)findViewById(R.id.btnMain_project);
		final ImageButton btnAddTone = (ImageButton)findViewById(R.id.btnMain_addtone);
		final ImageButton btnPlusTone = (ImageButton)findViewById(R.id.btnMain_PlusTone);
		final ImageButton btnRandom = (ImageButton)findViewById(R.id.btnMain_random);
		final Button btnSetR = (Button)findViewById(R.id.btnMain_setParametrR);
		final Button btnSetL = (Button)findViewById(R.id.btnMain_setParametrL);
		infoView = findViewById(R.id.vMain_info);

		parameterIndex = 1;

		// The adapter holds ToneStore.tones itself, not a copy, so any change made through
		// ToneStore appears once refreshList calls notifyDataSetChanged.
		adapter = new ToneListAdapter(this, ToneStore.tones);
		soundList = (ListView)findViewById(R.id.lvMain_listsound);
		soundList.setAdapter(adapter);
		soundList.setOnItemClickListener(new ToneItemClickListener(this));

		//Возьмите прокрутку состояния OnScrollListener
		final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// A finger-driven scroll drops the selection and field highlights, so the
				// parameter bar stops editing any tone until a row is picked again.
				if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				{
					clearHighlights();
					selectedIndex = -1;
					refreshList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	}
		};

		//Установить OnScrollListener
		soundList.setOnScrollListener(scrollListener);

		// AudioUtils reads and writes volume through this static AudioManager, so it must be
		// assigned before getMusicVolume below.
		AudioUtils.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		volumeLevel = AudioUtils.getMusicVolume();
		volumeSeekBar = (SeekBar)findViewById(R.id.seekbarVolume);
		volumeSeekBar.setMax(15);
		volumeSeekBar.setProgress(volumeLevel);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Volume is kept at 1 or more here and in onProgressChanged, so dragging the bar
				// to 0 sets a volume of 1.
				volumeLevel = seekBar.getProgress();
				if (seekBar.getProgress() < 1)
					volumeLevel = 1;
				AudioUtils.setMusicVolume(volumeLevel);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				volumeLevel = Math.max(progress, 1);
				AudioUtils.setMusicVolume(volumeLevel);
			}
		});

		parameterSeekBar = (SeekBar)findViewById(R.id.sbMain_Parametr);
		// For frequencies the bar is relative: 50 is the centre and a release at p adds p - 50 Hz.
		// For duration and pause the progress itself is the value, from 0 to 100.
		parameterSeekBar.setMax(100);
		parameterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				if (ToneStore.getToneCount() > 0)
				{
					if (selectedIndex >= 0)
					{
						switch (parameterIndex)
						{
						case 1:
							// Example: freqStartValue 440 with release at 70 gives 440 + 70 - 50 =
							// 460. The result is clamped to 1..22000 before it is stored.
							freqStartValue = freqStartValue + seekBar.getProgress() - 50;
							if (freqStartValue < 1.0)
								freqStartValue = 1.0;
							if (freqStartValue > 22000.0)
								freqStartValue = 22000.0;
							ToneStore.setLeftFrequency(selectedIndex, freqStartValue);
							freqStartText.setText(AudioUtils.formatFrequency(freqStartValue));

							// Reverse 0 links both ends: the end frequency copies the new start,
							// so the tone stays a constant pitch. Otherwise only the icon is
							// refreshed (1 gives d1, any other value d2).
							if (ToneStore.getReverse(selectedIndex) == 0) {
								freqEndValue = freqStartValue;
								ToneStore.setRightFrequency(selectedIndex, freqEndValue);
								freqEndText.setText(AudioUtils.formatFrequency(freqEndValue));
								reverseImage.setImageResource(R.drawable.d0);
							} else {
								if (ToneStore.getReverse(selectedIndex) == 1) {
									reverseImage.setImageResource(R.drawable.d1);
								} else {
									reverseImage.setImageResource(R.drawable.d2);
								}
							}
							break;
						case 2:
							// Mirror of case 1: edits the end frequency and, for reverse 0, copies
							// it to the start.
							freqEndValue = freqEndValue + seekBar.getProgress() - 50;
							if (freqEndValue < 1.0)
								freqEndValue = 1.0;
							if (freqEndValue > 22000.0)
								freqEndValue = 22000.0;
							ToneStore.setRightFrequency(selectedIndex, freqEndValue);
							freqEndText.setText(AudioUtils.formatFrequency(freqEndValue));

							if (ToneStore.getReverse(selectedIndex) == 0) {
								freqStartValue = freqEndValue;
								ToneStore.setLeftFrequency(selectedIndex, freqStartValue);
								freqStartText.setText(AudioUtils.formatFrequency(freqStartValue));
								reverseImage.setImageResource(R.drawable.d0);
							} else {
								if (ToneStore.getReverse(selectedIndex) == 1) {
									reverseImage.setImageResource(R.drawable.d1);
								} else {
									reverseImage.setImageResource(R.drawable.d2);
								}
							}
							break;
						case 3:
							// The progress is stored as the absolute duration, kept within 0..100,
							// and the source restarts so the new timing takes effect. The early
							// return skips applyTone and leaves the bar at the released position
							// instead of re-centring it.
							durationValue = seekBar.getProgress();
							if (durationValue > 100)
								durationValue = 100;
							if (durationValue < 0)
								durationValue = 0;
							ToneStore.setDuration(selectedIndex, durationValue);
							durationText.setText(String.valueOf(durationValue));
							ToneController.source.restart();
							return;
						case 4:
							pauseValue = seekBar.getProgress();
							if (pauseValue > 100)
								pauseValue = 100;
							if (pauseValue < 0)
								pauseValue = 0;
							ToneStore.setPause(selectedIndex, pauseValue);
							pauseText.setText(String.valueOf(pauseValue));
							ToneController.source.restart();
							return;
						default:
							return;
						}
						// Frequency edits only: pushes both ends into the running source, then
						// re-centres the bar so the next drag is an offset from the new value.
						applyTone(selectedIndex, freqStartValue, freqEndValue);
						seekBar.setProgress(50);
					}
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (ToneStore.getToneCount() > 0)
				{
					if (selectedIndex >= 0)
					{
						switch (parameterIndex)
						{
						case 1:
							// Preview only: shows the value a release would give, unclamped and
							// not stored. Example: start 440 at progress 30 shows 420.
							freqStartText.setText(AudioUtils.formatFrequency(freqStartValue + progress - 50));
							break;
						case 2:
							freqEndText.setText(AudioUtils.formatFrequency(freqEndValue + progress - 50));
							break;
						case 3:
							durationText.setText(String.valueOf(progress));
							break;
						case 4:
							pauseText.setText(String.valueOf(progress));
							break;
						}
					}
				}
			}
		});

		// One MainButtonListener, given this activity, receives clicks from every button found
		// above.
		MainButtonListener main_button_click = new MainButtonListener(this);
		btnClear.setOnClickListener(main_button_click);
		btnPlay.setOnClickListener(main_button_click);
		btnStop.setOnClickListener(main_button_click);
		btnRandom.setOnClickListener(main_button_click);
		btnProject.setOnClickListener(main_button_click);
		btnSetModePlay.setOnClickListener(main_button_click);
		btnExit.setOnClickListener(main_button_click);
		btnAddTone.setOnClickListener(main_button_click);
		btnViewGraphic.setOnClickListener(main_button_click);
		btnEdittone.setOnClickListener(main_button_click);
		btnNote.setOnClickListener(main_button_click);
		btnAbout.setOnClickListener(main_button_click);
		btnPlusTone.setOnClickListener(main_button_click);
		btnParametrPlus.setOnClickListener(main_button_click);
		btnParametrMinus.setOnClickListener(main_button_click);
		btnRemoveTone.setOnClickListener(main_button_click);
		btnSetR.setOnClickListener(main_button_click);
		btnSetL.setOnClickListener(main_button_click);


		//получить доступ к SharedPreferences для сохранения состояния
	    settings = getSharedPreferences("settings", MODE_PRIVATE);
	    //Получаем по очереди все данные и задаем их объекту.
	    int sizeArray = settings.getInt("sizeArray", 0);
	    stateProject = settings.getString("stateProject", "new_projects");
		projectId = settings.getInt("idProject", NO_PROJECT_INDEX);

		if (sizeArray != 0) {
			// The store is cleared first so the restored tones replace, rather than extend,
			// whatever the static list already holds.
			ToneStore.clearTones();
			for (int index = 0; index < sizeArray; index++)
			{
				final String frequencyStartKey = "frequencyStart" + index;
				final String frequencyEndKey = "frequencyEnd" + index;
				final String durationKey = "duration" + index;
				final String pauseKey = "pause" + index;
				final String typeKey = "type" + index;
				final String reverseKey = "reverse" + index;

				// Missing keys fall back to 440 Hz at both ends, duration 20, pause 20, type 1 and
				// reverse 0.
				double start = settings.getFloat(frequencyStartKey, 440.0F);
				double end = settings.getFloat(frequencyEndKey, 440.0F);
				int duration = settings.getInt(durationKey, 20);
				int pause = settings.getInt(pauseKey, 20);
				int type = settings.getInt(typeKey, 1);
				int reverse = settings.getInt(reverseKey, 0);

				int toneIndex = ToneStore.addTone();
				ToneStore.setFrequencies(toneIndex, start, end);
				ToneStore.setDurationAndPause(toneIndex, duration, pause);
				// A tone with equal ends is restored with reverse 0, so it gets the d0 icon and
				// linked frequency editing.
				if (start == end)
					reverse = 0;
				ToneStore.setTypeAndReverse(toneIndex, type, reverse);
			}
		}
		else {
			// First run: a single tone from 440 to 480 Hz, duration 20, no pause, type 1, reverse
			// 1.
			int toneIndex = ToneStore.addTone();
			ToneStore.setFrequencies(toneIndex, 440.0, 480.0);
			ToneStore.setDurationAndPause(toneIndex, 20, 0);
			ToneStore.setTypeAndReverse(toneIndex, 1, 1);
		}

		setInfoGreen();

		// init table notes: copy the database from assets on first start, then read all notes
		NoteTable table = NoteTable.instance;
		NoteDbHelper helper = new NoteDbHelper(this);
		table.dbHelper = helper;
		try {
			// The asset is copied only when no file exists at dbPath. getReadableDatabase first
			// makes SQLiteOpenHelper create the file and its directory, which the FileOutputStream
			// then overwrites with the asset bytes.
			if (!new File(helper.dbPath).exists()) {
				helper.getReadableDatabase();
				InputStream input = helper.context.getAssets().open("table_not.db");
				OutputStream output = new FileOutputStream(helper.dbPath);
				byte[] buffer = new byte[1024];
				while (true) {
					// read returns -1 at end of stream; the loop stops on any length that is not
					// positive.
					int length = input.read(buffer);
					if (length <= 0) {
						break;
					}
					output.write(buffer, 0, length);
				}
				output.flush();
				output.close();
				input.close();
			}
		} catch (IOException e) {
			// copy failed: open whatever database file is there
		}
		NoteDbHelper openHelper = table.dbHelper;
		// Opened read-only straight from the path. Columns are read by position: 0 id as long, 1
		// name, 2 value as double.
		openHelper.database = SQLiteDatabase.openDatabase(openHelper.dbPath, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = table.dbHelper.database.query("table_notes", null, null, null, null, null, null);
		// Cleared before filling so that recreating the activity does not duplicate notes in the
		// static list.
		NoteTable.notes.clear();
		if (cursor.moveToFirst()) {
			do {
				long id = cursor.getLong(0);
				String name = cursor.getString(1);
				double value = cursor.getDouble(2);
				NoteTable.notes.add(new Note(id, name, value));
			} while (cursor.moveToNext());
		}
		cursor.close();
		// After reading, the notes live only in NoteTable.notes and the helper is closed.
		table.dbHelper.close();

		// init Google Mobile Ads
		MobileAds.initialize(this, AdInitListener.instance);

		// The banner is requested at creation; onStart hides its container when there is no
		// connection.
		adView = (AdView)findViewById(R.id.adView_main);
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onStart() {
		super.onStart();
		//Проверка доступности Интернет соединения: если соединение есть, то adView останется на экране, если нет, то он пропадет
		final RelativeLayout r1 = (RelativeLayout)findViewById(R.id.rladView_main);

		// Connected means either the mobile or the Wi-Fi network reports CONNECTED. getNetworkInfo
		// can return null for a network type the device lacks, hence the null checks.
		ConnectivityManager mgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean connected = mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED;
		if (!connected) {
			NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			connected = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
		}

    	if (connected == false){
    		// GONE, so the container takes no space.
    		r1.setVisibility(View.GONE);
		}
		else {
			r1.setVisibility(View.VISIBLE);
		}

		// Volume is re-read on each start because the stream volume can change while the activity
		// is hidden.
		volumeLevel = AudioUtils.getMusicVolume();
		volumeSeekBar.setProgress(volumeLevel);

		// Each start resets the controller mode to 0 and re-initialises it with this activity,
		// including returns from the project editor.
		ToneController.mode = 0;
		ToneController.init(this);

		//Сбрасываем значения
		parameterIndex = 1;
		// Start-up resets: parameter 1 with the bar centred, no selection, and ToneStates resized
		// to the current tone count so there is one state per row.
		parameterSeekBar.setProgress(50);
		selectedIndex = -1;
		refreshList();
		clearHighlights();
		ToneStates.resetStates(ToneStore.getToneCount());
		projectInfoText.setText(buildInfoText());

		// openProjectEditor loads this interstitial, so it is shown on the first start after
		// returning if it is present.
		InterstitialAd interstitialAd = InterstitialAds.interstitialAd;
		if (interstitialAd != null) {
			interstitialAd.show(this);
		}
	}

	@Override
	public void onPause() {
		// Playback stops before the tones are saved. onStop saves again, and since saveState
		// clears and rewrites every key, the second save reproduces the same data.
		ToneController.stop();
		saveState();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

    @Override
    public void onStop() {
		saveState();
		super.onStop();
    }

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, and it must carry an intent. The request code is not checked;
		// openProjectEditor uses 1.
		switch(resultCode) {
			case RESULT_OK: {
				projectId = data.getIntExtra("id_project", NO_PROJECT_INDEX);
				stateProject = data.getStringExtra("state_project");
				// The editor returning the no-project id clears the tones and resets the project.
				if (projectId == NO_PROJECT_INDEX) {
					resetProject();
				}
				break;
			}
		}
	}

    @Override
	public void onBackPressed() {
		// A back press runs ExitCleanup and finishes, instead of the default back behaviour.
		ExitCleanup.run();
		finish();
	}
	
	@Override
	public void onValueSet(double value) {
			// Only positive values are applied, to the start or end frequency according to
			// parameterIndex; for any other index the method returns with the selection kept.
			// After applying, the selection is cleared and parameterIndex set to -1, so the next
			// changeParameter call starts from 1. Example: direction +1 then gives 2.
			if (value > 0) {
				switch (parameterIndex) {
				case 1:
					ToneStore.setLeftFrequency(selectedIndex, value);
					break;
				case 2:
					ToneStore.setRightFrequency(selectedIndex, value);
					break;
				default:
					return;
			}

			selectedIndex = -1;
			refreshList();
			parameterIndex = -1;
			clearHighlights();
		}
	}

	/**
	 * Binds each Tone in the shared list to a row of content_table_sound.
	 */
	public class ToneListAdapter extends BaseAdapter {
		public final MainActivity activity = MainActivity.this;
		public final LayoutInflater inflater;
		public final ArrayList<Tone> items;

		public ToneListAdapter(Context context, ArrayList<Tone> items) {
			this.inflater = LayoutInflater.from(context);
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the position itself, not the Tone.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView (int position, View view, ViewGroup parent) {
			final View item;
			// Reuses the recycled row when one is given and inflates only when view is null.
			if (view == null)
				item = inflater.inflate(R.layout.content_table_sound, parent, false);
			else
				item = view;

			final Tone tone = items.get(position);
			final int type = tone.type;

			final TextView numberText = (TextView)item.findViewById(R.id.tvMainContent_numer);
			// A new toggle listener is attached on every bind, so a recycled row always acts on
			// its current position.
			numberText.setOnClickListener(new ToneToggleListener(this, position));
			// State 1 shows grey-green and any other state grey-red; the visible number is
			// one-based.
			if (ToneStates.getState(position) == 1)
				numberText.setBackgroundResource(R.color.colorGreyGreen);
			else
				numberText.setBackgroundResource(R.color.colorGreyRed);
			numberText.setText(String.valueOf(position + 1));

			final TextView frLeftText = (TextView)item.findViewById(R.id.tvMainContent_frStart);
			frLeftText.setText(AudioUtils.formatFrequency(tone.leftFrequency));

			final ImageView reverseImage = (ImageView)item.findViewById(R.id.imvMainContent_Reverse);

			// Same reverse-to-icon mapping as the seek bar handler: 1 gives d1, 0 gives d0, and
			// anything else d2.
			switch (tone.reverse) {
				case 1:
					reverseImage.setImageResource(R.drawable.d1);
					break;
				case 0:
					reverseImage.setImageResource(R.drawable.d0);
					break;
				default:
					reverseImage.setImageResource(R.drawable.d2);
					break;
			}

			final TextView frRightText = (TextView)item.findViewById(R.id.tvMainContent_frEnd);
			frRightText.setText(AudioUtils.formatFrequency(tone.rightFrequency));

			final TextView durationText = (TextView)item.findViewById(R.id.tvMainContent_Duration);
			durationText.setText(String.valueOf(tone.duration));

			final TextView pauseText = (TextView)item.findViewById(R.id.tvMainContent_Pause);
			pauseText.setText(String.valueOf(tone.pause));

			final ImageView typeImage = (ImageView)item.findViewById(R.id.imvMainContent_Type);

			// Types 1..4 select the sine, square, triangle and sawplus icons; other type values
			// set no image.
			switch (type) {
				case 1:
					typeImage.setImageResource(R.drawable.sine);
					break;
				case 2:
					typeImage.setImageResource(R.drawable.square);
					break;
				case 3:
					typeImage.setImageResource(R.drawable.triangle);
					break;
				case 4:
					typeImage.setImageResource(R.drawable.sawplus);
					break;
			}
			return item;
		}
	}

	/**
	 * Sends both frequencies of one tone into the running source so frequency edits are heard
	 * without a restart.
	 */
	public void applyTone(int toneIndex, double frLeft, double frRight) {
		ToneController.source.setValueAt(toneIndex, frLeft, frRight);
	}

	/**
	 * Always stops first, then restarts playback only if at least one row state equals 1; with
	 * none enabled it stays stopped.
	 */
	public final void updateDynamicState() {
		ToneController.stop();

		boolean isEnabled = false;
		for (int i = 0; i < ToneStates.getStateCount(); i++) {
			if (ToneStates.getState(i) == 1) {
				isEnabled = true;
				break;
			}
		}
		if (isEnabled == true)
			ToneController.play();
	}

	/**
	 * Index 0 changes only the mode name. Index 1 resets the row states and flattens every tone
	 * (end = start frequency, reverse, duration and pause 0) before switching to "dynamicMode".
	 * Any index then re-initialises the controller, dismisses the dialog tagged "modePlayBack" and
	 * clears the selection.
	 */
	public void setPlaybackMode(int index, String modeName) {
		switch (index) {
			case 0: {
				ToneController.modeName = modeName;
				projectInfoText.setText(buildInfoText());
		    }
			break;
			case 1: {
				ToneStates.resetStates(ToneStore.getToneCount());
				for (int i = 0; i < ToneStore.getToneCount(); i++) {
					Tone tone = ToneStore.tones.get(i);
					tone.reverse = 0;
                    tone.setRightFrequency(ToneStore.getLeftFrequency(i));
					tone.duration = 0;
                    tone.pause = 0;
                }
				ToneController.modeName = "dynamicMode";
				projectInfoText.setText(buildInfoText());
                break;
            }
        }

		ToneController.mode = 0;
		ToneController.init(MainActivity.this);

		SetModeFragment fragment = (SetModeFragment)getSupportFragmentManager().findFragmentByTag("modePlayBack");

		if (fragment != null) {
			fragment.dismiss();
		}
		selectedIndex = -1;
		refreshList();
		clearHighlights();
    }

	/**
	 * Stops playback and empties the tone list; the info text is built after projectId is reset,
	 * so it shows the no-project id.
	 */
	public final void resetProject() {
		ToneController.stop();
		projectId = NO_PROJECT_INDEX;
		projectInfoText.setText(buildInfoText());
		stateProject = "new_projects";
		ToneStore.clearTones();
		selectedIndex = -1;
		refreshList();
		clearHighlights();
	}
	
	/**
	 * An empty tone list is refused with a toast. handleMenuAction passes 0 for action 2 and the
	 * current projectId for action 3.
	 */
	public final void insertProject(int idProject)
	{
		if (ToneStore.getToneCount() > 0) {
			ProjectController controller = new ProjectController(MainActivity.this);
			controller.runCommand("insertThisProject", 0, idProject);
		}
		else {
			Toast.makeText(this, "Empty project. Add tone.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 0x0 is fully transparent. The step is skipped when there are no tones or the field views are
	 * not set yet.
	 */
	public final void clearHighlights()
	{
		if (ToneStore.getToneCount() > 0 && freqStartText != null) {
			freqStartText.setBackgroundColor(0x0);
			freqEndText.setBackgroundColor(0x0);
			durationText.setBackgroundColor(0x0);
			pauseText.setBackgroundColor(0x0);
		}
	}


    /**
     * Moves parameterIndex by direction and wraps it within 1..4: at 4 with +1 it becomes 5, then
     * 1; at 1 with -1 it becomes 0, then 4. All four working values are reloaded from the store,
     * the bar is positioned, and only the chosen field is highlighted in opaque white.
     */
    public final void changeParameter(final int direction) {
        if (selectedIndex < 0)
            return;

        if (parameterIndex < 1)
            parameterIndex = 1;

        parameterIndex += direction;

        if (parameterIndex < 1)
            parameterIndex = 4;
        if (parameterIndex > 4)
            parameterIndex = 1;

        freqStartValue = ToneStore.getLeftFrequency(selectedIndex);
        freqStartText.setText(AudioUtils.formatFrequency(freqStartValue));
        freqEndValue = ToneStore.getRightFrequency(selectedIndex);
        freqEndText.setText(AudioUtils.formatFrequency(freqEndValue));
        durationValue = ToneStore.getDuration(selectedIndex);
        durationText.setText(String.valueOf(durationValue));
        pauseValue = ToneStore.getPause(selectedIndex);
        pauseText.setText(String.valueOf(pauseValue));

        switch (parameterIndex) {
            case 1:
            case 2:
                parameterSeekBar.setProgress(50);
                break;
            case 3:
                parameterSeekBar.setProgress(durationValue);
                break;
            case 4:
                parameterSeekBar.setProgress(pauseValue);
                break;
            default:
                break;
        }
        if (ToneStore.getToneCount() > 0 && freqStartText != null) {
            switch (parameterIndex) {
                case 1:
                    freqStartText.setBackgroundColor(0xFFFFFFFF);
                    freqEndText.setBackgroundColor(0x0);
                    durationText.setBackgroundColor(0x0);
                    pauseText.setBackgroundColor(0x0);
                    break;
                case 2:
                    freqStartText.setBackgroundColor(0x0);
                    freqEndText.setBackgroundColor(0xFFFFFFFF);
                    durationText.setBackgroundColor(0x0);
                    pauseText.setBackgroundColor(0x0);
                    break;
                case 3:
                    freqStartText.setBackgroundColor(0x0);
                    freqEndText.setBackgroundColor(0x0);
                    durationText.setBackgroundColor(0xFFFFFFFF);
                    pauseText.setBackgroundColor(0x0);
                    break;
                case 4:
                    freqStartText.setBackgroundColor(0x0);
                    freqEndText.setBackgroundColor(0x0);
                    durationText.setBackgroundColor(0x0);
                    pauseText.setBackgroundColor(0xFFFFFFFF);

            }
        }
    }

	/**
	 * Any modeName other than "staticMode" reads as DYNAMIC. Example: projectId 3 in static mode
	 * gives "id project 3" followed by a newline and "playback mode : STATIC".
	 */
	public CharSequence buildInfoText() {
		String modeName = "\nplayback mode : DYNAMIC";
		if (ToneController.modeName.equals("staticMode")) {
			modeName = "\nplayback mode : STATIC";
        }
		String info = "id project " + projectId +  modeName;
		return info;
	}

	/**
	 * Actions 1 to 4 open the editor, insert a project with id 0, insert under the current id, or
	 * reset the project; other codes are ignored.
	 */
	public void handleMenuAction(int action) {
		switch(action) {
			case 1: {
				openProjectEditor(projectId);
				break;
			}
			case 2: {
				insertProject(0);
				break;
			}
			case 3: {
				insertProject(projectId);
				break;
			}
			case 4: {
				resetProject();
				break;
			}
		}
	}

	@Override
	public void openProjectEditor(int idProject) {
	    // interstitial ads
		InterstitialAds.loadInterstitial(this);
		Intent intent = new Intent(this, TableProectActivity.class);
		intent.putExtra("id_project", idProject);
		intent.putExtra("state_project", stateProject);
		startActivityForResult(intent, 1, null);
	}

	public final void refreshList() {
		// Scrolls to and checks the selected row, then redraws every row from the shared tone
		// list.
		soundList.setSelection(selectedIndex);
		soundList.setItemChecked(selectedIndex, true);
		adapter.notifyDataSetChanged();
	}
	
	public final void saveState() {
		final SharedPreferences.Editor editor = settings.edit();
	    // The whole "settings" file is cleared first, so keys for tones removed since the last
	    // save do not remain. sizeArray tells onCreate how many indexed entries to read, and the
	    // double frequencies are stored as floats.
	    editor.clear();
	    for (int index = 0; index<ToneStore.getToneCount(); index++)
	    {
			String frStart = "frequencyStart" + index;
			String frEnd = "frequencyEnd" + index;
			String duration = "duration" + index;
			String pause = "pause" + index;
			String type = "type" + index;
			String reverse = "reverse" + index;

	    	//Просто вставляем нужные данные в нужные строки
	    	editor.putFloat(frStart, (float)ToneStore.getLeftFrequency(index));
	    	editor.putFloat(frEnd, (float)ToneStore.getRightFrequency(index));
	    	editor.putInt(duration, ToneStore.getDuration(index));
	    	editor.putInt(pause, ToneStore.getPause(index));
	    	editor.putInt(type, ToneStore.getType(index));
	    	editor.putInt(reverse, ToneStore.getReverse(index));
	    }

	    editor.putInt("idProject", projectId);
		editor.putString("stateProject", stateProject);
		//Не забываем указать, сколько добавили
	    editor.putInt("sizeArray", ToneStore.getToneCount());
	    // apply commits to memory at once and writes to disk asynchronously.
	    editor.apply();
	}

	}
