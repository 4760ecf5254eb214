/*
 * Renders several tones at once, keeping each tone's settings and phase-machine state in parallel
 * arrays indexed by channel. start() sizes those arrays from the tone store in mode 0 or the
 * project cache otherwise, loads each channel's duration, pause, reverse flag and frequency range,
 * computes its slope and starts a RenderTask thread that is given this engine. While running,
 * setValueAt retargets one channel and advanceChannel moves one channel through slide and pause.
 * stop() and restart() interrupt the thread and release the track; restart then reloads everything
 * through start().
 */
package app.audio;

import android.media.AudioTrack;

import app.project.ProjectCache;
import app.tones.controls.ToneStates;
import app.tones.controls.ToneStore;

public class SynthEngine extends ToneSource
{
    /**
     * Both 4410-entry work buffers are allocated once in the constructor and kept across restarts.
     */
    public final short[] sampleBuffer;
    public final double[] doubleBuffer;

    /**
     * Every per-channel array is replaced at length channelCount on each start, so channel indexes
     * must stay below channelCount and values set before a start are lost.
     */
    public int[] durations;
    public int[] curveModes;
    public int[] cycleLengths;
    public int[] waveforms;
    public int[] elapsedCounts;
    public int[] cycleCounts;
    public int[] phaseStates;
    public int[] resyncFlags;
    public int[] positions;

    public double[] startValues;
    public double[] endValues;
    public double[] currentValues;
    public double[] phases;
    public double[] pivotValues;
    public double[] slopes;

    public AudioTrack audioTrack;
    public Thread playbackThread;

    public int channelCount;

	public SynthEngine()
	{
		sampleBuffer = new short[441*10];
		doubleBuffer = new double[441*10];
	}

    @Override
    public void setMode(final int mode)
    {
        // Only this override keeps the mode; start() reads it to pick where tones come from.
        this.mode = mode;
    }
	
	@Override
	public void start()
	{
		// mode 0 reads the tone store, any other mode the project cache
		channelCount = (this.mode == 0)? ToneStore.getToneCount() : ProjectCache.tones.size() ;
		
		// With no tones, or no entries in ToneStates, the engine reports stopped and creates
		// neither arrays nor a thread.
		if (channelCount == 0 || ToneStates.getStateCount() == 0)
		{
            state = 0;
			listener.onStopped();
			return;
		}
		
		// State 1 marks loading while the arrays are filled.
		state = 1;
        listener.onLoading();
		
		currentValues = new double[channelCount];
		startValues = new double[channelCount];
		endValues = new double[channelCount];
        pivotValues = new double[channelCount];
        durations = new int[channelCount];
		elapsedCounts = new int[channelCount];
		curveModes = new int[channelCount];
		cycleLengths = new int[channelCount];
		phases = new double[channelCount];
		cycleCounts = new int[channelCount];
		waveforms = new int[channelCount];
		positions = new int[channelCount];
		slopes = new double[channelCount];
		phaseStates = new int[channelCount];
		resyncFlags = new int[channelCount];

        int waveType = -1;

		for (int ch = 0; ch < channelCount; ch+=1)
		{
			this.positions[ch] = 0;
			this.elapsedCounts[ch] = 0;
			this.cycleCounts[ch] = 0;
            this.phases[ch] = 0.0;
            this.slopes[ch] = 0.0;
            // The pivot starts at the phase, which is 0.0 here.
            this.pivotValues[ch] = this.phases[ch];
            // phase states: 1 sliding, 2 pausing
            this.phaseStates[ch] = 1;
			this.resyncFlags[ch] = 0;

            if(this.mode == 0)
            {
                waveType = ToneStore.getType(ch);
                this.durations[ch] = ToneStore.getDuration(ch);
                this.cycleLengths[ch] = ToneStore.getPause(ch);
                this.curveModes[ch] = ToneStore.getReverse(ch);
                this.startValues[ch] = ToneStore.getLeftFrequency(ch);
                this.currentValues[ch] = this.startValues[ch];
                this.endValues[ch] = ToneStore.getRightFrequency(ch);

                // A non-positive duration gives a flat channel; e.g. left 200, right 400, duration
                // 5 gives 200 / 5 / 4410, about 0.00907 per step.
                if(durations[ch] > 0)
                {
                    slopes[ch] = (endValues[ch] - startValues[ch]) / (double) durations[ch] / 4410.0;
                }
                else
                {
                    slopes[ch] = 0.0;
                }

            }
            else
            {
                waveType = ProjectCache.tones.get(ch).type;
                this.durations[ch] = ProjectCache.tones.get(ch).duration;
                this.cycleLengths[ch] = ProjectCache.tones.get(ch).pause;
                this.curveModes[ch] = ProjectCache.tones.get(ch).reverse;
                this.startValues[ch] = ProjectCache.tones.get(ch).leftFrequency;
                this.currentValues[ch] = this.startValues[ch];
                this.endValues[ch] = ProjectCache.tones.get(ch).rightFrequency;

                if(this.durations[ch] > 0)
                {
                    slopes[ch] = (endValues[ch] - startValues[ch]) / (double) durations[ch] / 4410.0;
                }
                else
                {
                    slopes[ch] = 0.0;
                }
            }

            // wave types 1 to 4 keep their ids as waveforms
            switch (waveType)
            {
                // Any other type leaves the fresh array's 0 in place.
                case 1: this.waveforms[ch] = 1; break;
                case 2: this.waveforms[ch] = 2; break;
                case 3: this.waveforms[ch] = 3; break;
                case 4: this.waveforms[ch] = 4; break;
            }
        }

        playbackThread = new Thread(new RenderTask(this));
        // State turns 2 only after every channel is filled, and setValueAt ignores calls until
        // then.
        state = 2;
        listener.onPlaying();
        playbackThread.start();
	}

