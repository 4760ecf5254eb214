package app.audio;

import android.media.AudioTrack;

/**
 * Holds a one-second block of 44100 samples with its track, thread and frequency.
 */
public class SampleBuffer
{
	public final short[] samples;
	public AudioTrack track;
	public Thread thread;
	public double frequency;
	
	
	
	public SampleBuffer()
	{
		this.samples = new short[44100];
        frequency = 0.0;
	}
}
