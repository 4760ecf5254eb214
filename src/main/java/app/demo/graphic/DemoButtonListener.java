/*
 * Routes clicks from the demo graphic screen's buttons to the activity: refresh, exit, paging the
 * graph to the begin, left or right view, a version dialog, and toggling the sound overlay. Most
 * actions touch graphicView only when activity.busy is 0. The paging buttons clear touchHold
 * whether or not the activity is busy.
 */
package app.demo.graphic;

import android.view.View;
import android.widget.ImageButton;

import app.ui.dialog.DemoVersionDialog;

import com.ralrelix.createmusic.signalgenerator.R;
import com.ralrelix.createmusic.signalgenerator.activGraphic.DemoGraphicActivity;

public final class DemoButtonListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnDemoGraphic_Update:
        // Refresh clears touchHold only when idle. The paging buttons below clear it even while
        // busy.
        if (activity.busy == 0) {
          activity.touchHold = 0;
          activity.graphicView.refresh();
        }
        break;
      case R.id.btnDemoGraphic_exit:
        activity.finish();
        break;
      case R.id.btnDemoGraphic_setBegin:
        activity.touchHold = 0;
        if (activity.busy == 0)
          activity.graphicView.setNextView(0);
        break;
      case R.id.btnDemoGraphic_setLeft:
        activity.touchHold = 0;
        if (activity.busy == 0)
          activity.graphicView.setNextView(1);
        break;
      case R.id.btnDemoGraphic_setRight:
        activity.touchHold = 0;
        if (activity.busy == 0)
          activity.graphicView.setNextView(2);
        break;
      case R.id.ibDemoGraphic_DemoVersion:
        DemoVersionDialog versionDialog = new DemoVersionDialog(activity);
        // The activity receives the dialog's callbacks through its listener field.
        versionDialog.listener = activity;
        break;
      case R.id.ivDemoGraphic_setViewSound:
        if (activity.busy == 0) {
          // Flips between 1 and 0, and any value other than 1 counts as off. demoButton's selected
          // state follows the new value, and refresh then redraws the view.
          if (activity.graphicView.getVisibleSound() == 1) {
            activity.graphicView.setVisibleSound(0);
            demoButton.setSelected(false);
          } else {
            activity.graphicView.setVisibleSound(1);
            demoButton.setSelected(true);
          }
          activity.graphicView.refresh();
        }
        break;
    }
  }

  public DemoButtonListener(DemoGraphicActivity activity, ImageButton demoButton) {
    this.activity = activity;
    this.demoButton = demoButton;
  }

  public final DemoGraphicActivity activity;
  public final ImageButton demoButton;
}