    @Override
	public void setValueAt(final int channel, final double value, final double steering)
	{
        // Calls outside the running state are dropped; value becomes both start and current and
        // steering becomes the end, so the slide restarts from value toward steering.
        if (this.state == 2)
        {
            this.endValues[channel] = steering;
            this.currentValues[channel] = this.startValues[channel] = value;

            // Equal endpoints get slope 0 without reading the duration.
            if(this.startValues[channel] == this.endValues[channel])
            {
                this.slopes[channel] = 0.0;
            }
            else
            {
                if(this.durations[channel] > 0)
                {
                    this.slopes[channel] = (this.endValues[channel] - this.startValues[channel]) / (double) this.durations[channel] / 4410.0;
                }
                else if(this.durations[channel] == 0)
                {
                    this.slopes[channel] = 0.0;
                }
            }
        }
    }

    /**
     * Moves one channel one step through its phase machine. A slide runs durations[ch] steps, then
     * either pauses for cycleLengths[ch] steps or, with no pause, starts again at once and sets
     * resyncFlags to 1.
     */
    public final void advanceChannel(int ch)
    {
        switch(phaseStates[ch])
        {
            case 1:
                elapsedCounts[ch] += 1;

                // Only counts steps; currentValues is changed here only when a slide ends.
                if (elapsedCounts[ch] >= durations[ch])
                {
                    if(cycleLengths[ch] != 0)
                    {
                        phaseStates[ch] = 2;
                        elapsedCounts[ch] = 0;
                        // pivotValues keeps the value the slide ended at, before currentValues is
                        // reset below.
                        pivotValues[ch] = currentValues[ch];
                        resyncFlags[ch] = 0;
                    }
                    else
                    {
                        elapsedCounts[ch] = 0;
                        resyncFlags[ch] = 1;
                    }

                    // curve mode 2 slides back and forth
                    if (curveModes[ch] == 2)
                    {
                        // Flipping the slope bounces the tone: with start 300, end 100 and a
                        // falling slope, the slope turns positive, start is not below end, so
                        // current becomes 100 and the next pass rises.
                        slopes[ch] *= -1;

                        if (startValues[ch] < endValues[ch])
                        {
                            currentValues[ch] = (slopes[ch] < 0.0) ? endValues[ch] : startValues[ch];
                        }
                        else
                        {
                            currentValues[ch] = (slopes[ch] < 0.0) ? startValues[ch] : endValues[ch];
                        }
                    }
                    else
                    {
                        // Otherwise every pass begins again at the start value.
                        currentValues[ch] = startValues[ch];
                    }
                }
                break;

            case 2:
                cycleCounts[ch] += 1;
                // The pause lasts cycleLengths[ch] steps; leaving it clears the counters and
                // restarts the phase at 0.0.
                if(cycleCounts[ch] >= cycleLengths[ch])
                {
                    phaseStates[ch] = 1;
                    cycleCounts[ch] = 0;
                    elapsedCounts[ch] = 0;
                    phases[ch] = 0.0;
                    resyncFlags[ch] = 0;
                }
                break;

            default:
                // Any unknown state is forced back to sliding from the start value.
                phaseStates[ch] = 1;
                resyncFlags[ch] = 0;
                cycleCounts[ch] = 0;
                currentValues[ch] = startValues[ch];
        }
    }

    @Override
	public void stop()
	{
        // Teardown runs in order: interrupt the thread, pause the track, then flush and release
        // it; state 0 and onStopped follow whether or not anything was running.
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

    @Override
    public void restart()
    {
        // Only a running engine restarts; the track is torn down as in stop() but without state 0
        // or onStopped, and start() then rereads every channel's settings and reports loading and
        // playing.
        if(state == 2)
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

            start();
        }
    }

}
