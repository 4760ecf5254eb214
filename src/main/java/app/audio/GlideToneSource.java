/*
 * Plays one tone that slides from start to end over duration steps, then either pauses for
 * repeatCount steps or slides again at once, optionally reversing direction each pass. start()
 * computes the per-step slope, resets the phase machine and passes this object to a ToneLoop
 * thread. The setters for duration, range, repeat count and curve type stop a running source and
 * start it again so the slope is recomputed, while setConstant and setWaveform change fields in
 * place.
 */
package app.audio;

import android.media.AudioTrack;

import app.tone.core.audio.playback.ToneLoop;

public class GlideToneSource extends ToneSource
{
    public final short[] buffer;
    public AudioTrack audioTrack;
    public Thread playbackThread;

    public int duration, elapsed, repeatCount;
    public int cycleCount, curveType, waveform;
    public int playMode, sampleIndex, phaseResync;

    public double current, start, end, slope;
    public double previous, phaseValue;


	public GlideToneSource()
	{
        buffer = new short[441 * 10];
        duration = elapsed = repeatCount = 0;
        cycleCount = curveType = 0;
        previous = 0.0;
        phaseValue = 0.0;
        sampleIndex = 0;
        // phase states: 1 sliding, 2 pausing
        playMode = 1;
        phaseResync = 0;
        // Starts stopped (0); listener must be assigned before start or stop, since both call it
        // without a null check.
        state = 0;
	}
	

	@Override
	public void start()
	{
		// Stopping first interrupts any running thread and releases its track before a second
		// thread is made.
		if(state == 2)
        {
            stop();
        }

        listener.onLoading();

        // A zero duration would divide by zero, and equal endpoints need no slide; e.g. start 440,
        // end 550, duration 10 gives 110 / 10 / 4410, about 0.00249 per step.
        if(duration != 0 && end != start)
        {
            slope = (end - start) / (double) duration / 4410.0;
        }
        else
        {
            slope = 0.0;
        }

        playMode = 1;
        phaseResync = 0;
        phaseValue = 0.0;
        elapsed = 0;
        cycleCount = 0;

        playbackThread = new Thread(new ToneLoop(this));
        // State becomes 2 before the thread starts, so a setter called meanwhile takes the restart
        // path.
        state = 2;
        listener.onPlaying();
        playbackThread.start();
	}

    @Override
    public void setDuration(final int duration)
    {
        // a running source is stopped, marked as reloading (4) and started again
        if(state == 2)
        {
            stop();
            // stop() resets state to 0, so 4 is set after it to make the check below restart; an
            // idle source only stores the value for its next start.
            state = 4;
        }

        this.duration = duration;

        if(state == 4)
        {
            start();
        }
    }

    @Override
    public void setRange(final double leftFrequency, final double rightFrequency)
    {
        if(state == 2)
        {
            stop();
            state = 4;
        }

        // Both current and start take the left value, so the slide begins at the left edge.
        this.current = leftFrequency;
        this.start = leftFrequency;
        this.end = rightFrequency;

        if(state == 4)
        {
            start();
        }
    }

    /**
     * Pins the tone to one value without restarting the thread. phaseResync is set only when the
     * value differs from the current start.
     */
    @Override
    public void setConstant(final double value)
    {
        this.playMode = 1;
        elapsed = 0;
        cycleCount = 0;
        this.slope = 0.0;

        if(value != start)
        {
            this.phaseResync = 1;
        }

        this.current = start = end = value;
    }

    @Override
    public void setRepeatCount(final int repeatCount)
    {
        if(state == 2)
        {
            stop();
            state = 4;
        }

        this.repeatCount = repeatCount;

        if(state == 4)
        {
            start();
        }
    }

    @Override
    public void setCurveType(final int curveType)
    {
        if(state == 2)
        {
            stop();
            state = 4;
        }

        this.curveType = curveType;

        if(state == 4)
        {
            start();
        }
    }

    @Override
    public void setWaveform(final int waveform)
    {
        // Stored without the stop and restart that the other setters use.
        this.waveform = waveform;
    }
	
	@Override
	public void stop()
	{
        if (playbackThread != null)
        {
            playbackThread.interrupt();
        }

        if(audioTrack != null)
        {
            try
            {
                audioTrack.pause();
            }
            catch(IllegalStateException e)
            {
                // the track may not be initialized
            }
        }

        if(audioTrack != null)
        {
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }

        state = 0;
        listener.onStopped();
	}

    /**
     * Steps the phase machine once; it never moves current along the slope, and only decides when
     * a slide ends and where the next one begins.
     */
    public final void advance()
    {
        switch(playMode)
        {
            case 1:
                ++elapsed;

                if (elapsed >= duration)
                {
                    if(repeatCount != 0)
                    {
                        // With a repeat count the source pauses with its phase reset to 0.0;
                        // without one it slides again at once and flags a phase resync.
                        playMode = 2;
                        phaseValue = 0.0;
                    }
                    else
                    {
                        phaseResync = 1;
                    }

                    // previous keeps the value the slide ended at before current is reset.
                    previous = current;
                    elapsed = 0;

                    // curve type 2 slides back and forth
                    if (curveType == 2)
                    {
                        // Reversing bounces the tone: with start 440, end 550 and a rising slope,
                        // the slope turns negative and current becomes 550, so the next pass
                        // falls.
                        slope *= -1;

                        if (start < end)
                        {
                            current = (slope < 0.0)? end : start;
                        }
                        else
                        {
                            current = (slope < 0.0)? start : end;
                        }
                    }
                    else
                    {
                        current = start;
                    }
                }
                break;

            case 2:
                cycleCount += 1;
                // Pausing ends after exactly repeatCount steps, then sliding resumes with the
                // count cleared.
                if(cycleCount == repeatCount)
                {
                    playMode = 1;
                    cycleCount = 0;
                }
                break;

            default:
                playMode = 1;
                cycleCount = 0;
                sampleIndex = 0;
                phaseValue = 0.0;
                current = start;
                elapsed = 0;
        }
    }
}
