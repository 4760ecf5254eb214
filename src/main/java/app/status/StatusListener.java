package app.status;

/**
 * The tone editor's status bar: loading is blue, playing red, stopped green.
 */
public interface StatusListener extends app.tones.controls.listener.StatusListener {
    void showLoadingState();

    void showPlayingState();

    void showStoppedState();

    default void onLoading() {
        showLoadingState();
    }

    default void onPlaying() {
        showPlayingState();
    }

    default void onStopped() {
        showStoppedState();
    }
}
