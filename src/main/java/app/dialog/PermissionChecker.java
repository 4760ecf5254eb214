package app.dialog;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker
{
	public final Context context;
	
	public PermissionChecker(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns true as soon as any permission is denied. With no permissions it
	 * returns false.
	 */
	public boolean hasMissingPermission(String... permissions) {
		for(String permission : permissions) {
			if(ContextCompat.checkSelfPermission(context,permission)==PackageManager.PERMISSION_DENIED) return true;
		}
		return false;
	}
}
