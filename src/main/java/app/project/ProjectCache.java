package app.project;

import app.tones.controls.Tone;

import java.util.ArrayList;

/**
 * holds the tone rows of the project loaded for playing.
 */
public class ProjectCache
{
	/**
	 * Cleared and refilled on every playProject command, and shared by all callers.
	 */
	public static final ArrayList<Tone> tones = new ArrayList<>();
}
