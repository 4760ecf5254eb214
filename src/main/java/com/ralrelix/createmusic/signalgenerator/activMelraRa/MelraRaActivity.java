/*
 * Edits one tone on a full-screen screen. It reads the start and end frequencies, waveform,
 * duration, pause and reverse mode from the launching intent, creates a fresh GlideToneSource in
 * the shared ToneController.source slot, and pushes each value into it through the apply methods.
 * Seek bars, a switch, a checkbox and many buttons then change the activity's public fields. The
 * seek bar handlers are inline, while checks and clicks go to MelraRaCheckListener and
 * MelraRaClickListener, which are given this activity, so the fields are state shared with those
 * listeners. A field change reaches the source only through the matching apply call, and status
 * callbacks from the source recolour the info bar.
 */
package com.ralrelix.createmusic.signalgenerator.activMelraRa;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrelix.createmusic.signalgenerator.ExitCleanup;
import com.ralrelix.createmusic.signalgenerator.R;

import app.ui.dialog.SetValueDialog;
import app.audio.GlideToneSource;
import app.audio.ToneController;
import app.status.StatusListener;
import app.melrara.MelraRaCheckListener;
import app.melrara.MelraRaClickListener;
import app.util.AudioUtils;

/**
 * Implements SetValueListener so that a value typed into the dialog arrives in onValueSet, and
 * StatusListener so that the tone source can report loading, playing and stopped states.
 */
