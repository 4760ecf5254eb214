/*
 * Keeps SetModeFragment.modeName in step with the radio group. The first mode button gives
 * "staticMode", and any other checked id gives "dynamicMode"; SetModeButtonListener later reports
 * that name.
 */
package app.ui.dialog;

import android.widget.RadioGroup;

import com.ralrelix.createmusic.signalgenerator.R;

public final class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SetModeFragment fragment;

    public ModeChangeListener(SetModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int rb_id) {
        this.fragment.modeName = rb_id == R.id.rbSetModePlay_RB_Mode_1 ? "staticMode" : "dynamicMode";
    }
}
