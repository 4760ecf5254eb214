package app.signal.tone.core.listener;

/**
 * The main screen's status bar: loading is blue, playing red, stopped green.
 */
public interface StatusListener extends app.tones.controls.listener.StatusListener {
    void setInfoBlue();

    void setInfoRed();

    void setInfoGreen();

    default void onLoading() {
        setInfoBlue();
    }

    default void onPlaying() {
        setInfoRed();
    }

    default void onStopped() {
        setInfoGreen();
    }
}
