package app.callbacks;

/**
 * Hears that the tone list was saved as the given project.
 */
public interface ProjectSaveCallback {
    void onProjectSaved(int projectId);
}
