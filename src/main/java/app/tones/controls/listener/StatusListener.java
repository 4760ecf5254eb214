package app.tones.controls.listener;

/**
 * Hears a tone source's state: loading, playing, stopped.
 */
public interface StatusListener {
    void onLoading();

    void onPlaying();

    void onStopped();
}
