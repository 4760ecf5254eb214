package app.signal.tone.core;

import c.b.b.a.a.w.b;
import c.b.b.a.a.w.c;

/**
 * Hears that the ads SDK has started; nothing waits on it.
 */
public class AdInitListener implements c {
    public static final AdInitListener instance = new AdInitListener();

    @Override
    public void a(b status) {
    }
}
