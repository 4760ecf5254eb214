/*
 * Click handler bound to one list row. It flips that tone's ToneStates flag between 1 and 0 and
 * recolours the clicked view to match. When ToneController reports state 2, it also asks the
 * activity to update playback via updateDynamicState.
 */
package app.tones.controls;

import android.view.View;

import app.audio.ToneController;

import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;

public final class ToneToggleListener implements View.OnClickListener {
    public final MainActivity.ToneListAdapter contentHolder;
    public final int position;

    public ToneToggleListener(MainActivity.ToneListAdapter contentHolder, int position) {
        this.contentHolder = contentHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Any stored value other than 1 becomes 1.
        if (ToneStates.getState(position) == 1)
            ToneStates.states.set(position, 0);
        else
            ToneStates.states.set(position, 1);
        v.setBackgroundResource(ToneStates.getState(position) == 1 ? R.color.colorGreyGreen : R.color.colorGreyRed);
        if (ToneController.getState() == 2) {
            contentHolder.activity.updateDynamicState();
        }
    }
}
