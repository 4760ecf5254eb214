/*
 * Base for the tone players: start and stop are abstract, while every other hook is an empty
 * default that a subclass overrides only if it supports it.
 */
package app.audio;

import app.tones.controls.listener.StatusListener;

public abstract class ToneSource
{
	// 0 stopped, 1 loading, 2 running, 4 reloading
	public int state = 0;
	/**
	 * ToneController.init assigns it; subclasses call it without a null check.
	 */
	public StatusListener listener;
    public int mode;
	
	
	abstract public void start();

    abstract public void stop();


    public void onAttach(){}

    public void onDetach(){}

    public void setMode(final int mode){}

    public void restart(){}

    public void setDuration(final int duration){}

    public void setRange(final double leftFrequency, final double rightFrequency){}

    public void setValueAt(final int channel, final double value, final double steering)
    {

    }

    public void setConstant(final double value){}

    public void setRepeatCount(final int repeatCount){}

    public void setCurveType(final int curveType){}

    public void setWaveform(final int waveform){}
}
