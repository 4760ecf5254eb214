/*
 * Handles every main-screen button by switching on the clicked view's id and acting directly on
 * MainActivity's public fields, the static ToneStore and ToneStates lists, and ToneController.
 * ToneStore.tones and ToneStates.states are parallel lists matched by index, so the add, clear and
 * remove paths here touch both. selectedIndex holds the chosen tone, or -1 for none.
 * parameterIndex picks which value the plus and minus buttons step: 1 for start frequency, 2 for
 * end frequency, 3 for duration and 4 for pause. Most dialogs opened here get the activity as
 * their listener, so their results flow back into it.
 */
package app.tones.controls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.util.AudioUtils;

import app.audio.ToneController;
import app.signal.tone.core.notes.NotePicker;
import app.ui.dialog.AboutAppDialog;
import app.ui.dialog.ExitProjectDialog;
import app.ui.dialog.SetModeFragment;
import app.ui.dialog.SetValueDialog;

import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;
import com.ralrelix.createmusic.signalgenerator.activGraphic.DemoGraphicActivity;
import com.ralrelix.createmusic.signalgenerator.activMelraRa.MelraRaActivity;

import java.util.Random;

public final class MainButtonListener implements View.OnClickListener {
    /**
     * Every case reads or writes this activity's public fields directly, so renaming or retyping
     * them there breaks this class.
     */
    public final MainActivity mainActivity;

