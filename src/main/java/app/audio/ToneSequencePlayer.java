/*
 * Builds one endlessly looping 16-bit mono PCM AudioTrack per tone and plays them together.
 * start() reads tone settings from ToneStore and onAttach() reads them from ProjectCache.tones.
 * Both release the shared TrackRegistry list and refill it in tone order, choosing a generator
 * from the start and end frequency, the duration and the reverse setting. onDetach() plays the
 * prepared tracks only while the state field is still 1, and stop() stops, releases and clears
 * them. The field moves from 1 (building) to 2 (playing) to 0 (stopped), and build loops read it
 * under the instance lock, so a stop() during a build leaves the registry empty.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.project.ProjectCache;
import app.tones.controls.ToneStates;
import app.tones.controls.ToneStore;
import app.util.MathUtils;

import java.util.ArrayList;

public class ToneSequencePlayer extends ToneSource {

    // Static list to hold AudioTrack objects for concurrent sample playback.
    public static class TrackRegistry {
        /**
         * This list is shared by every instance and holds one track per built entry, in build
         * order. stop(), start() and onAttach() release the tracks that it holds.
         */
        public static final ArrayList<AudioTrack> tracks = new ArrayList<>();

        // Releases every track, playing or not, and empties the list.
        static void releaseAll() {
            // Every call in this class comes from inside a synchronized (this) block in start() or
            // onAttach(), so it does not interleave with stop() on the same instance.
            for (AudioTrack track : tracks) track.release();
            tracks.clear();
        }
    }

    /**
     * Rebuilds the registry from ToneStore but does not play anything. Playback begins only when
     * onDetach() later finds state still at 1 and the registry not empty.
     */
    @Override
    public void start() {
        // Set before the build so that onDetach() sees 1, and so that a stop() arriving mid-build
        // can be detected by its reset to 0.
        state = 1;  // Starting
        synchronized (this) {
            // Clearing first means that the registry afterwards holds only this build's tracks,
            // one per tone index.
            TrackRegistry.releaseAll(); // Release previous tracks
        }

        int toneCount = ToneStore.getToneCount();
        if (toneCount > 0) {
            // Each pass adds exactly one track, so unless the build is cut short, registry
            // position i belongs to tone i.
            for (int i = 0; i < toneCount; i++) {
                double startFreq = ToneStore.getLeftFrequency(i);
                double endFreq = ToneStore.getRightFrequency(i);
                int type = ToneStore.getType(i);
                int duration = ToneStore.getDuration(i);
                int delay = ToneStore.getPause(i);
                int reverse = ToneStore.getReverse(i);

                short[] audioData;
                // This local shadows the inherited state field, which is why the stop check
                // further down reads this.state.
                int state = ToneStates.getState(i);
                // Only tones whose ToneStates entry is 1 get sound. Any other tone still gets a
                // track of 882 zero samples, which keeps the one-track-per-tone order.
                if (state == 1) {
                    // Equal ends mean a steady pitch. The reverse setting is not read in this
                    // case.
                    if (endFreq == startFreq) {
                        // With a duration, the sweep generator runs with a zero step, giving
                        // duration × 100 ms of steady tone followed by the pause. With duration 0,
                        // generateWaveform gives whole cycles with no pause.
                        if (duration != 0) {
                            // Use a smooth frequency sweep (with equal start and end)
                            endFreq = startFreq;
                            audioData = generateFrequencySweep(type, startFreq, endFreq, duration, delay);
                        } else {
                            audioData = generateWaveform(type, startFreq);
                        }
                    } else {
                        // For different ends, reverse selects the shape: 1 is a one-way sweep, 2
                        // is a sweep out and back, and 0 ignores endFreq and plays startFreq
                        // steadily.
                        if (reverse == 1) {
                            audioData = generateFrequencySweep(type, startFreq, endFreq, duration, delay);
                        } else if (reverse == 2) {
                            audioData = generateSweepWithDecay(type, startFreq, endFreq, duration, delay);
                        } else if (reverse == 0) {
                            if (duration != 0) {
                                // Overwriting endFreq makes the sweep step 0, so reverse 0 sounds
                                // exactly like the equal-frequency case.
                                endFreq = startFreq;
                                audioData = generateFrequencySweep(type, startFreq, endFreq, duration, delay);
                            } else {
                                audioData = generateWaveform(type, startFreq);
                            }
                        } else {
                            // Any reverse value other than 0, 1 or 2 gives the short silent
                            // buffer.
                            audioData = silence();
                        }
                    }
                } else {
                    audioData = silence();
                }

                // The sample count is passed as both the buffer length and the loop end, so the
                // whole buffer repeats.
                AudioTrack track = createTrack(audioData, audioData.length);
                synchronized (this) {
                    TrackRegistry.tracks.add(track);

                    // If stop() has set the field to 0 while tracks are still being built, the
                    // build ends here. The registry is released and left empty rather than half
                    // filled.
                    if (this.state == 0) {
                        TrackRegistry.releaseAll();
                        return;
                    }
                }
            }
        } else {
            // With no tones, stopped is reported at once and state goes to 0, so a later
            // onDetach() plays nothing.
            Tones.notifyStopped();
            this.state = 0;
        }
    }

    /**
     * Does the same build as start(), but from ProjectCache.tones, and without playing.
     */
    @Override
    public void onAttach() {
        state = 1;  // Starting
        // When ToneStates reports no entries, the method ends with state 0 and builds nothing. The
        // registry release below is not reached in that case.
        if (ToneStates.getStateCount() == 0) {
            state = 0;
            Tones.notifyStopped();
            return;
        }
        synchronized (this) {
            TrackRegistry.releaseAll(); // Release previous tracks
        }

        // Unlike start(), this loop does not consult ToneStates per tone. Every project tone gets
        // a generated buffer.
        int projectCount = ProjectCache.tones.size();
        if (projectCount > 0) {
            for (int i = 0; i < projectCount; i++) {
                double startFreq = ProjectCache.tones.get(i).leftFrequency;
                double endFreq = ProjectCache.tones.get(i).rightFrequency;
                int type = ProjectCache.tones.get(i).type;
                int duration = ProjectCache.tones.get(i).duration;
                int delay = ProjectCache.tones.get(i).pause;
                int reverse = ProjectCache.tones.get(i).reverse;

                short[] audioData;
                if (endFreq == startFreq) {
                    if (duration != 0) {
                        // Use a smooth frequency sweep (with equal start and end)
                        endFreq = startFreq;
                        audioData = generateFrequencySweep(type, startFreq, endFreq, duration, delay);
                    } else {
                        audioData = generateWaveform(type, startFreq);
                    }
                } else {
                    // Same reverse dispatch as in start(): 1 is a one-way sweep, 2 is out and
                    // back, 0 is a steady startFreq tone, and anything else is silence.
                    if (reverse == 1) {
                        audioData = generateFrequencySweep(type, startFreq, endFreq, duration, delay);
                    } else if (reverse == 2) {
                        audioData = generateSweepWithDecay(type, startFreq, endFreq, duration, delay);
                    } else if (reverse == 0) {
                        if (duration != 0) {
                            endFreq = startFreq;
                            audioData = generateFrequencySweep(type, startFreq, endFreq, duration, delay);
                        } else {
                            audioData = generateWaveform(type, startFreq);
                        }
                    } else {
                        audioData = silence();
                    }
                }

                AudioTrack track = createTrack(audioData, audioData.length);
                synchronized (this) {
                    TrackRegistry.tracks.add(track);

                    // Same mid-build stop check as in start(). A stop() that has reset state to 0
                    // makes the build release what it added and return.
                    if (this.state == 0) {
                        TrackRegistry.releaseAll();
                        return;
                    }
                }
            }
        } else {
            Tones.notifyStopped();
            this.state = 0;
        }
    }

    /**
     * Starts every prepared track, but only when a build has left state at 1. At 0 (stopped) or 2
     * (already playing) nothing happens.
     */
    @Override
    public void onDetach() {
        if (state == 1) { // Tracks have been prepared
            if (TrackRegistry.tracks.size() > 0) {
                state = 2; // Playing
                Tones.notifyPlaying();
                // Tracks start one after another in registry order. Each loops forever because
                // createTrack sets a loop count of -1.
                for (int i = 0; i < TrackRegistry.tracks.size(); i++) {
                    AudioTrack track = TrackRegistry.tracks.get(i);
                    track.play();
                }
            } else {
                // An empty registry at state 1 means the build produced no tracks, so listeners
                // are told playback stopped.
                TrackRegistry.tracks.clear();
                Tones.notifyStopped();
                this.state = 0;
            }
        }
    }

    @Override
    public synchronized void stop() {
        // Each track is stopped and flushed before release. A released track cannot be used again,
        // which is why the list is emptied straight after. A build on another thread adds its
        // tracks under the same lock, so none is added between the release and the clear.
        for (int i = 0; i < TrackRegistry.tracks.size(); i++) {
            AudioTrack track = TrackRegistry.tracks.get(i);
            track.stop();
            track.flush();
            track.release();
        }
        TrackRegistry.tracks.clear();
        // Listeners get the stopped notice even when no track was playing.
        Tones.notifyStopped();
        this.state = 0;
    }

    // Creates a static track that loops the given samples endlessly.
    public final AudioTrack createTrack(short[] audioData, int sampleCount) {
        // The buffer size is given in bytes, two per 16-bit sample. For example, the 882-sample
        // silence needs 1764 bytes.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC,
                44100,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                sampleCount * 2,
                AudioTrack.MODE_STATIC);
        // In MODE_STATIC all data must be written before play(), and here it is written once at
        // creation.
        track.write(audioData, 0, sampleCount);
        // For mono, frames equal samples, so the loop spans the whole buffer. A loop count of -1
        // repeats it without end.
        track.setLoopPoints(0, sampleCount, -1);
        return track;
    }

    /**
     * Builds whole cycles at one frequency with no pause. Samples are generated until a reference
     * sine value falls back to exactly 0 from below, or until 30000 rising crossings have been
     * counted. At 441 Hz a cycle is 100 samples: sample 100 truncates to 0 after a negative value,
     * so the buffer is exactly those 100 samples and loops without a jump.
     */
    public final short[] generateWaveform(int type, double frequency) {
        short[] audioData;

        // Type 1 is sine, 2 square, 3 triangle and 4 sawtooth. Any other type gives the silent
        // buffer.
        if (type == 1) { // Sine wave
            ArrayList<Short> audioSamples = new ArrayList<>();
            short prevY = 0;
            int index = 0;
            int channelCount = 0;
            while (channelCount < 30000) {
                double phase = (double) index / (44100.0 / frequency) * (2 * Math.PI);
                // The cast truncates toward zero, so a value within one unit of zero near the
                // cycle end becomes exactly 0, which is what lets the break test below fire.
                short newY = (short) (Short.MAX_VALUE * Math.sin(phase));
                // A step from zero or below to above zero marks the start of a new cycle. This is
                // the count that caps the loop.
                if (prevY <= 0 && newY > 0) {
                    channelCount++;
                }
                // Stop where the wave comes back up to zero
                if (prevY < 0 && newY == 0) {
                    // The breaking sample is not stored, so when the track loops, it restarts at
                    // sample 0 (value 0) with no repeated zero.
                    break;
                }
                index++;
                prevY = newY;
                audioSamples.add(newY);
            }
            // Unboxes the collected samples into the array that AudioTrack needs.
            int size = audioSamples.size();
            audioData = new short[size];
            for (int i = 0; i < size; i++) {
                audioData[i] = audioSamples.get(i);
            }
        } else if (type == 2) { // Square wave
            ArrayList<Short> audioSamples = new ArrayList<>();
            short prevY = 0;
            int index = 0;
            int channelCount = 0;
            while (channelCount < 30000) {
                double phase = (double) index / (44100.0 / frequency);
                // The first half of each cycle is +Short.MAX_VALUE and the second half is
                // -Short.MAX_VALUE.
                int squareY = (phase % 1.0 >= 0.5) ? -Short.MAX_VALUE : Short.MAX_VALUE;
                // The cycle end is found on the matching sine wave
                short newY = (short) MathUtils.scaledSine(phase, 2 * Math.PI, Short.MAX_VALUE);
                if (prevY <= 0 && newY > 0) {
                    channelCount++;
                }
                if (prevY < 0 && newY == 0) {
                    break;
                }
                index++;
                prevY = newY;
                // The stored value is the square sample, while the cycle counting and the break
                // test use newY from MathUtils.scaledSine.
                audioSamples.add((short) squareY);
            }
            int size = audioSamples.size();
            audioData = new short[size];
            for (int i = 0; i < size; i++) {
                audioData[i] = audioSamples.get(i);
            }
        } else if (type == 3) { // Triangle wave
            ArrayList<Short> audioSamples = new ArrayList<>();
            short prevY = 0;
            int index = 0;
            int channelCount = 0;
            // Here the two counters swap roles. index counts rising crossings and caps the loop,
            // and channelCount is the sample position that drives the phase.
            while (index < 30000) {
                double phase = (double) channelCount / (44100.0 / frequency);
                double normalized = phase % 1.0;
                // The cycle end is found on the matching sine wave
                short newY = (short) MathUtils.scaledSine(phase, 2 * Math.PI, Short.MAX_VALUE);
                // The triangle is built piecewise over the fractional phase, with breakpoints at
                // 0.25 and 0.75. The first quarter rises linearly from 0 to Short.MAX_VALUE, and
                // MathUtils ramps give the middle and last segments.
                short triangleY = (short) ((normalized <= 0.25) ? normalized * 4 * Short.MAX_VALUE
                        : (normalized <= 0.75) ? MathUtils.fallingRamp(normalized, 0.25, 2.0, 1.0, 65535.0, -32767.0)
                        : MathUtils.risingRamp(normalized, 0.75, 4.0, 1.0, -32767.0));
                if (prevY <= 0 && newY > 0) {
                    index++;
                }
                if (prevY < 0 && newY == 0) {
                    break;
                }
                channelCount++;
                prevY = newY;
                audioSamples.add(triangleY);
            }
            int size = audioSamples.size();
            audioData = new short[size];
            for (int i = 0; i < size; i++) {
                audioData[i] = audioSamples.get(i);
            }
        } else if (type == 4) { // Sawtooth wave
            ArrayList<Short> audioSamples = new ArrayList<>();
            short prevY = 0;
            int index = 0;
            int channelCount = 0;
            while (channelCount < 30000) {
                double phase = (double) index / (44100.0 / frequency);
                double normalized = phase % 1.0;
                // The cycle end is found on the matching sine wave
                short newY = (short) MathUtils.scaledSine(phase, 2 * Math.PI, Short.MAX_VALUE);
                // With range 65534, phase 0.25 gives 16383 and phase 0.75 gives -16383 (the cast
                // truncates toward zero). The wave rises to 32767 at mid-cycle, jumps to -32767,
                // and rises back to 0.
                double range = 65534;
                short sawY = (short) ((normalized < 0.5) ? normalized * range
                        : normalized * range - range);
                if (prevY <= 0 && newY > 0) {
                    channelCount++;
                }
                if (prevY < 0 && newY == 0) {
                    break;
                }
                index++;
                prevY = newY;
                audioSamples.add(sawY);
            }
            int size = audioSamples.size();
            audioData = new short[size];
            for (int i = 0; i < size; i++) {
                audioData[i] = audioSamples.get(i);
            }
        } else {
            audioData = silence();
        }
        return audioData;
    }

    /**
     * Writes duration × 4410 swept samples followed by delay × 4410 zero samples. At 44100 samples
     * per second these units are 100 ms. The loop point covers the whole array, so the tone and
     * its pause repeat together.
     */
    public final short[] generateFrequencySweep(int type, double startFreq, double endFreq, int duration, int delay) {
        short[] audioData;
        if (type == 1) { // Sine wave frequency sweep
            int totalSamples = duration * 4410;
            // Only the sine branch stores this value. The square, triangle and sawtooth branches
            // read AudioLevels.maxAmplitude as it was last left, so their level depends on what
            // ran before.
            AudioLevels.maxAmplitude = Short.MAX_VALUE;
            int delaySamples = (delay > 0) ? delay * 4410 : 0;
            // For example, duration 10 and delay 5 give 44100 + 22050 = 66150 samples: one second
            // of tone, then half a second of silence.
            audioData = new short[totalSamples + delaySamples];
            // The frequency changes linearly per sample. Sweeping 200 to 400 Hz over 4410 samples
            // moves about 0.0454 Hz each sample. With equal ends the step is 0, which gives the
            // constant-frequency callers a steady tone. When totalSamples is 0 the quotient is
            // never used, because the loop does not run. The phase after j samples is j times the
            // mean frequency so far, so the pitch heard moves from startFreq to endFreq.
            double freqStep = (startFreq == endFreq) ? 0 : (endFreq - startFreq) / totalSamples;
            int i = 0;
            for (int j = 0; j < totalSamples; j++) {
                double sine = Math.sin((double) j / (44100.0 / (startFreq - freqStep * j / 2)) * (2 * Math.PI));
                double amplitude = AudioLevels.maxAmplitude;
                short sample = (short) (sine * amplitude);
                // startFreq itself is advanced, so at step j it holds the start value plus j
                // steps. Subtracting half of that in the phase leaves the mean frequency.
                startFreq += freqStep;
                audioData[i++] = sample;
            }
            // The zero tail is the pause between repeats of the loop.
            if (delay > 0) {
                while (totalSamples < audioData.length) {
                    audioData[i++] = 0;
                    totalSamples++;
                }
            }
        } else if (type == 2) { // Square wave frequency sweep
            int totalSamples = duration * 4410;
            int delaySamples = (delay > 0) ? delay * 4410 : 0;
            audioData = new short[totalSamples + delaySamples];
            double freqStep = (startFreq == endFreq) ? 0 : (endFreq - startFreq) / totalSamples;
            int i = 0;
            for (int j = 0; j < totalSamples; j++) {
                double t = (double) j / (44100.0 / (startFreq - freqStep * j / 2));
                startFreq += freqStep;
                // The low half is always -Short.MAX_VALUE, while the high half takes
                // AudioLevels.maxAmplitude.
                audioData[i++] = (short) ((t % 1.0 >= 0.5) ? -Short.MAX_VALUE : AudioLevels.maxAmplitude);
            }
            if (delay > 0) {
                while (totalSamples < audioData.length) {
                    audioData[i++] = 0;
                    totalSamples++;
                }
            }
        } else if (type == 3) { // Triangle wave frequency sweep
            int totalSamples = duration * 4410;
            int delaySamples = (delay > 0) ? delay * 4410 : 0;
            audioData = new short[totalSamples + delaySamples];
            double freqStep = (startFreq == endFreq) ? 0 : (endFreq - startFreq) / totalSamples;
            int i = 0;
            for (int j = 0; j < totalSamples; j++) {
                double t = (double) j / (44100.0 / (startFreq - freqStep * j / 2));
                startFreq += freqStep;
                double normalized = t % 1.0;
                double amplitude = AudioLevels.maxAmplitude;
                // Up to phase 0.25 the triangle rises from 0 to the amplitude. The middle half
                // falls, scaled by AudioLevels.maxAmplitude, and the last quarter comes from
                // MathUtils.risingRamp.
                audioData[i++] = (short) ((normalized <= 0.25) ? normalized * 4.0 * amplitude
                        : (normalized <= 0.75) ? -Short.MAX_VALUE + (AudioLevels.maxAmplitude + 32767 + 1) * (1 - (normalized - 0.25) * 2)
                        : MathUtils.risingRamp(normalized, 0.75, 4.0, 1.0, -32767.0));
            }
            if (delay > 0) {
                while (totalSamples < audioData.length) {
                    audioData[i++] = 0;
                    totalSamples++;
                }
            }
        } else if (type == 4) { // Sawtooth wave frequency sweep
            int totalSamples = duration * 4410;
            int delaySamples = (delay > 0) ? delay * 4410 : 0;
            audioData = new short[totalSamples + delaySamples];
            double freqStep = (startFreq == endFreq) ? 0 : (endFreq - startFreq) / totalSamples;
            int i = 0;
            for (int j = 0; j < totalSamples; j++) {
                double t = (double) j / (44100.0 / (startFreq - freqStep * j / 2));
                startFreq += freqStep;
                double normalized = t % 1.0;
                // The range is twice the current amplitude, so with 32767 this is the same 65534
                // ramp as the steady sawtooth.
                double range = AudioLevels.maxAmplitude * 2;
                audioData[i++] = (short) ((normalized < 0.5) ? normalized * range
                        : normalized * range - range);
            }
            if (delay > 0) {
                while (totalSamples < audioData.length) {
                    audioData[i++] = 0;
                    totalSamples++;
                }
            }
        } else {
            audioData = silence();
        }
        return audioData;
    }

    /**
     * Writes a sweep from startFreq to endFreq, a pause, the reverse sweep back to startFreq, and
     * a second pause. Without a pause, the reverse sweep is phase-shifted to continue near where
     * the forward sweep stopped.
     */
    public final short[] generateSweepWithDecay(int type, double startFreq, double endFreq, int duration, int delay) {
        short[] audioData;
        if (type == 1) { // Sine wave sweep, then the reverse sweep
            int sweepSamples = duration * 4410;
            int delaySamples = (delay > 0) ? delay * 4410 : 0;
            // The layout is forward, pause, reverse, pause. With duration 10 and delay 5 that is 2
            // × (44100 + 22050) = 132300 samples.
            audioData = new short[sweepSamples + delaySamples + sweepSamples + delaySamples];
            double freqStep = (startFreq == endFreq) ? 0 : (endFreq - startFreq) / sweepSamples;
            double lastPhase = 0.0;
            int i = 0;
            int j = 0;
            while (j < sweepSamples) {
                double t = (double) j / (44100.0 / (startFreq - freqStep * j / 2));
                startFreq += freqStep;
                // This keeps only the fractional cycle position of the last forward sample. It is
                // the target for the phase search below.
                lastPhase = t % 1.0;
                audioData[i++] = (short) MathUtils.scaledSine(t, 2 * Math.PI, Short.MAX_VALUE);
                j++;
            }
            if (delaySamples > 0) {
                while (j < sweepSamples + delaySamples) {
                    audioData[i++] = 0;
                    j++;
                }
            }
            double secondFreq = endFreq;
            // The reverse sweep uses the same step size, negated, starting from endFreq. After
            // sweepSamples steps it is back at the original start frequency.
            double decayFreqStep = -1 * freqStep;
            int k = 0;
            // The search runs only when the sweeps touch directly. With a pause between them,
            // silence separates them and k stays 0. If no n below 30000 passes the test, k also
            // stays 0.
            if (delaySamples == 0) {
                // Continue from the first phase past the one the first sweep ended on
                for (int n = 0; n < 30000; n++) {
                    double d = n;
                    if (MathUtils.phaseAt(44100.0, secondFreq, d) > lastPhase) {
                        k = n;
                        break;
                    }
                }
            }
            // secondFreq steps back the same way, and k carries the phase offset found above; the
            // phase then grows by the mean frequency so far, as in the forward sweep.
            for (j = 0; j < sweepSamples; j++) {
                // The first term is k × endFreq / 44100 cycles, a fixed offset. The second term is
                // the phase of the reverse sweep itself, at its running mean frequency.
                double t = (double) (k - j) / (44100.0 / endFreq)
                        + (double) j / (44100.0 / (secondFreq - decayFreqStep * j / 2));
                short sample = (short) (Math.sin(t * (2 * Math.PI)) * Short.MAX_VALUE);
                secondFreq += decayFreqStep;
                audioData[i++] = sample;
                // k rises together with j, so k - j keeps the value found by the search and the
                // offset term stays constant.
                k++;
            }
            if (delaySamples > 0) {
                // Resuming j at the end of the reverse sweep lets this loop fill exactly the final
                // delaySamples with zeros.
                j = sweepSamples + delaySamples + sweepSamples;
                while (j < audioData.length) {
                    audioData[i++] = 0;
                    j++;
                }
            }
        } else if (type == 2) { // Square wave sweep, then the reverse sweep
            int sweepSamples = duration * 4410;
            int delaySamples = (delay > 0) ? delay * 4410 : 0;
            audioData = new short[sweepSamples + delaySamples + sweepSamples + delaySamples];
            double freqStep = (startFreq == endFreq) ? 0 : (endFreq - startFreq) / sweepSamples;
            double lastPhase = 0.0;
            int i = 0;
            int j = 0;
            while (j < sweepSamples) {
                double t = (double) j / (44100.0 / (startFreq - freqStep * j / 2));
                startFreq += freqStep;
                lastPhase = t % 1.0;
                // Same square rule as the steady square wave: the second half of each cycle is
                // negative and the first half positive, both at full scale.
                audioData[i++] = (short) ((lastPhase >= 0.5) ? -Short.MAX_VALUE : Short.MAX_VALUE);
                j++;
            }
            if (delaySamples > 0) {
                while (j < sweepSamples + delaySamples) {
                    audioData[i++] = 0;
                    j++;
                }
            }
            double secondFreq = endFreq;
            double decayFreqStep = -1 * freqStep;
            int k = 0;
            if (delaySamples == 0) {
                // Continue from the first phase past the one the first sweep ended on
                for (int n = 0; n < 30000; n++) {
                    double d = n;
                    if (MathUtils.phaseAt(44100.0, secondFreq, d) > lastPhase) {
                        k = n;
                        break;
                    }
                }
            }
            for (j = 0; j < sweepSamples; j++) {
                double t = (double) (k - j) / (44100.0 / endFreq)
                        + (double) j / (44100.0 / (secondFreq - decayFreqStep * j / 2));
                secondFreq += decayFreqStep;
                // The reverse square uses the same half-cycle rule on the offset phase.
                audioData[i++] = (short) ((t % 1.0 >= 0.5) ? -Short.MAX_VALUE : Short.MAX_VALUE);
                k++;
            }
            if (delaySamples > 0) {
                j = sweepSamples + delaySamples + sweepSamples;
                while (j < audioData.length) {
                    audioData[i++] = 0;
                    j++;
                }
            }
        } else if (type == 3) { // Triangle wave sweep, then the reverse sweep
            int sweepSamples = duration * 4410;
            int delaySamples = (delay > 0) ? delay * 4410 : 0;
            audioData = new short[sweepSamples + delaySamples + sweepSamples + delaySamples];
            double freqStep = (startFreq == endFreq) ? 0 : (endFreq - startFreq) / sweepSamples;
            double lastPhase = 0.0;
            int i = 0;
            int j = 0;
            while (j < sweepSamples) {
                double t = (double) j / (44100.0 / (startFreq - freqStep * j / 2));
                startFreq += freqStep;
                lastPhase = t % 1.0;
                // The forward triangle uses the same piecewise shape as generateWaveform, with
                // breakpoints at 0.25 and 0.75 of the cycle.
                audioData[i++] = (short) ((lastPhase <= 0.25) ? lastPhase * 4 * Short.MAX_VALUE
                        : (lastPhase <= 0.75) ? MathUtils.fallingRamp(lastPhase, 0.25, 2.0, 1.0, 65535.0, -32767.0)
                        : MathUtils.risingRamp(lastPhase, 0.75, 4.0, 1.0, -32767.0));
                j++;
            }
            if (delay > 0) {
                while (j < sweepSamples + delaySamples) {
                    audioData[i++] = 0;
                    j++;
                }
            }
            double secondFreq = endFreq;
            double decayFreqStep = -1 * freqStep;
            int k = 0;
            if (delaySamples == 0) {
                // Continue from the first phase past the one the first sweep ended on
                for (int n = 0; n < 30000; n++) {
                    double d = n;
                    if (MathUtils.phaseAt(44100.0, secondFreq, d) > lastPhase) {
                        k = n;
                        break;
                    }
                }
            }
            for (j = 0; j < sweepSamples; j++) {
                double t = (double) (k - j) / (44100.0 / endFreq)
                        + (double) j / (44100.0 / (secondFreq - decayFreqStep * j / 2));
                secondFreq += decayFreqStep;
                double normalized = t % 1.0;
                audioData[i++] = (short) ((normalized <= 0.25) ? normalized * 4 * Short.MAX_VALUE
                        : (normalized <= 0.75) ? MathUtils.fallingRamp(normalized, 0.25, 2.0, 1.0, 65535.0, -32767.0)
                        : MathUtils.risingRamp(normalized, 0.75, 4.0, 1.0, -32767.0));
                k++;
            }
            if (delaySamples > 0) {
                j = sweepSamples + delaySamples + sweepSamples;
                while (j < audioData.length) {
                    audioData[i++] = 0;
                    j++;
                }
            }
        } else if (type == 4) { // Sawtooth wave sweep, then the reverse sweep
            int sweepSamples = duration * 4410;
            int delaySamples = (delay > 0) ? delay * 4410 : 0;
            audioData = new short[sweepSamples + delaySamples + sweepSamples + delaySamples];
            double freqStep = (startFreq == endFreq) ? 0 : (endFreq - startFreq) / sweepSamples;
            double lastPhase = 0.0;
            // Fixed at 65534 here, unlike the one-way sweep, which derives its range from
            // AudioLevels.maxAmplitude.
            double range = 65534;
            int i = 0;
            int j = 0;
            while (j < sweepSamples) {
                double t = (double) j / (44100.0 / (startFreq - freqStep * j / 2));
                startFreq += freqStep;
                lastPhase = t % 1.0;
                audioData[i++] = (short) ((lastPhase < 0.5) ? range * lastPhase
                        : lastPhase * range - range);
                j++;
            }
            if (delay > 0) {
                while (j < sweepSamples + delaySamples) {
                    audioData[i++] = 0;
                    j++;
                }
            }
            double secondFreq = endFreq;
            double decayFreqStep = -1 * freqStep;
            int k = 0;
            if (delaySamples == 0) {
                // Continue from the first phase past the one the first sweep ended on
                for (int n = 0; n < 30000; n++) {
                    double d = n;
                    if (MathUtils.phaseAt(44100.0, secondFreq, d) > lastPhase) {
                        k = n;
                        break;
                    }
                }
            }
            for (j = 0; j < sweepSamples; j++) {
                double t = (double) (k - j) / (44100.0 / endFreq)
                        + (double) j / (44100.0 / (secondFreq - decayFreqStep * j / 2));
                secondFreq += decayFreqStep;
                double normalized = t % 1.0;
                audioData[i++] = (short) ((normalized < 0.5) ? normalized * range
                        : normalized * range - range);
                k++;
            }
            if (delaySamples > 0) {
                j = sweepSamples + delaySamples + sweepSamples;
                while (j < audioData.length) {
                    audioData[i++] = 0;
                    j++;
                }
            }
        } else {
            audioData = silence();
        }
        return audioData;
    }

    // 882 samples of silence, 20 ms at 44.1 kHz
    public final short[] silence() {
        // Used for disabled tones, unknown types and unknown reverse values, so each such tone
        // still gets a short looping silent track.
        short[] audioData = new short[882];
        for (int i = 0; i < 882; i++) {
            audioData[i] = 0;
        }
        return audioData;
    }

}
