/*
 * Moves on from the start screen when its animation ends, launching the activity's nextIntent and
 * then finishing the start activity.
 */
package app.tones.controls;

import android.view.animation.Animation;

import com.ralrelix.createmusic.signalgenerator.StartActivity;

public class SplashAnimationListener implements Animation.AnimationListener {

    public final StartActivity activity;

    public SplashAnimationListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // nextIntent must already be set on the activity by the time the animation ends.
        activity.startActivity(activity.nextIntent);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
