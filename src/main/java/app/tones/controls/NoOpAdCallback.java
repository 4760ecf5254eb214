package app.tones.controls;

/**
 * A reward callback that ignores its argument. One shared instance serves every caller.
 */
public final class NoOpAdCallback implements c.b.b.a.a.v.c_2 {
    public static final NoOpAdCallback INSTANCE = new NoOpAdCallback();

    @Override
    public final void a(c.b.b.a.a.v.b_2 reward) {
    }
}
