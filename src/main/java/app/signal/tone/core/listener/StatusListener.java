package app.signal.tone.core.listener;

import app.audio.Tones;

/**
 * The main screen's status bar: loading is blue, playing red, stopped green, set on the main thread.
 */
public interface StatusListener extends app.tones.controls.listener.StatusListener {
    void setInfoBlue();

    void setInfoRed();

    void setInfoGreen();

    default void onLoading() {
        Tones.post(this::setInfoBlue);
    }

    default void onPlaying() {
        Tones.post(this::setInfoRed);
    }

    default void onStopped() {
        Tones.post(this::setInfoGreen);
    }
}
