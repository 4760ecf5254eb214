/*
 * Handles every button of the mode fragment. The three mode buttons store a code at
 * fragment.position in the shared modes array and move the activated highlight. The position
 * button steps through the tones. Apply, Default and Cancel set fragment.mode to 0, 1 or 2 and
 * report it with modeName to MainActivity.setPlaybackMode. Edits stay in modes until Apply writes
 * them into ToneStore.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.tones.controls.ToneStore;
import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;

public final class SetModeButtonListener implements View.OnClickListener {
    public final SetModeFragment fragment;
    public final int modeCount;
    /**
     * Working copy of each tone's reverse code, indexed by tone: 0 single, 1 and 2 the two reverse
     * buttons. SetModeFragment filled it from ToneStore.
     */
    public final int[] modes;
    public final Button reverse1Button;
    public final Button reverse2Button;
    public final Button singleButton;
    public final TextView positionText;

    public SetModeButtonListener(SetModeFragment fragment, int modeCount, int[] modes, Button reverse1Button, Button reverse2Button, Button singleButton, TextView positionText) {
        this.fragment = fragment;
        this.modeCount = modeCount;
        this.modes = modes;
        this.reverse1Button = reverse1Button;
        this.reverse2Button = reverse2Button;
        this.singleButton = singleButton;
        this.positionText = positionText;
    }

    @Override
    public final void onClick(View view) {
        int i;
        switch (view.getId()) {
            case R.id.imbSetModePlay_Single:
                // Clearing the old highlight first keeps exactly one mode button activated.
                // activeButton is non-null here because these buttons get this listener only when
                // there are tones, and in that case the fragment has already set it.
                fragment.activeButton.setActivated(false);
                modes[fragment.position] = 0;
                fragment.activeButton = singleButton;
                singleButton.setActivated(true);
                return;
            case R.id.imbSetModePlay_Reverse2:
                fragment.activeButton.setActivated(false);
                modes[fragment.position] = 2;
                fragment.activeButton = reverse2Button;
                reverse2Button.setActivated(true);
                return;
            case R.id.imbSetModePlay_Reverse1:
                fragment.activeButton.setActivated(false);
                modes[fragment.position] = 1;
                fragment.activeButton = reverse1Button;
                reverse1Button.setActivated(true);
                return;
            case R.id.btnSetModePlay_SetPosition:
                // Example: with modeCount 3 and position 2, position becomes 3 and wraps to 0, and
                // the one-based label then shows 1.
                int position = fragment.position + 1;
                fragment.position = position;
                if (position >= modeCount) {
                    fragment.position = 0;
                }
                // The highlight follows the stored code of the newly selected tone; any code other
                // than 1 or 2 shows as single.
                if (modes[fragment.position] == 1) {
                    fragment.activeButton.setActivated(false);
                    fragment.activeButton = reverse1Button;
                    reverse1Button.setActivated(true);
                } else if (modes[fragment.position] == 2) {
                    fragment.activeButton.setActivated(false);
                    fragment.activeButton = reverse2Button;
                    reverse2Button.setActivated(true);
                } else {
                    fragment.activeButton.setActivated(false);
                    fragment.activeButton = singleButton;
                    singleButton.setActivated(true);
                }
                positionText.setText(String.valueOf(fragment.position + 1));
                return;
            case R.id.btnSetMode_Apply:
                fragment.mode = 0;
                // Writes modes[i] into tone i of ToneStore, so the store must still hold at least
                // modeCount tones.
                if (modeCount > 0) for (i = 0; i < modeCount; ++i) {
                    ToneStore.tones.get(i).reverse = modes[i];
                    // Single mode: the right channel takes the left channel's frequency
                    if (modes[i] == 0) {
                        ToneStore.setRightFrequency(i, ToneStore.getLeftFrequency(i));
                    }
                }
                ((MainActivity) fragment.listener).setPlaybackMode(fragment.mode, fragment.modeName);
                return;
            case R.id.btnSetMode_Default:
                // Default and Cancel only report their code and never write modes into ToneStore,
                // so edits made in the fragment are dropped.
                fragment.mode = 1;
                ((MainActivity) fragment.listener).setPlaybackMode(fragment.mode, fragment.modeName);
                return;
            case R.id.btnSetMode_Cancel:
                fragment.mode = 2;
                ((MainActivity) fragment.listener).setPlaybackMode(fragment.mode, fragment.modeName);
        }
    }
}
