/*
 * Flips an item's enabled flag when its list row is tapped, then rebuilds the selection and tells
 * the list adapter to redraw.
 */
package app.demo.graphic;

import android.view.View;
import android.widget.AdapterView;

import com.ralrelix.createmusic.signalgenerator.activGraphic.DemoGraphicActivity;

public final class ItemToggleListener implements AdapterView.OnItemClickListener {
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // Only 0 becomes 1, and every other value becomes 0.
    GraphicState.enabled.set(position, GraphicState.enabled.get(position) == 0 ? 1 : 0);
    GraphicState.rebuildSelection();
    activity.listAdapter.notifyDataSetChanged();
  }

  public ItemToggleListener(DemoGraphicActivity activity) {
    this.activity = activity;
  }

  public final DemoGraphicActivity activity;
}
