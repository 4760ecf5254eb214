package app.callbacks;

/**
 * Hears that a project command finished: its tones were opened, or loaded for playing.
 */
public interface ProjectUiCallback {
    void onProjectOpened();

    void onProjectReadyToPlay();
}
