package app.signal.tone.core.notes;

/**
 * One note of the notes table: its name and frequency.
 */
public class Note {
	public final long id;
	public final String name;
	public final double value;

	public Note(long id, String name, double value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}
}
