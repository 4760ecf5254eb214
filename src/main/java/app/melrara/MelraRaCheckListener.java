/*
 * Handles the reverse checkbox and the sound-mode switch on the MelraRa screen. The reverse box
 * sets reverseMode to 1 or 2, updates its own icon and label, and pushes the mode to the shared
 * tone source. The switch stops playback first, then chooses a two-frequency mode with the right
 * channel active, or a single-frequency mode with the left channel active.
 */
package app.melrara;

import android.widget.CompoundButton;

import app.audio.ToneController;

import com.ralrelix.createmusic.signalgenerator.R;
import com.ralrelix.createmusic.signalgenerator.activMelraRa.MelraRaActivity;

public final class MelraRaCheckListener implements CompoundButton.OnCheckedChangeListener {
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean flag) {
    switch (button.getId()) {
      default: 
          break;
      case R.id.cbMelraRa_Reverse:
        if (flag) {
          activity.reverseMode = 1;
          activity.reverseCheckBox.setButtonDrawable(R.drawable.d1);
          activity.reverseCheckBox.setText(R.string.no_inverse);
        } else {
          activity.reverseMode = 2;
          activity.reverseCheckBox.setButtonDrawable(R.drawable.d2);
          activity.reverseCheckBox.setText(R.string.inverse);
        }
        // The mode is sent to the source at once. The play handler sends reverseMode again before
        // it starts.
        ToneController.source.setCurveType(activity.reverseMode);
        break;
      case R.id.swMelraRa_SetStateSound:
        // Playback stops and the stopped look is shown for either switch position, before any mode
        // field changes.
        ToneController.stop();
        activity.showStoppedState();
        if (flag) {
          activity.activeChannel = 2;
          activity.singleFrequency = false;
          activity.showDualMode();
          // A zero duration becomes 20 on entering dual mode. The seek bar is aimed at duration
          // (seekMode 2), and currentValueView at its label, before applyDuration runs.
          if (activity.duration == 0) {
            activity.duration = 20;
            activity.seekMode = 2;
            activity.durationValue.setText(String.valueOf(activity.duration));
            activity.durationSeekBar.setProgress(activity.duration);
            activity.currentValueView = activity.durationValue;
            activity.applyDuration();
          }
          activity.selectRightChannel();
        } else {
          // Leaving it resets reverseMode to 0 and copies left into right, so both ends start
          // equal. singleFrequency true pairs with showSingleMode here.
          activity.reverseMode = 0;
          activity.activeChannel = 1;
          activity.singleFrequency = true;
          activity.rightFrequency = activity.leftFrequency;
          activity.showSingleMode();
          activity.selectLeftChannel();
        }
    }
  }

  public MelraRaCheckListener(MelraRaActivity activity) {
    this.activity = activity;
  }

  public final MelraRaActivity activity;
}
