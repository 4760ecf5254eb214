/*
 * One project list row: its table_numer id, and its date label stored as projectName.
 */
package app.project;

public class ProjectEntry {
	public final long projectId;
	public final String projectName;

	public ProjectEntry(long projectId, String dateCreated) {
		this.projectId = projectId;
		this.projectName = dateCreated;
	}
}
