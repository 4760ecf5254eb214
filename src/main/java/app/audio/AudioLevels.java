/*
 * Holds one shared, mutable amplitude ceiling, starting at the largest short value.
 */
package app.audio;

public class AudioLevels
{
	public static short maxAmplitude = Short.MAX_VALUE;
}
