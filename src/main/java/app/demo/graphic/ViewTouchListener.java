/*
 * Tracks a press on the graph view through the activity's touchHold flag and steps the view once
 * on each press. It returns true for every event, so it keeps receiving the gesture, including the
 * ACTION_UP that clears the hold.
 */
package app.demo.graphic;

import android.view.MotionEvent;
import android.view.View;

import com.ralrelix.createmusic.signalgenerator.activGraphic.DemoGraphicActivity;

public final class ViewTouchListener implements View.OnTouchListener {
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      default:
        // Other actions, such as ACTION_MOVE or ACTION_CANCEL, leave touchHold as it is.
        break;
      // ACTION_DOWN starts a hold and asks for view 2 when idle; ACTION_UP ends the hold.
      case MotionEvent.ACTION_DOWN:
        activity.touchHold = 1;
        if (activity.busy == 0)
          activity.graphicView.setNextView(2);
        break;
      case MotionEvent.ACTION_UP:
        activity.touchHold = 0;
    }
    
    return true;
  }

  public ViewTouchListener(DemoGraphicActivity activity) {
    this.activity = activity;
  }

  public final DemoGraphicActivity activity;
}