    public MainButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Each case returns at its end; ids not listed reach default and are ignored.
        switch (v.getId()) {
            // Builds a fresh project of random tones and starts playing it, stopping playback
            // first so the controller is not running while the lists are rebuilt.
            case R.id.btnMain_random:
                ToneController.stop();
                // The id is reset before buildInfoText runs, so the info text reflects the reset
                // id.
                mainActivity.projectId = 0;
                mainActivity.projectInfoText.setText(mainActivity.buildInfoText());
                mainActivity.stateProject = "new_projects";
                ToneStore.clearTones();
                Random random = new Random();
                // nextInt(2) + 2 yields 2 or 3 tones.
                int tonesCount = random.nextInt(2) + 2;
                // leftStart falls in 400..799, and rightStart starts between 10 below and 9 above
                // it; e.g. leftStart 500 with nextInt(20) = 3 gives rightStart 493.
                double leftStart = random.nextInt(400) + 400;
                double rightStart = random.nextInt(20) + leftStart - 10.0;
                for (int i = 0; i < tonesCount; i++) {
                    // Each tone drifts from the previous one: left by -40..39 Hz and right by
                    // -10..9 Hz, so even the first tone differs from the starting values.
                    leftStart += random.nextInt(80) - 40;
                    rightStart += random.nextInt(20) - 10;
                    // nextInt(2) - 1 yields -1 or 0, so roughly half the tones are forced flat
                    // below.
                    int randomChoice = random.nextInt(2) - 1;
                    int duration;
                    int reversePing;

                    // A tone whose ends differ gets duration 20 and reverse 1; a tone with equal
                    // ends gets 0 and 0.
                    if (rightStart != leftStart) {
                        duration = 20;
                        reversePing = 1;
                    } else {
                        duration = 0;
                        reversePing = 0;
                    }

                    // A forced flat tone copies left onto right, so the next tone's right side
                    // drifts from this left value rather than from its own earlier track.
                    if (randomChoice < 0) {
                        rightStart = leftStart;
                        duration = 0;
                        reversePing = 0;
                    }

                    // The lists were just cleared, so addTone returns i, and the state added right
                    // after keeps ToneStates the same length.
                    ToneStore.addTone();
                    // Tone.setFrequencies rounds and clamps each end to 1..22000. The random walk
                    // stays roughly within 280..920 Hz, so it never reaches either limit.
                    ToneStore.setFrequencies(i, leftStart, rightStart);
                    ToneStore.setDurationAndPause(i, duration, 0);
                    ToneStore.setTypeAndReverse(i, 1, reversePing);
                    ToneStates.addDefaultState();
                }
                // The old selection would point at a replaced tone, so it is cleared before the
                // list is redrawn.
                mainActivity.selectedIndex = -1;
                mainActivity.refreshList();
                mainActivity.clearHighlights();
                ToneController.init(mainActivity);
                ToneController.mode = 0;
                ToneController.play();
                return;
            // Stops playback, then opens the mode dialog with the current mode name as "param1"
            // and the selected index, possibly -1, as "param2".
            case R.id.btnMain_SetModePlay:
                ToneController.stop();
                String modeName = ToneController.modeName;
                int toneIndex = mainActivity.selectedIndex;
                SetModeFragment modeFragment = new SetModeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", modeName);
                bundle.putInt("param2", toneIndex);
                modeFragment.setArguments(bundle);
                // The choice comes back through the activity, which is set as the fragment's
                // listener before the fragment is shown.
                modeFragment.listener = mainActivity;
                // Shows the dialog fragment through a fragment transaction
                modeFragment.show(mainActivity.getSupportFragmentManager(), "modePlayBack");
                return;
            case R.id.btnMain_play:
                // With no tones this button does nothing; otherwise the work is left to the
                // activity's updateDynamicState.
                if (ToneStore.getToneCount() > 0) {
                    mainActivity.updateDynamicState();
                }
                return;
            case R.id.btnMain_stop:
                ToneController.stop();
                return;
            case R.id.btnMain_exit:
                mainActivity.finish();
                return;
            // The left and right buttons pass -1 and 1 to changeParameter, while
            // ToneItemClickListener passes 0 after a row tap.
            case R.id.btnMain_setParametrL:
                mainActivity.changeParameter(-1);
                return;
            case R.id.btnMain_setParametrR:
                mainActivity.changeParameter(1);
                return;
            // Acts only when selectedIndex names an existing tone. parameterIndex then picks the
            // value to raise, and any value outside 1..4 leaves everything untouched.
            case R.id.btnMain_plus:
                if (mainActivity.selectedIndex < ToneStore.getToneCount() && mainActivity.selectedIndex >= 0) {
                    if (mainActivity.parameterIndex == 1) {
                        // Raises the start frequency by 1 Hz with a cap of 22000; e.g. 21999.5
                        // becomes 22000.5 and is cut back to 22000.0.
                        mainActivity.freqStartValue++;
                        if (mainActivity.freqStartValue > 22000.0) {
                            mainActivity.freqStartValue = 22000.0;
                        }
                        // ToneStore rounds and clamps again, so the stored value can differ from
                        // freqStartValue if AudioUtils.roundFrequency changes it.
                        ToneStore.setLeftFrequency(mainActivity.selectedIndex,
                                mainActivity.freqStartValue);
                        mainActivity.freqStartText.setText(AudioUtils.formatFrequency(mainActivity.freqStartValue));
                        // With reverse 0 the two ends are kept equal, so the end frequency follows
                        // and the d0 icon is shown. Reverse 1 shows d1 and any other non-zero
                        // value shows d2; in both cases the end is left as it was.
                        if (ToneStore.getReverse(mainActivity.selectedIndex) != 0) {
                            if (ToneStore.getReverse(mainActivity.selectedIndex) == 1) {
                                mainActivity.reverseImage
                                        .setImageResource(R.drawable.d1);
                            } else {
                                mainActivity.reverseImage
                                        .setImageResource(R.drawable.d2);
                            }
                        } else {
                            mainActivity.freqEndValue = mainActivity.freqStartValue;
                            ToneStore.setRightFrequency(mainActivity.selectedIndex,
                                    mainActivity.freqEndValue);
                            mainActivity.freqEndText
                                    .setText(AudioUtils.formatFrequency(mainActivity.freqEndValue));
                            mainActivity.reverseImage
                                    .setImageResource(R.drawable.d0);
                        }
                    } else if (mainActivity.parameterIndex == 2) {
                        // Works like the start case with the roles swapped: a reverse of 0 pulls
                        // the start frequency along with the end.
                        mainActivity.freqEndValue++;
                        if (mainActivity.freqEndValue > 22000.0) {
                            mainActivity.freqEndValue = 22000.0;
                        }
                        ToneStore.setRightFrequency(mainActivity.selectedIndex,
                                mainActivity.freqEndValue);
                        mainActivity.freqEndText.setText(AudioUtils.formatFrequency(mainActivity.freqEndValue));
                        if (ToneStore.getReverse(mainActivity.selectedIndex) != 0) {
                            if (ToneStore.getReverse(mainActivity.selectedIndex) == 1) {
                                mainActivity.reverseImage
                                        .setImageResource(R.drawable.d1);
                            } else {
                                mainActivity.reverseImage
                                        .setImageResource(R.drawable.d2);
                            }
                        } else {
                            mainActivity.freqStartValue = mainActivity.freqEndValue;
                            ToneStore.setLeftFrequency(mainActivity.selectedIndex,
                                    mainActivity.freqStartValue);
                            mainActivity.freqStartText
                                    .setText(AudioUtils.formatFrequency(mainActivity.freqStartValue));
                            mainActivity.reverseImage
                                    .setImageResource(R.drawable.d0);
                        }
                    } else if (mainActivity.parameterIndex == 3) {
                        // Duration steps within 0..100, and the seek bar is moved to the same
                        // value.
                        mainActivity.durationValue++;
                        if (mainActivity.durationValue > 100) {
                            mainActivity.durationValue = 100;
                        }
                        ToneStore.setDuration(mainActivity.selectedIndex,
                                mainActivity.durationValue);
                        mainActivity.durationText.setText(String.valueOf(
                                mainActivity.durationValue));
                        mainActivity.parameterSeekBar
                                .setProgress(mainActivity.durationValue);
                        // Duration and pause changes restart ToneController.source and return
                        // here, so applyTone below is reached only in the two frequency cases.
                        ToneController.source.restart();
                        return;
                    } else if (mainActivity.parameterIndex == 4) {
                        mainActivity.pauseValue++;
                        if (mainActivity.pauseValue > 100) {
                            mainActivity.pauseValue = 100;
                        }
                        ToneStore.setPause(mainActivity.selectedIndex,
                                mainActivity.pauseValue);
                        mainActivity.pauseText.setText(String.valueOf(
                                mainActivity.pauseValue));
                        mainActivity.parameterSeekBar
                                .setProgress(mainActivity.pauseValue);
                        ToneController.source.restart();
                        return;
                    } else {
                        return;
                    }
                    // Passes both current ends to the activity, including an end that was copied
                    // across because reverse is 0.
                    mainActivity.applyTone(mainActivity.selectedIndex,
                            mainActivity.freqStartValue, mainActivity.freqEndValue);
                }
                return;
            // Mirrors the plus button, with floors of 1.0 Hz for frequencies and 0 for duration
            // and pause.
            case R.id.btnMain_minus:
                if (mainActivity.selectedIndex < ToneStore.getToneCount() && mainActivity.selectedIndex >= 0) {
                    if (mainActivity.parameterIndex == 1) {
                        // e.g. a start of 1.5 drops to 0.5 and is raised back to 1.0.
                        mainActivity.freqStartValue = mainActivity.freqStartValue - 1;
                        if (mainActivity.freqStartValue < 1.0) {
                            mainActivity.freqStartValue = 1.0;
                        }
                        ToneStore.setLeftFrequency(mainActivity.selectedIndex,
                                mainActivity.freqStartValue);
                        mainActivity.freqStartText.setText(AudioUtils.formatFrequency(
                                mainActivity.freqStartValue));
                        // Same reverse handling as the plus button: a reverse of 0 copies this end
                        // onto the other.
                        if (ToneStore.getReverse(mainActivity.selectedIndex) != 0) {
                            if (ToneStore.getReverse(mainActivity.selectedIndex) == 1) {
                                mainActivity.reverseImage
                                        .setImageResource(R.drawable.d1);
                            } else {
                                mainActivity.reverseImage
                                        .setImageResource(R.drawable.d2);
                            }
                        } else {
                            mainActivity.freqEndValue = mainActivity.freqStartValue;
                            ToneStore.setRightFrequency(mainActivity.selectedIndex,
                                    mainActivity.freqEndValue);
                            mainActivity.freqEndText.setText(AudioUtils.formatFrequency(
                                    mainActivity.freqEndValue));
                            mainActivity.reverseImage
                                    .setImageResource(R.drawable.d0);
                        }
                    } else if (mainActivity.parameterIndex == 2) {
                        mainActivity.freqEndValue = mainActivity.freqEndValue - 1;
                        if (mainActivity.freqEndValue < 1.0) {
                            mainActivity.freqEndValue = 1.0;
                        }
                        ToneStore.setRightFrequency(mainActivity.selectedIndex,
                                mainActivity.freqEndValue);
                        mainActivity.freqEndText.setText(AudioUtils.formatFrequency(mainActivity.freqEndValue));
                        if (ToneStore.getReverse(mainActivity.selectedIndex) != 0) {
                            if (ToneStore.getReverse(mainActivity.selectedIndex) == 1) {
                                mainActivity.reverseImage
                                        .setImageResource(R.drawable.d1);
                            } else {
                                mainActivity.reverseImage
                                        .setImageResource(R.drawable.d2);
                            }
                        } else {
                            mainActivity.freqStartValue = mainActivity.freqEndValue;
                            ToneStore.setLeftFrequency(mainActivity.selectedIndex,
                                    mainActivity.freqStartValue);
                            mainActivity.freqStartText.setText(AudioUtils.formatFrequency(mainActivity.freqStartValue));
                            mainActivity.reverseImage
                                    .setImageResource(R.drawable.d0);
                        }
                    } else if (mainActivity.parameterIndex == 3) {
                        // Duration steps down to no less than 0, and the seek bar follows.
                        mainActivity.durationValue = mainActivity.durationValue - 1;
                        if (mainActivity.durationValue < 0) {
                            mainActivity.durationValue = 0;
                        }
                        ToneStore.setDuration(mainActivity.selectedIndex,
                                mainActivity.durationValue);
                        mainActivity.durationText.setText(String.valueOf(
                                mainActivity.durationValue));
                        mainActivity.parameterSeekBar
                                .setProgress(mainActivity.durationValue);
                        ToneController.source.restart();
                        return;
                    } else if (mainActivity.parameterIndex == 4) {
                        mainActivity.pauseValue = mainActivity.pauseValue - 1;
                        if (mainActivity.pauseValue < 0) {
                            mainActivity.pauseValue = 0;
                        }
                        ToneStore.setPause(mainActivity.selectedIndex,
                                mainActivity.pauseValue);
                        mainActivity.pauseText.setText(String.valueOf(
                                mainActivity.pauseValue));
                        mainActivity.parameterSeekBar
                                .setProgress(mainActivity.pauseValue);
                        ToneController.source.restart();
                        return;
                    } else {
                        return;
                    }
                    mainActivity.applyTone(mainActivity.selectedIndex,
                            mainActivity.freqStartValue, mainActivity.freqEndValue);
                }
                return;
            case R.id.btnMain_addtone:
                // With a tone selected, MelraRaActivity opens on that tone's values with its index
                // as "idTone". Otherwise "idTone" is -1, with defaults of 440.0 on both sides,
                // duration 0, pause 0, reverse 0 and type 1.
                if (mainActivity.selectedIndex >= 0) {
                    Intent intentPing = new Intent(mainActivity,
                            MelraRaActivity.class);
                    intentPing.putExtra("idTone", mainActivity.selectedIndex);
                    intentPing.putExtra("frequencyLeft",
                            ToneStore.getLeftFrequency(mainActivity.selectedIndex));
                    intentPing.putExtra("frequencyRight",
                            ToneStore.getRightFrequency(mainActivity.selectedIndex));
                    intentPing.putExtra("duration",
                            ToneStore.getDuration(mainActivity.selectedIndex));
                    intentPing.putExtra("pause",
                            ToneStore.getPause(mainActivity.selectedIndex));
                    intentPing.putExtra("reverse",
                            ToneStore.getReverse(mainActivity.selectedIndex));
                    intentPing.putExtra("type",
                            ToneStore.getType(mainActivity.selectedIndex));
                    mainActivity.startActivity(intentPing);
                    return;
                } else {
                    // Only the new-tone path preloads an interstitial; editing an existing tone
                    // opens the editor without one.
                    InterstitialAds.loadInterstitial(mainActivity);
                    Intent intentNav = new Intent(mainActivity,
                            MelraRaActivity.class);
                    intentNav.putExtra("idTone", -1);
                    intentNav.putExtra("frequencyLeft", 440.0);
                    intentNav.putExtra("frequencyRight", 440.0);
                    intentNav.putExtra("duration", 0);
                    intentNav.putExtra("pause", 0);
                    intentNav.putExtra("reverse", 0);
                    intentNav.putExtra("type", 1);
                    mainActivity.startActivity(intentNav);
                }
                return;
            // Opens the value dialog only when a tone is selected and parameterIndex is 1 or 2.
            // With a selection, playback is stopped even when no dialog follows.
            case R.id.btnMain_Edittone:
                if (mainActivity.selectedIndex >= 0) {
                    ToneController.stop();
                    // The dialog gets the current stored frequency and the tone index. Its
                    // listener is assigned right after construction, so the activity receives the
                    // result.
                    if (mainActivity.parameterIndex == 1)
                        new SetValueDialog(mainActivity, ToneStore
                                .getLeftFrequency(mainActivity.selectedIndex),
                                mainActivity.selectedIndex).listener = mainActivity;
                    else if (mainActivity.parameterIndex == 2)
                        new SetValueDialog(mainActivity, ToneStore
                                .getRightFrequency(mainActivity.selectedIndex),
                                mainActivity.selectedIndex).listener = mainActivity;
                }
                return;
            // Removes the selected tone from both lists at the same index so they stay aligned.
            case R.id.btnMain_RemoveTone:
                if (mainActivity.selectedIndex < ToneStore.getToneCount() && mainActivity.selectedIndex >= 0) {
                    // Playback is stopped only when the controller reports state 2, the same state
                    // the plus-tone and toggle paths check before touching playback.
                    if (ToneController.getState() == 2) {
                        ToneController.stop();
                    }
                    ToneStore.tones.remove(mainActivity.selectedIndex);
                    int tempIndex = mainActivity.selectedIndex;
                    ToneStates.states.remove(tempIndex);
                    tempIndex--;
                    for (int index = 0; index < ToneStates.states.size(); index++) {
                        if (index >= mainActivity.selectedIndex) {
                            tempIndex++;
                            ToneStates.states.set(index, ToneStates.states.get(tempIndex));
                        }
                    }

                    // The removed index no longer names the same tone, so selection and parameter
                    // choice reset to -1 and the seek bar returns to 50.
                    mainActivity.clearHighlights();
                    mainActivity.selectedIndex = -1;
                    mainActivity.parameterIndex = -1;
                    mainActivity.refreshList();
                    mainActivity.parameterSeekBar.setProgress(50);
                }
                return;
            // The dialog receives stateProject, which the random button sets to "new_projects".
            case R.id.btnMain_project:
                new ExitProjectDialog(mainActivity, mainActivity.stateProject)
                        .listener = mainActivity;
                return;
            case R.id.btnMain_about:
                new AboutAppDialog(mainActivity);
                return;
            case R.id.btnMain_clear:
                mainActivity.resetProject();
                return;
            // Starts loading an interstitial before opening the demo screen; the load is skipped
            // if an ad is already held.
            case R.id.btnMain_DemoGraphic:
                InterstitialAds.loadInterstitial(mainActivity);
                Intent intentGraphic = new Intent(mainActivity, DemoGraphicActivity.class);
                mainActivity.startActivity(intentGraphic);
                return;
            // Caps a project at 10 tones, the same limit the plus-tone button applies, and stops
            // playback before the note picker opens.
            case R.id.btnMain_Note:
                if (ToneStore.getToneCount() < 10) {
                    ToneController.stop();
                    new NotePicker(mainActivity)
                            .listener = mainActivity;
                } else {
                    Toast.makeText(mainActivity, "Full project.\nMaximum of 10 frequencies", Toast.LENGTH_SHORT).show();
                }
                return;
            // Appends a tone whose frequencies depend on its index; e.g. index 3 gets a start of
            // 452.0 and an end of 424.0, with duration 20, pause 0, type 1 and reverse 1.
            case R.id.btnMain_PlusTone:
                int indexPlus;
                if (ToneStore.getToneCount() < 10) {
                    indexPlus = ToneStore.addTone();
                    ToneStore.setFrequencies(indexPlus,
                            440.0 + (((double) indexPlus) * 4),
                            400.0 + (((double) indexPlus) * 8));
                    ToneStore.setDurationAndPause(indexPlus, 20, 0);
                    ToneStore.setTypeAndReverse(indexPlus, 1, 1);
                    // Keeps ToneStates the same length as ToneStore.
                    ToneStates.addDefaultState();
                    // When the controller is in state 2, playback is restarted by a stop followed
                    // by play after the new tone is added.
                    if (ToneController.getState() == 2) {
                        ToneController.stop();
                        ToneController.play();
                    }
                    // Selection is cleared before the list is redrawn, as after a random project.
                    mainActivity.parameterSeekBar.setProgress(50);
                    mainActivity.selectedIndex = -1;
                    mainActivity.refreshList();
                    mainActivity.clearHighlights();
                } else {
                    Toast.makeText(mainActivity, "Full project.\nMaximum of 10 frequencies", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                return;
        }
    }
}
