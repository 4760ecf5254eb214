/*
 * Dialog fragment for choosing the playback mode name and each tone's reverse code. onCreate reads
 * the mode name and starting tone from the arguments. onCreateView copies every tone's reverse
 * code from ToneStore into a modes array, highlights the starting tone's button and checks the
 * radio button for the mode name. It then hands the views, the array and the tone count to one
 * SetModeButtonListener shared by all buttons.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.tones.controls.ToneStore;
import com.ralrelix.createmusic.signalgenerator.R;

public class SetModeFragment extends DialogFragment {
    /**
     * Must be a MainActivity by the time Apply, Default or Cancel is tapped, because the button
     * listener casts it.
     */
    public SetModeListener listener;
    /**
     * onCreateView calls equals on this, so the "param1" argument must be present.
     */
    public String modeName;
    /**
     * Zero-based index of the tone being edited; the label shows it plus one.
     */
    public int position;
    /**
     * Code passed to setPlaybackMode: 0 after onCreate, then 0, 1 or 2 from Apply, Default or
     * Cancel.
     */
    public int mode;
    /**
     * Mode button currently shown as activated; it stays null when there are no tones.
     */
    public Button activeButton;

    public interface SetModeListener {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.modeName = getArguments().getString("param1");
            this.position = getArguments().getInt("param2", 0);
            this.mode = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setmode, container, false);

        RadioGroup rgMode = view.findViewById(R.id.rgSetModePlay_RGr_Mode);
        RadioButton rbMode1 = view.findViewById(R.id.rbSetModePlay_RB_Mode_1);
        RadioButton rbMode2 = view.findViewById(R.id.rbSetModePlay_RB_Mode_2);
        Button btnApply = view.findViewById(R.id.btnSetMode_Apply);
        Button btnCancel = view.findViewById(R.id.btnSetMode_Cancel);
        Button btnDefault = view.findViewById(R.id.btnSetMode_Default);
        Button btnSetPosition = view.findViewById(R.id.btnSetModePlay_SetPosition);
        TextView tvPosition = view.findViewById(R.id.tvSetModePlay_Position);
        Button btnSingle = view.findViewById(R.id.imbSetModePlay_Single);
        Button btnReverse1 = view.findViewById(R.id.imbSetModePlay_Reverse1);
        Button btnReverse2 = view.findViewById(R.id.imbSetModePlay_Reverse2);
        btnSingle.setActivated(false);
        btnReverse1.setActivated(false);
        btnReverse2.setActivated(false);
        int toneCount = ToneStore.getToneCount();
        int[] modes = new int[toneCount];
        if (toneCount > 0) {
            // Only negative positions are clamped, so the caller must pass a position below the
            // tone count.
            if (position < 0) position = 0;
            for (int count = toneCount, i = 0; i < count; i++) {
                modes[i] = ToneStore.getReverse(i);
            }
            tvPosition.setText(String.valueOf(position + 1));
            // Example: if the tone at position has code 2, Reverse2 is highlighted and becomes
            // activeButton; any code other than 1 or 2 falls to single.
            if (modes[position] == 1) {
                activeButton = btnReverse1;
                btnReverse1.setActivated(true);
            } else if (modes[position] == 2) {
                activeButton = btnReverse2;
                btnReverse2.setActivated(true);
            } else {
                activeButton = btnSingle;
                btnSingle.setActivated(true);
            }
        }
        if (this.modeName.equals("staticMode")) {
            rbMode1.setChecked(true);
            rbMode2.setChecked(false);
        } else {
            rbMode1.setChecked(false);
            rbMode2.setChecked(true);
        }

        // Registered after the initial setChecked calls, so setting up the radio buttons does not
        // rewrite modeName.
        rgMode.setOnCheckedChangeListener(new ModeChangeListener(this));

        SetModeButtonListener listener = new SetModeButtonListener(this, toneCount, modes, btnReverse1, btnReverse2, btnSingle, tvPosition);
        btnApply.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        btnDefault.setOnClickListener(listener);

        if (toneCount > 0) {
            btnSingle.setOnClickListener(listener);
            btnSetPosition.setOnClickListener(listener);
            btnReverse1.setOnClickListener(listener);
            btnReverse2.setOnClickListener(listener);
        } else {
            // With no tones there is nothing to edit, so the per-tone buttons stay disabled and
            // never get the listener.
            btnSingle.setEnabled(false);
            btnSetPosition.setEnabled(false);
            btnReverse1.setEnabled(false);
            btnReverse2.setEnabled(false);
        }
        return view;
    }
}
