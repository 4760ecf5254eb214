/*
 * Handles the permission screen's two buttons by view id. The settings button opens this app's
 * system details page, where permissions can be granted, and the exit button finishes the
 * activity. Clicks from any other view do nothing.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ralrelix.createmusic.signalgenerator.R;
import com.ralrelix.createmusic.signalgenerator.activPermissions.PermissionsActivity;

public final class PermissionClickListener implements View.OnClickListener
{
	public final PermissionsActivity activity;

	public PermissionClickListener(PermissionsActivity activity) {
		this.activity = activity;
	}

    @Override
	public final void onClick(final View view) {
		switch (view.getId()) {
			case R.id.btnPermission_Seting:
				Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package: URI picks which app's details page opens, here the activity's own
				// package.
				i.setData(Uri.parse("package:" + activity.getPackageName()));
				activity.startActivity(i);
				break;
			case R.id.btnPermission_exit:
				activity.finish();
				break;
		}
	}
}
