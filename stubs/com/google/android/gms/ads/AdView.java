package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.b.b.a.a.e;
import c.b.b.a.e.a.wp;

/**
 * Stand-in for the Google Mobile Ads banner view (not served here): an empty view that never
 * loads or shows an ad.
 */
public class AdView extends View {
    public final wp c_4 = new wp();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(e request) {
    }
}
