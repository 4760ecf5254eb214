/*
 * Maps the left and right checkboxes onto GraphicState.leftMode and rightMode, with 1 for checked
 * and 0 for unchecked, and rebuilds the selection after each change.
 */
package app.demo.graphic;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralrelix.createmusic.signalgenerator.R;

public final class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean flag) {
    switch (button.getId()) {
      // Any other id resets both modes to 1. The first rebuild is superseded by the second one,
      // made after rightMode is set.
      default: 
        GraphicState.leftMode = 1;
        GraphicState.rebuildSelection();
        GraphicState.rightMode = 1;
        GraphicState.rebuildSelection();
        break;
      case R.id.chbDemoGraphic_Left:
        // The checked state is read from the stored box, not from the flag argument.
        if (leftBox.isChecked())
          GraphicState.leftMode = 1;
        else GraphicState.leftMode = 0;
        GraphicState.rebuildSelection();
        break;
      case R.id.chbDemoGraphic_Right:
        if (rightBox.isChecked())
          GraphicState.rightMode = 1;
        else GraphicState.rightMode = 0;
        GraphicState.rebuildSelection();
        break;
    }
  }

  public SoundCheckListener(CheckBox leftBox, CheckBox rightBox) {
    this.leftBox = leftBox;
    this.rightBox = rightBox;
  }

  public final CheckBox leftBox;
  public final CheckBox rightBox;
}
