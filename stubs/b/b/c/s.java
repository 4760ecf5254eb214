package b.b.c;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the AndroidX dialog base: a platform Dialog.
 */
public class s extends Dialog {

    public s(Context context, int themeResId) {
        super(context, themeResId);
    }
}
