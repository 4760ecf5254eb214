package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import b.b.c.g;
import com.ralrelix.createmusic.signalgenerator.R;

/**
 * Shows a separately built dialog whose whole view acts as one button leading to a store page.
 */
public class DemoVersionDialog extends b.b.c.g {
    public final Context context;
    /**
     * Must hold a DemoGraphicActivity before the view is tapped, because DemoStoreListener casts
     * it.
     */
    public DemoVersionListener listener;

    public interface DemoVersionListener {
    }

    public DemoVersionDialog(Context context) {
        super(context, 0);
        this.context = context;
        g.a_2 builder = new g.a_2(context);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_demoversion, (ViewGroup) this.findViewById(R.id.llDialog_DemoVersion));
        builder.b(view);
        final g dialog = builder.a();
        builder.a.f = true;
        view.setOnClickListener(new DemoStoreListener(this, dialog));
        dialog.show();
        dialog.setCancelable(true);
    }
}
