/*
 * Sets up a full-screen window with no title bar, then runs the splash animation on the title
 * view, with the intent for the main screen built before the animation starts.
 */
package com.ralrelix.createmusic.signalgenerator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.tones.controls.SplashAnimationListener;

/**
 * The launcher: a splash whose animation's end opens the main screen.
 */
public class StartActivity extends AppCompatActivity {
	/**
	 * Set in onCreate before the animation listener is attached.
	 */
	public Intent nextIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);

		nextIntent = new Intent(this, MainActivity.class);
		Animation splash = AnimationUtils.loadAnimation(this, R.anim.splash);
		splash.setAnimationListener(new SplashAnimationListener(this));
		findViewById(R.id.tvStart_title).startAnimation(splash);
	}
}
