package com.ralrelix.createmusic.signalgenerator.activPermissions;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.PermissionClickListener;

import com.ralrelix.createmusic.signalgenerator.R;

/**
 * Shown when the microphone or storage permission was refused: opens this app's settings page, or closes.
 */
public class PermissionsActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permissions);
		PermissionClickListener listener = new PermissionClickListener(this);
		findViewById(R.id.btnPermission_Seting).setOnClickListener(listener);
		findViewById(R.id.btnPermission_exit).setOnClickListener(listener);
	}
}
