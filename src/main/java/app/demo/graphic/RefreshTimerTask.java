/*
 * Timer task that, on each tick, posts a ViewAdvanceRunnable to the activity's UI thread, because
 * views must be changed there.
 */
package app.demo.graphic;

import com.ralrelix.createmusic.signalgenerator.activGraphic.DemoGraphicActivity;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
  @Override
  public void run() {
    this.activity.runOnUiThread(new ViewAdvanceRunnable(this));
  }

  public RefreshTimerTask(DemoGraphicActivity activity) {
    super();
    this.activity = activity;
  }

  public final DemoGraphicActivity activity;
}
