package b.b.c;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the AndroidX alert dialog and its builder, over the platform Dialog. The builder
 * takes one view and creates a dialog that shows it.
 */
public class g extends s {

    public g(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The builder's settings; f is whether the created dialog can be cancelled. */
    public static class Params {
        public final Context context;
        public View view;
        public boolean f = true;

        public Params(Context context) {
            this.context = context;
        }
    }

    public static class a_2 {
        public final Params a;

        public a_2(Context context) {
            a = new Params(context);
        }

        public a_2 b(View view) {
            a.view = view;
            return this;
        }

        public g a() {
            g dialog = new g(a.context, 0);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(a.view);
            dialog.setCancelable(a.f);
            return dialog;
        }
    }
}
