/*
 * Dispatches every click on the MelraRa screen to activity state and the shared ToneController
 * source. The buttons cover play and stop, choosing which channel's frequency is edited, stepping
 * the frequency, duration and pause, choosing the waveform, and saving to ToneStore either as a
 * new tone or over activity.toneId. Play pushes every setting to the source together, while most
 * other handlers change activity fields and leave display and applying to activity helpers.
 */
package app.melrara;

import android.view.View;

import app.tones.controls.ToneStates;
import app.tones.controls.ToneStore;
import app.audio.ToneController;
import app.ui.dialog.SetValueDialog;
import app.util.AudioUtils;

import com.ralrelix.createmusic.signalgenerator.R;
import com.ralrelix.createmusic.signalgenerator.activMelraRa.MelraRaActivity;

public final class MelraRaClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      default:
        break;
      case R.id.btnMelraRa_stop:
        ToneController.stop();
        activity.showStoppedState();
        break;
      case R.id.btnMelraRa_play:
        // Play stops the tone first and resends every parameter before starting, so edits made
        // since the last start take effect.
        ToneController.stop();
        ToneController.source.setWaveform(activity.waveType);
        ToneController.source.setDuration(activity.duration);
        ToneController.source.setRepeatCount(activity.pause);
        ToneController.source.setCurveType(activity.reverseMode);
        // Single mode passes leftFrequency as a constant, and dual mode passes the left-to-right
        // range.
        if (activity.singleFrequency) {
          ToneController.source.setConstant(activity.leftFrequency);
        } else {
          ToneController.source.setRange(activity.leftFrequency, activity.rightFrequency);
        }
        // start is called only when source.state is 0.
        if (ToneController.source.state == 0)
          ToneController.source.start();
        break;
      case R.id.btnMelraRa_go_main:
        activity.finish();
        break;
      case R.id.tvMelraRa_TitleStart:
        activity.leftFrequencyView.setFocusable(true);
        activity.selectLeftChannel();
        break;
      case R.id.tvMelraRa_TitleEnd:
        activity.rightFrequencyView.setFocusable(true);
        activity.selectRightChannel();
        break;
      case R.id.tvMelraRa_ValueFrStart:
        activity.selectLeftChannel();
        // The dialog is seeded with the current left frequency, with -1 passed as given. Playback
        // stops before the dialog is created, and the activity receives its result as listener.
        double frequency = activity.leftFrequency;
        ToneController.stop();
        activity.showStoppedState();
        SetValueDialog setValueDialog1 = new SetValueDialog(activity, frequency, -1);
        setValueDialog1.listener = activity;
        break;
      case R.id.tvMelraRa_ValueFrEnd:
        activity.selectRightChannel();
        // Reuses the frequency variable declared in the earlier case, since all cases share one
        // switch scope.
        frequency = activity.rightFrequency;
        ToneController.stop();
        activity.showStoppedState();
        SetValueDialog setValueDialog2 = new SetValueDialog(activity, frequency, -1);
        setValueDialog2.listener = activity;
        break;
      // Copies the active side's frequency onto the other. With singleFrequency true, left always
      // wins; otherwise activeChannel 1 copies left and 2 copies right. Any other channel changes
      // nothing but still reapplies the range.
      case R.id.tvMelraRa_S_E:
        if (activity.singleFrequency) {
          frequency = activity.leftFrequency;
          activity.rightFrequency = frequency;
          activity.currentFrequency = frequency;
          activity.leftFrequencyView.setText(AudioUtils.formatFrequency(frequency));
          activity.activeFrequencyView = activity.leftFrequencyView;
          // Single mode updates only the left label, and the source takes the value as a constant,
          // not as a range.
          ToneController.source.setConstant(activity.leftFrequency);
        } else {
          int channel = activity.activeChannel;
          if (channel == 1) {
            frequency = activity.leftFrequency;
            activity.rightFrequency = frequency;
            activity.currentFrequency = frequency;
            activity.leftFrequencyView.setText(AudioUtils.formatFrequency(frequency));
            activity.rightFrequencyView.setText(AudioUtils.formatFrequency(activity.leftFrequency));
            activity.activeFrequencyView = activity.leftFrequencyView;
          } else if (channel == 2) {
            frequency = activity.rightFrequency;
            activity.leftFrequency = frequency;
            activity.currentFrequency = frequency;
            activity.rightFrequencyView.setText(AudioUtils.formatFrequency(frequency));
            activity.leftFrequencyView.setText(AudioUtils.formatFrequency(activity.rightFrequency));
            activity.activeFrequencyView = activity.rightFrequencyView;
          }
          ToneController.source.setRange(activity.leftFrequency, activity.rightFrequency);
        }
        break;
      case R.id.btnMelraRa_minus:
        // seekMode 2 steps duration and 1 steps pause, each clamped to 0..100. Both share
        // the duration seek bar, so it shows whichever is active.
        switch (activity.seekMode) {
          default: break;
          case 2:
            // For example, minus at duration 0 gives -1, which is clamped back to 0. The label,
            // the seek bar and applyDuration then all see 0.
            activity.duration--;
            if (activity.duration < 0)
              activity.duration = 0;
            activity.durationValue.setText(String.valueOf(activity.duration));
            activity.durationSeekBar.setProgress(activity.duration);
            activity.applyDuration();
            break;
          case 1:
            activity.pause--;
            if (activity.pause < 0)
              activity.pause = 0;
            activity.pauseValue.setText(String.valueOf(activity.pause));
            activity.durationSeekBar.setProgress(activity.pause);
            activity.applyPause();
        }
        break;
      case R.id.btnMelraRa_plus:
        switch (activity.seekMode) {
          default: break;
          case 2:
            // Plus at 100 gives 101, which is clamped to 100 before display and applyDuration.
            activity.duration++;
            if (activity.duration > 100)
              activity.duration = 100;
            activity.durationValue.setText(String.valueOf(activity.duration));
            activity.durationSeekBar.setProgress(activity.duration);
            activity.applyDuration();
            break;
          case 1:
            activity.pause++;
            if (activity.pause > 100)
              activity.pause = 100;
            activity.pauseValue.setText(String.valueOf(activity.pause));
            activity.durationSeekBar.setProgress(activity.pause);
            activity.applyPause();
        }
        break;
      case R.id.btnMelraRa_valueminus:
        // No limit is applied here, so minus at 0.5 leaves currentFrequency at -0.5 when
        // adjustFrequency takes it over.
        activity.currentFrequency -= 1.0;
        activity.adjustFrequency();
        break;
      case R.id.btnMelraRa_valueplus001:
        // 0.01 is not exact in double arithmetic, so repeated presses can drift slightly from the
        // decimal sum.
        activity.currentFrequency += 0.01;
        activity.adjustFrequency();
        break;
      case R.id.btnMelraRa_valueplus01:
        activity.currentFrequency += 0.1;
        activity.adjustFrequency();
        break;
      case R.id.btnMelraRa_valueplus:
        activity.currentFrequency += 1.0;
        activity.adjustFrequency();
        break;
      case R.id.btnMelraRa_sine:
        // Each waveform button sets waveType to a value from 1 to 4. applyWaveType runs first,
        // then selectWaveType receives the same value.
        activity.waveType = 1;
        activity.applyWaveType();
        activity.selectWaveType(activity.waveType);
        break;
      case R.id.btnMelraRa_square:
        activity.waveType = 2;
        activity.applyWaveType();
        activity.selectWaveType(activity.waveType);
        break;
      case R.id.btnMelraRa_triangle:
        activity.waveType = 3;
        activity.applyWaveType();
        activity.selectWaveType(activity.waveType);
        break;
      case R.id.btnMelraRa_sawplus:
        activity.waveType = 4;
        activity.applyWaveType();
        activity.selectWaveType(activity.waveType);
        break;
      case R.id.btnMelraRa_asNew:
        // Caps the store at 10 tones. When ToneStore already holds 10 or more, nothing is saved,
        // but the screen still closes.
        if (ToneStore.getToneCount() < 10) {
          // Fields are validated before they are read, so the stored values are the validated
          // ones.
          activity.validateValues();
          // The id returned by addTone addresses the new entry for all three setters, and
          // addDefaultState adds a ToneStates entry alongside it.
          int melraRaId = ToneStore.addTone();
          ToneStore.setFrequencies(melraRaId, activity.leftFrequency, activity.rightFrequency);
          ToneStore.setDurationAndPause(melraRaId, activity.duration, activity.pause);
          ToneStore.setTypeAndReverse(melraRaId, activity.waveType, activity.reverseMode);
          ToneStates.addDefaultState();
        }
        activity.finish();
        break;
      case R.id.btnMelraRa_change:
        activity.validateValues();
        // Overwrites the tone at activity.toneId, with no count check, using the same
        // validate-then-store order as saving a new tone.
        ToneStore.setFrequencies(activity.toneId, activity.leftFrequency, activity.rightFrequency);
        ToneStore.setDurationAndPause(activity.toneId, activity.duration, activity.pause);
        ToneStore.setTypeAndReverse(activity.toneId, activity.waveType, activity.reverseMode);
        activity.finish();
        break;
      case R.id.tvMelraRa_setPause:
        // The pause label selects seekMode 1 and the duration label selects 2, which the minus and
        // plus buttons then read.
        activity.selectSeekMode(1);
        break;
      case R.id.tvMelraRa_setDuration:
        activity.selectSeekMode(2);
        break;
    }
  }

  public MelraRaClickListener(MelraRaActivity activity) {
    this.activity = activity;
  }

  public final MelraRaActivity activity;
}
