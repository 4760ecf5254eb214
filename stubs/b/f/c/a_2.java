package b.f.c;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the AndroidX permission check: the platform's own, -1 when not granted.
 */
public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
