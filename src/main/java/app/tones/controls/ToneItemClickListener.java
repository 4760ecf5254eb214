/*
 * Makes a tapped list row the selected tone. It records the row position as selectedIndex, clears
 * highlights, and points the activity's text and image fields at that row's views, so later plus
 * and minus edits write straight into the tapped row. It then calls changeParameter(0).
 */
package app.tones.controls;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrelix.createmusic.signalgenerator.MainActivity;
import com.ralrelix.createmusic.signalgenerator.R;

public final class ToneItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity mainActivity;

    public ToneItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter position is used directly as the index into ToneStore and ToneStates.
        mainActivity.selectedIndex = position;
        mainActivity.clearHighlights();
        mainActivity.freqStartText = (TextView) view
                .findViewById(R.id.tvMainContent_frStart);
        mainActivity.freqEndText = (TextView) view
                .findViewById(R.id.tvMainContent_frEnd);
        mainActivity.durationText = (TextView) view
                .findViewById(R.id.tvMainContent_Duration);
        mainActivity.pauseText = (TextView) view
                .findViewById(R.id.tvMainContent_Pause);
        mainActivity.reverseImage = (ImageView) view
                .findViewById(R.id.imvMainContent_Reverse);
        mainActivity.changeParameter(0);
    }
}
