package app.status;

/**
 * The tone editor's status bar: loading is blue, playing red, stopped green.
 */
public interface StatusListener extends app.tones.controls.listener.StatusListener {
    void showReadyState();

    void showErrorState();

    void showPlayingState();

    default void onLoading() {
        showReadyState();
    }

    default void onPlaying() {
        showErrorState();
    }

    default void onStopped() {
        showPlayingState();
    }
}
