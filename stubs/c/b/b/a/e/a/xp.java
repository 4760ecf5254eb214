package c.b.b.a.e.a;

import c.b.b.a.a.w.c;

/**
 * Stand-in for part of the Google Mobile Ads SDK (not served here; no ad is ever served). 
 * Marks the SDK started and hands the status to one listener.
 */
public class xp implements Runnable {
    public final aq manager;
    public final c listener;

    public xp(aq manager, c listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.f = true;
        manager.e = false;
        listener.a(manager.c());
    }
}
