/*
 * Runs on the UI thread for RefreshTimerTask and, when the activity is idle, advances the graph
 * the same way the right button does.
 */
package app.demo.graphic;

public final class ViewAdvanceRunnable implements Runnable {
  @Override
  public final void run() {
    if (this.task.activity.busy == 0) this.task.activity.graphicView.setNextView(2);
  }

  public ViewAdvanceRunnable(RefreshTimerTask task) {
    this.task = task;
  }

  public final RefreshTimerTask task;
}