public class MelraRaActivity extends AppCompatActivity
        implements SetValueDialog.SetValueListener, StatusListener {

    /**
     * When singleFrequency is set, only leftFrequency is used as a constant tone. Otherwise the
     * source gets the left-to-right range.
     */
    public final void applyFrequencies() {
        // Both values are read from the fields, so callers must store the new frequencies before
        // calling this. In single mode rightFrequency is ignored here even if it differs from
        // leftFrequency.
        if (singleFrequency) {
            ToneController.source.setConstant(leftFrequency);
        } else {
            ToneController.source.setRange(leftFrequency, rightFrequency);
        }
    }

    public final void applyDuration() {
        ToneController.source.setDuration(duration);
    }

    public final void applyPause() {
        // The pause field is what the source receives as its repeat count.
        ToneController.source.setRepeatCount(pause);
    }

    public final void applyWaveType() {
        // Codes 1 to 4 are sine, square, triangle and saw, the same mapping selectWaveType uses
        // for the highlight.
        ToneController.source.setWaveform(waveType);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop the screen: the shared ExitCleanup routine runs first, and then
        // finish() closes the activity.
        ExitCleanup.run();
        finish();
    }


    public TextView pauseValue;
    public TextView durationValue;
    public TextView pauseSetter;
    public TextView durationSetter;
    /**
     * Selects which value the shared lower seek bar edits: 1 for pause, 2 for duration.
     */
    public int seekMode;
    /**
     * The label that the shared seek bar writes into while dragging, either pauseValue or
     * durationValue to match seekMode.
     */
    public TextView currentValueView;
    public SwitchCompat toneSwitch;
    public TextView titleStart;
    public TextView titleEnd;
    public TextView leftFrequencyView;
    public TextView rightFrequencyView;
    public ImageView playModeView;
    /**
     * True when only leftFrequency plays, as a constant tone; onCreate derives it from whether the
     * two intent frequencies are equal.
     */
    public boolean singleFrequency;
    /**
     * Kept within 0 to 100 by the seek bar release handler and by validateValues.
     */
    public int pause;
    public int duration;
    public double leftFrequency;
    public double rightFrequency;
    /**
     * A negative id disables the change button at the end of onCreate.
     */
    public int toneId;
    public int waveType = 1;
    /**
     * 0 means a single frequency with the checkbox hidden, 1 means the checkbox is checked, and 2
     * means it is unchecked; it is passed to setCurveType when the source is built.
     */
    public int reverseMode;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_tone);

        Intent starter = getIntent();

        // With no extras at all, both frequencies default to 440 Hz, so the screen opens in
        // single-frequency mode with duration 20 and pause 10.
        toneId = starter.getIntExtra("idTone", 0);
        leftFrequency = starter.getDoubleExtra("frequencyLeft", 440);
        rightFrequency = starter.getDoubleExtra("frequencyRight", 440);
        waveType = starter.getIntExtra("type", 1);
        duration = starter.getIntExtra("duration", 20);
        pause = starter.getIntExtra("pause", 10);
        reverseMode = starter.getIntExtra("reverse", 0);

        infoBar = findViewById(R.id.vMelraRa_info);

        ImageButton mainButton = (ImageButton) findViewById(R.id.btnMelraRa_go_main);
        ImageButton changeButton = (ImageButton) findViewById(R.id.btnMelraRa_change);
        ImageButton asNewButton = (ImageButton) findViewById(R.id.btnMelraRa_asNew);
        ImageButton playButton = (ImageButton) findViewById(R.id.btnMelraRa_play);
        ImageButton stopButton = (ImageButton) findViewById(R.id.btnMelraRa_stop);

        Button plusButton = (Button) findViewById(R.id.btnMelraRa_valueplus);
        Button plus01Button = (Button) findViewById(R.id.btnMelraRa_valueplus01);
        Button plus001Button = (Button) findViewById(R.id.btnMelraRa_valueplus001);
        Button minusButton = (Button) findViewById(R.id.btnMelraRa_valueminus);
        Button zeroPlusButton = (Button) findViewById(R.id.btnMelraRa_plus);
        Button zeroMinusButton = (Button) findViewById(R.id.btnMelraRa_minus);

        durationValue = (TextView) findViewById(R.id.tvMelraRa_ValueDuration);
        durationValue.setText(String.valueOf(duration));

        pauseValue = (TextView) findViewById(R.id.tvMelraRa_ValuePause);
        pauseValue.setText(String.valueOf(pause));

        durationSetter = (TextView) findViewById(R.id.tvMelraRa_setDuration);
        pauseSetter = (TextView) findViewById(R.id.tvMelraRa_setPause);

        // The shared seek bar starts on duration, which matches seekMode 2 set further down.
        currentValueView = durationValue;

        titleStart = (TextView) findViewById(R.id.tvMelraRa_TitleStart);
        titleEnd = (TextView) findViewById(R.id.tvMelraRa_TitleEnd);

        leftFrequencyView = (TextView) findViewById(R.id.tvMelraRa_ValueFrStart);
        rightFrequencyView = (TextView) findViewById(R.id.tvMelraRa_ValueFrEnd);

        //initBase
        ToneController.source = new GlideToneSource();
        // Registers this activity as the source's status listener; those callbacks are the
        // show*State methods at the end of the class.
        ToneController.source.listener = this;
        // The source must exist before these calls, because each apply method dereferences
        // ToneController.source. The fields were already filled from the intent above.
        applyWaveType();
        applyDuration();
        applyPause();
        ToneController.source.setCurveType(reverseMode);
        applyFrequencies();

        // The shared audio manager is assigned here, ahead of both the volume read and the writes
        // from the seek bar.
        AudioUtils.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume = AudioUtils.getMusicVolume();

        final SeekBar volumeSeekBar = (SeekBar) findViewById(R.id.seekbarVolume);
        // The volume bar spans 0 to 15, but both handlers raise progress 0 to 1. Dragging fully
        // left therefore sets the music volume to 1, not 0.
        volumeSeekBar.setMax(15);
        volumeSeekBar.setProgress(volume);

        volumeSeekBar.setOnSeekBarChangeListener
                (new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        volume = volumeSeekBar.getProgress();
                        if (volumeSeekBar.getProgress() < 1) {
                            volume = 1;
                        }
                        AudioUtils.setMusicVolume(volume);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        //not realized

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        volume = volumeSeekBar.getProgress();
                        if (volumeSeekBar.getProgress() < 1) {
                            volume = 1;
                        }
                        AudioUtils.setMusicVolume(volume);

                    }
                });


        TextView Change = (TextView) findViewById(R.id.tvMelraRa_S_E);

        // The start state is the left channel (1) for frequency edits and duration (2) for the
        // shared seek bar.
        activeChannel = 1;
        seekMode = 2;

        sineButton = (ImageView) findViewById(R.id.btnMelraRa_sine);

        squareButton = (ImageView) findViewById(R.id.btnMelraRa_square);
        sawButton = (ImageView) findViewById(R.id.btnMelraRa_sawplus);
        triangleButton = (ImageView) findViewById(R.id.btnMelraRa_triangle);

        // Preset to sine so that selectWaveType has a previous view to un-highlight on its first
        // call.
        selectedWaveView = sineButton;

        selectWaveType(waveType);

        leftFrequencyView.setText(AudioUtils.formatFrequency(leftFrequency));
        rightFrequencyView.setText(AudioUtils.formatFrequency(rightFrequency));
        activeFrequencyView = leftFrequencyView;
        currentFrequency = leftFrequency;

        // The frequency bar is relative rather than absolute. Its range is 0 to 1000 with the
        // thumb resting at 500, so each step adds or removes 1 Hz, up to 500 Hz either way from
        // currentFrequency.
        seekCenter = 500;

        frequencySeekBar = (SeekBar) findViewById(R.id.seekbarMelraRa);
        frequencySeekBar.setMax(seekCenter * 2);
        frequencySeekBar.setProgress(seekCenter);

        // Runs before the frequency listener is attached, so its setProgress call does not trigger
        // onProgressChanged.
        selectLeftChannel();

        frequencySeekBar.setOnSeekBarChangeListener
                (new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        // This previews without committing. Example: currentFrequency 440 and
                        // progress 700 give 440 + 700 - 500 = 640; currentFrequency 300 and
                        // progress 0 give -200, which is clamped to 1. Only single mode plays the
                        // preview live; in dual mode just the label changes until release.
                        sliderFrequency = currentFrequency + i - seekCenter;

                        if (sliderFrequency < 1) {
                            sliderFrequency = 1;
                        } else if (sliderFrequency > 22000) {
                            sliderFrequency = 22000;
                        }

                        activeFrequencyView.setText(AudioUtils.formatFrequency(sliderFrequency));

                        if (singleFrequency) {
                            ToneController.source.setConstant(sliderFrequency);
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // non-implemented
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Commits using the same offset formula as the preview. Example: 440
                        // released at progress 700 becomes 640, and the bar then returns to 500 so
                        // the next drag starts from 640.
                        currentFrequency = currentFrequency + seekBar.getProgress() - seekCenter;

                        if (currentFrequency < 1) {
                            currentFrequency = 1;
                        } else if (currentFrequency > 22000) {
                            currentFrequency = 22000;
                        }

                        // Single mode writes the value to both fields so they stay equal, which is
                        // the condition onCreate and validateValues test to detect a single tone.
                        if (singleFrequency) {
                            ToneController.source.setConstant(currentFrequency);
                            leftFrequency = currentFrequency;
                            rightFrequency = currentFrequency;
                            activeFrequencyView.setText(AudioUtils.formatFrequency(currentFrequency));
                        } else {
                            if (activeChannel == 1) {
                                leftFrequency = currentFrequency;
                            } else if (activeChannel == 2) {
                                rightFrequency = currentFrequency;
                            }
                            activeFrequencyView.setText(AudioUtils.formatFrequency(currentFrequency));

                            ToneController.source.setRange(leftFrequency, rightFrequency);
                        }

                        // With the listener attached, this fires onProgressChanged at i = 500.
                        // That gives sliderFrequency = currentFrequency, so the label keeps the
                        // committed value.
                        seekBar.setProgress(seekCenter);
                    }
                });

        // One bar edits either duration or pause, chosen by seekMode, within 0 to 100.
        durationSeekBar = (SeekBar) findViewById(R.id.sbMelraRa_amplituda);
        durationSeekBar.setMax(100);
        durationSeekBar.setProgress(duration);

        durationSeekBar.setOnSeekBarChangeListener
                (new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Only the label follows the drag; the field and the source change on
                        // release.
                        currentValueView.setText(String.valueOf(seekBar.getProgress()));

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        //not realized

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Mode 1 commits pause and mode 2 commits duration; any other mode ignores
                        // the release. The clamps repeat the 0 to 100 range that validateValues
                        // enforces.
                        switch (seekMode) {
                            case 1:
                                pause = seekBar.getProgress();
                                if (pause < 0) {
                                    pause = 0;
                                }
                                if (pause > 100) {
                                    pause = 100;
                                }
                                pauseValue.setText(String.valueOf(pause));
                                applyPause();
                                break;
                            case 2:
                                duration = seekBar.getProgress();
                                if (duration < 0) {
                                    duration = 0;
                                }
                                if (duration > 100) {
                                    duration = 100;
                                }
                                durationValue.setText(String.valueOf(duration));
                                applyDuration();
                                break;
                            default:

                        }
                    }
                });

        //swicher
        playModeView = (ImageView) findViewById(R.id.btnMelraRa_ModePlay);
        reverseCheckBox = (CheckBox) findViewById(R.id.cbMelraRa_Reverse);

        // Mode 1 shows the checkbox checked with drawable d1 and the no_inverse text, mode 2 shows
        // it unchecked with d2 and the inverse text, and mode 0 hides it and shows the play-mode
        // image instead.
        if (reverseMode == 1) {
            reverseCheckBox.setChecked(true);
            reverseCheckBox.setButtonDrawable(R.drawable.d1);
            reverseCheckBox.setText(R.string.no_inverse);
        } else if (reverseMode == 2) {
            reverseCheckBox.setChecked(false);
            reverseCheckBox.setButtonDrawable(R.drawable.d2);
            reverseCheckBox.setText(R.string.inverse);
        } else if (reverseMode == 0) {
            reverseCheckBox.setVisibility(View.INVISIBLE);
            playModeView.setVisibility(View.VISIBLE);
        }
        toneSwitch = (SwitchCompat) findViewById(R.id.swMelraRa_SetStateSound);

        // The switch state comes from the frequencies. Equal values mean single mode with the
        // switch off. Different values with duration 0 turn the switch on and reset duration to 20
        // in the field, label, bar and source. Any other case is dual mode.
        if (rightFrequency == leftFrequency) {
            toneSwitch.setChecked(false);
            singleFrequency = true;
        } else if (rightFrequency != leftFrequency && duration == 0) {
            toneSwitch.setChecked(true);
            duration = 20;
            durationValue.setText(String.valueOf(duration));
            durationSeekBar.setProgress(duration);
            applyDuration();
            singleFrequency = false;
        } else {
            toneSwitch.setChecked(true);
            singleFrequency = false;
        }

        toneSwitch.setTextOff("single");
        toneSwitch.setTextOn("two freq");

        // Both show methods rewrite reverseMode. Single mode sets it to 0; dual mode sets 1 or 2
        // from the checkbox, so a dual tone started with mode 0 takes whatever state the checkbox
        // currently holds.
        if (toneSwitch.isChecked()) {
            showDualMode();
        } else {
            showSingleMode();
        }


        // The listeners are attached only after the initial setChecked calls, so the start-up
        // state does not pass through MelraRaCheckListener.
        MelraRaCheckListener check = new MelraRaCheckListener(this);
        reverseCheckBox.setOnCheckedChangeListener(check);
        toneSwitch.setOnCheckedChangeListener(check);


        // One click listener serves every control and receives this activity, which gives it the
        // public fields and methods above.
        MelraRaClickListener clicker = new MelraRaClickListener(this);
        asNewButton.setOnClickListener(clicker);
        mainButton.setOnClickListener(clicker);
        playButton.setOnClickListener(clicker);
        stopButton.setOnClickListener(clicker);
        plusButton.setOnClickListener(clicker);
        plus01Button.setOnClickListener(clicker);
        plus001Button.setOnClickListener(clicker);
        minusButton.setOnClickListener(clicker);
        pauseSetter.setOnClickListener(clicker);
        durationSetter.setOnClickListener(clicker);
        leftFrequencyView.setOnClickListener(clicker);
        rightFrequencyView.setOnClickListener(clicker);
        titleStart.setOnClickListener(clicker);
        titleEnd.setOnClickListener(clicker);
        Change.setOnClickListener(clicker);
        zeroPlusButton.setOnClickListener(clicker);
        zeroMinusButton.setOnClickListener(clicker);
        sineButton.setOnClickListener(clicker);
        squareButton.setOnClickListener(clicker);
        sawButton.setOnClickListener(clicker);
        triangleButton.setOnClickListener(clicker);

        // toneId defaults to 0 when the extra is absent, so the change button stays active unless
        // a negative id is passed.
        if (toneId >= 0) {
            changeButton.setOnClickListener(clicker);
        } else {
            changeButton.setEnabled(false);
        }
    }

    /**
     * Playback is stopped whenever the screen leaves the foreground, and the info bar is set to
     * its stopped-state colour.
     */
    @Override
    public void onPause() {
        super.onPause();

        // ToneController.stop() acts on the shared source. The bar is set green here directly
        // instead of waiting for a status callback.
        ToneController.stop();
        showStoppedState();
    }

    public View infoBar;
    public SeekBar frequencySeekBar;
    public SeekBar durationSeekBar;

    public ImageView selectedWaveView;
    public ImageView sineButton;
    public ImageView squareButton;
    public ImageView sawButton;
    public ImageView triangleButton;
    public CheckBox reverseCheckBox;

    public int volume;

    /**
     * Loads rightFrequency into currentFrequency so that the next relative drag starts from it,
     * swaps the title highlights and re-centres the bar.
     */
    public final void selectRightChannel() {
        currentFrequency = rightFrequency;
        activeFrequencyView = rightFrequencyView;
        activeFrequencyView.setText(AudioUtils.formatFrequency(currentFrequency));
        titleStart.setBackgroundResource(R.drawable.sh_dark_btn);
        titleEnd.setBackgroundResource(R.drawable.sh_light_btn);
        frequencySeekBar.setProgress(seekCenter);
        activeChannel = 2;
    }

    /**
     * Mirrors selectRightChannel for the start frequency and sets channel 1.
     */
    public final void selectLeftChannel() {
        currentFrequency = leftFrequency;
        activeFrequencyView = leftFrequencyView;
        activeFrequencyView.setText(AudioUtils.formatFrequency(currentFrequency));
        titleStart.setBackgroundResource(R.drawable.sh_light_btn);
        titleEnd.setBackgroundResource(R.drawable.sh_dark_btn);
        frequencySeekBar.setProgress(seekCenter);
        activeChannel = 1;
    }

    /**
     * currentValueView is switched before setProgress. Otherwise the progress callback would write
     * the stored value into the previously selected label. Unknown modes change nothing.
     */
    public final void selectSeekMode(int mode) {
        switch (mode) {
            case 1:
                seekMode = 1;
                currentValueView = pauseValue;
                pauseSetter.setBackgroundResource(R.drawable.sh_light_btn);
                durationSetter.setBackgroundResource(R.drawable.sh_alpha);
                durationSeekBar.setProgress(pause);
                break;
            case 2:
                seekMode = 2;
                currentValueView = durationValue;
                pauseSetter.setBackgroundResource(R.drawable.sh_alpha);
                durationSetter.setBackgroundResource(R.drawable.sh_light_btn);
                durationSeekBar.setProgress(duration);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field: only the highlight changes here, and the waveType field and
     * the source are set separately. The old view is reset to grey 400 and the new one set to grey
     * 200, and an unknown code returns before anything changes.
     */
    public final void selectWaveType(int waveType) {
        switch (waveType) {

            case 1:
                selectedWaveView.setBackgroundResource(R.color.colorGrey400);
                selectedWaveView = sineButton;
                break;
            case 2:
                selectedWaveView.setBackgroundResource(R.color.colorGrey400);
                selectedWaveView = squareButton;
                break;
            case 3:
                selectedWaveView.setBackgroundResource(R.color.colorGrey400);
                selectedWaveView = triangleButton;
                break;
            case 4:
                selectedWaveView.setBackgroundResource(R.color.colorGrey400);
                selectedWaveView = sawButton;
                break;
            default:
                return;
        }
        selectedWaveView.setBackgroundResource(R.color.colorGrey200);
    }

    /**
     * Clamps both frequencies to 1 to 22000 Hz and duration and pause to 0 to 100, then reconciles
     * reverseMode; it neither updates views nor calls the source. Example: left 300 and right 600
     * with the switch off give right 300 and mode 0; with the switch on and mode 0 they give mode
     * 1.
     */
    public final void validateValues() {
        if (leftFrequency < 1) {
            leftFrequency = 1;
        } else if (leftFrequency > 22000) {
            leftFrequency = 22000;
        }

        if (rightFrequency < 1) {
            rightFrequency = 1;
        } else if (rightFrequency > 22000) {
            rightFrequency = 22000;
        }

        // The single-mode copy runs after clamping, so right inherits an already clamped left.
        if (singleFrequency) {
            rightFrequency = leftFrequency;
        }

        if (duration < 0) {
            duration = 0;
        }
        if (duration > 100) {
            duration = 100;
        }

        if (pause < 0) {
            pause = 0;
        }
        if (pause > 100) {
            pause = 100;
        }

        if (rightFrequency == leftFrequency) {
            reverseMode = 0;
        } else {
            if (!toneSwitch.isChecked()) {
                reverseMode = 0;
                rightFrequency = leftFrequency;
            } else if (reverseMode == 0) {
                reverseMode = 1;
            }
        }

        if (rightFrequency != leftFrequency && reverseMode == 0) {
            reverseMode = 1;
        }
    }

    /**
     * Changes the views and resets reverseMode only; the frequency fields and the source keep
     * their values.
     */
    public final void showSingleMode() {
        titleEnd.setEnabled(false);
        titleEnd.setVisibility(View.INVISIBLE);
        rightFrequencyView.setEnabled(false);
        rightFrequencyView.setText("----");
        playModeView.setVisibility(View.VISIBLE);
        reverseCheckBox.setVisibility(View.INVISIBLE);
        reverseMode = 0;
    }

    /**
     * The right label is refilled from rightFrequency, replacing the "----" that single mode
     * shows.
     */
    public final void showDualMode() {
        titleEnd.setEnabled(true);
        titleEnd.setVisibility(View.VISIBLE);
        rightFrequencyView.setEnabled(true);
        rightFrequencyView.setText(AudioUtils.formatFrequency(rightFrequency));
        playModeView.setVisibility(View.INVISIBLE);
        reverseCheckBox.setVisibility(View.VISIBLE);
        if (reverseCheckBox.isChecked()) {
            reverseMode = 1;
            reverseCheckBox.setButtonDrawable(R.drawable.d1);
            reverseCheckBox.setText(R.string.no_inverse);
        } else {
            reverseMode = 2;
            reverseCheckBox.setButtonDrawable(R.drawable.d2);
            reverseCheckBox.setText(R.string.inverse);
        }
    }

    /**
     * Clamps currentFrequency and stores it in the active channel. Any channel value other than 1
     * counts as the right channel. Example: 25000 becomes 22000 and is sent to the source through
     * applyFrequencies.
     */
    public final void adjustFrequency() {
        if ((currentFrequency > 22000)) {
            currentFrequency = 22000;
        } else if (currentFrequency < 1) {
            currentFrequency = 1;
        }

        if (activeChannel == 1) {
            leftFrequency = currentFrequency;
        } else {
            rightFrequency = currentFrequency;
        }
        activeFrequencyView.setText(AudioUtils.formatFrequency(currentFrequency));

        applyFrequencies();
    }

    public int activeChannel;
    public double currentFrequency;
    public int seekCenter;
    public double sliderFrequency;
    public TextView activeFrequencyView;


    @Override
    public void onValueSet(double frequency) {
        // A value of 0 or below keeps the previous currentFrequency, but that value is still
        // stored into a channel and re-applied. Example: 30000 becomes 22000.
        if (frequency > 0) {
            currentFrequency = frequency;

            if ((currentFrequency > 22000)) {
                currentFrequency = 22000;
            } else if (currentFrequency < 1) {
                currentFrequency = 1;
            }
        }

        // Re-centres the bar so that the next relative drag starts from the newly set frequency.
        frequencySeekBar.setProgress(seekCenter);

        // In single mode both fields take the value and the left label becomes the active view,
        // whichever channel was selected before.
        if (singleFrequency) {
            leftFrequency = currentFrequency;
            rightFrequency = currentFrequency;

            activeFrequencyView = leftFrequencyView;
            activeFrequencyView.setText(AudioUtils.formatFrequency(currentFrequency));
        } else if (activeChannel == 1) {
            leftFrequency = currentFrequency;
            activeFrequencyView = leftFrequencyView;
            activeFrequencyView.setText(AudioUtils.formatFrequency(currentFrequency));
        } else {
            rightFrequency = currentFrequency;
            activeFrequencyView = rightFrequencyView;
            activeFrequencyView.setText(AudioUtils.formatFrequency(currentFrequency));
        }

        applyFrequencies();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Blue is the loading colour; showPlayingState uses red and showStoppedState uses green, all
     * applied to the info bar.
     */
    @Override
    public void showLoadingState() {
        infoBar.setBackgroundResource(R.color.colorBlue);
    }

    @Override
    public void showPlayingState() {
        infoBar.setBackgroundResource(R.color.colorRed);
    }

    @Override
    public void showStoppedState() {
        infoBar.setBackgroundResource(R.color.colorGreen);
    }
}
