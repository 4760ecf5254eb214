package app.dialog;

import android.content.Context;

import b.f.c.a_2;

public class PermissionChecker
{
	public final Context context;
	
	public PermissionChecker(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns true as soon as the check gives -1 for any permission. With no permissions it
	 * returns false.
	 */
	public boolean hasMissingPermission(String... permissions) {
		for(String permission : permissions) {
			if(a_2.a(context,permission)==-1) return true;
		}
		return false;
	}
}
