package app.signal.tone.core.listener;

/**
 * After a save the project table opens on the saved id.
 */
public interface ProjectSaveCallback extends app.callbacks.ProjectSaveCallback {
    void openProjectEditor(int idProject);

    default void onProjectSaved(int projectId) {
        openProjectEditor(projectId);
    }
}
