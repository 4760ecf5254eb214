/*
 * Runs a loop on its own thread that renders each active tone channel of a shared SynthEngine into
 * 100 ms blocks of 16-bit mono PCM at 44.1 kHz, and streams those blocks to an AudioTrack. Each
 * pass clears a double accumulation buffer and adds the samples of every selected channel: a
 * steady or sliding waveform, or fade-out, silence and fade-in segments between repetitions. It
 * then asks the engine to advance channels whose timing is still running, averages the sum into
 * the short buffer and writes it. All per-channel state lives in the engine's parallel arrays
 * indexed by channel, and this loop reads and updates those arrays in place. The AudioTrack is
 * created on the first write and kept on the engine; an interrupt ends the loop, and the engine is
 * then stopped if its state is 0, which the loop sets whenever a pass mixes no channel.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import app.tones.controls.ToneStates;
import app.util.MathUtils;

/**
 * Holds no state of its own. Every buffer, per-channel array and the output track are fields of
 * the engine, so the engine must size doubleBuffer and sampleBuffer to at least 4410 entries and
 * its per-channel arrays to at least channelCount.
 */
public final class RenderTask
implements Runnable {
    /**
     * The engine whose fields this task both reads and changes on each pass: positions, phases,
     * current frequencies, resync flags, state and the output track.
     */
    public final SynthEngine synthEngine;

    /**
     * Loops until the thread is interrupted. The interrupt is checked only between blocks, so a
     * stop takes effect after the current block has been written. Returns early, without the final
     * state check, if creating the AudioTrack throws IllegalArgumentException.
     */
    @Override
    public final void run() {
        // Each pass mixes one block of 4410 samples (100 ms at 44.1 kHz) and writes it out
        while (!Thread.currentThread().isInterrupted()) {
            // Clears the accumulator because every channel adds into it with +=. Without this, the
            // previous block would leak into the new mix.
            for (int i = 0; i < 4410; i++) {
                synthEngine.doubleBuffer[i] = 0.0;
            }
            // Counts the channels taken into the mix, including those that add only silence, so
            // those channels also count in the divisor.
            int mixedChannels = 0;
            for (int channel = 0; channel < synthEngine.channelCount; channel++) {
                // A nonzero mode (project playback) mixes every channel regardless of its tone state.
                if (synthEngine.mode != 0 || ToneStates.getState(channel) != 0) {
                    // A phaseStates value of 1 means the channel is sounding in this block. Any
                    // other value takes the transition branch below, which is driven by
                    // cycleCounts and cycleLengths.
                    if (synthEngine.phaseStates[channel] == 1) {
                        double[] startValues = synthEngine.startValues;
                        // Equal start and end values mean there is no sweep. The loop uses the
                        // fixed startValues frequency and keeps only the sample position, so the
                        // phase comes straight from the running position.
                        if (startValues[channel] == synthEngine.endValues[channel]) {
                            // Constant frequency
                            int waveform = synthEngine.waveforms[channel];
                            // Waveform codes: 1 is a sine, 2 a square, 3 a piecewise-linear wave
                            // built from ramps, and 4 a sawtooth. Any other code adds nothing, but
                            // the channel still counts toward the average.
                            if (waveform != 1) {
                                if (waveform != 2) {
                                    if (waveform != 3) {
                                        if (waveform == 4) {
                                            // Sawtooth from the fractional phase. Below 0.5 the
                                            // sample is phase*65534, so phase 0.25 gives 16383.
                                            // From 0.5 up, 65534 is subtracted, so phase 0.5 gives
                                            // -32767 and the wave climbs back toward 0 by the end
                                            // of the cycle.
                                            int position = synthEngine.positions[channel];
                                            double frequency = startValues[channel];
                                            for (int i = 0; i < 4410; i++) {
                                                double pos = position;
                                                double phase = MathUtils.phaseAt(44100.0, frequency, pos);
                                                double range = 65534;
                                                double sample = phase * range;
                                                if (!(phase < 0.5)) {
                                                    sample -= range;
                                                }
                                                // The (short) cast truncates toward zero. The values
                                                // already lie within -32767..32767, so nothing
                                                // wraps.
                                                double value = (short) sample;
                                                position++;
                                                synthEngine.doubleBuffer[i] += value;
                                            }
                                            // Stores the advanced position so that the next block
                                            // continues the waveform without a phase jump.
                                            synthEngine.positions[channel] = position;
                                        }
                                    } else {
                                        int position = synthEngine.positions[channel];
                                        double frequency = startValues[channel];
                                        for (int i = 0; i < 4410; i++) {
                                            double pos = position;
                                            double phase = MathUtils.phaseAt(44100.0, frequency, pos);
                                            // The first quarter rises linearly from 0 to 32767, so
                                            // phase 0.125 gives 16383. The middle half and the
                                            // last quarter are computed by MathUtils ramps.
                                            double value = (short) (phase <= 0.25 ? phase * 4.0 * 32767.0
                                                    : phase <= 0.75 ? MathUtils.fallingRamp(phase, 0.25, 2.0, 1.0, 65535.0, -32767.0)
                                                    : MathUtils.risingRamp(phase, 0.75, 4.0, 1.0, -32767.0));
                                            position++;
                                            synthEngine.doubleBuffer[i] += value;
                                        }
                                        synthEngine.positions[channel] = position;
                                    }
                                } else {
                                    int position = synthEngine.positions[channel];
                                    double frequency = startValues[channel];
                                    for (int i = 0; i < 4410; i++) {
                                        double pos = position;
                                        // Square wave: +32767 for the first half of each cycle and
                                        // -32767 for the second half.
                                        double value = MathUtils.phaseAt(44100.0, frequency, pos) >= 0.5
                                                ? -32767.0 : 32767.0;
                                        position++;
                                        synthEngine.doubleBuffer[i] += value;
                                    }
                                    synthEngine.positions[channel] = position;
                                }
                            } else {
                                int position = synthEngine.positions[channel];
                                double frequency = startValues[channel];
                                for (int i = 0; i < 4410; i++) {
                                    double pos = position;
                                    // Dividing pos by the period in samples gives the elapsed
                                    // cycles. At 441 Hz the period is 100 samples, so position 25
                                    // gives sin(pi/2) and a sample of 32767.
                                    double value = Math.sin(pos / (44100.0 / frequency) * 6.283185307179586) * 32767.0;
                                    position++;
                                    synthEngine.doubleBuffer[i] += value;
                                }
                                synthEngine.positions[channel] = position;
                            }
                        } else {
                            // Frequency slides by the slope on every sample
                            int waveform = synthEngine.waveforms[channel];
                            if (waveform != 1) {
                                if (waveform != 2) {
                                    if (waveform != 3) {
                                        if (waveform == 4) {
                                            // A sweep keeps its running frequency in currentValues
                                            // and its last phase in phases, because the next block
                                            // must pick up where this one stopped.
                                            double phase = synthEngine.phases[channel];
                                            int position = synthEngine.positions[channel];
                                            int resync = synthEngine.resyncFlags[channel];
                                            double frequency = synthEngine.currentValues[channel];
                                            double slope = synthEngine.slopes[channel];
                                            // Phase is computed from the absolute position and the
                                            // current frequency, so after a change the old
                                            // position no longer matches. This scans up to 30000
                                            // positions for the first one whose phase exceeds the
                                            // saved phase, and leaves the position unchanged if
                                            // none is found.
                                            if (resync == 1) {
                                                // Find a position whose phase continues the previous one
                                                for (int i = 0; i < 30000; i++) {
                                                    double pos = i;
                                                    if (MathUtils.phaseAt(44100.0, frequency, pos) > phase) {
                                                        position = i;
                                                        break;
                                                    }
                                                }
                                            }
                                            for (int i = 0; i < 4410; i++) {
                                                double pos = position;
                                                // Phase uses the frequency from before this sample's
                                                // slope step. With slope 0.01, a 440 Hz start
                                                // reaches 484.1 Hz after 4410 samples.
                                                phase = MathUtils.phaseAt(44100.0, frequency, pos);
                                                frequency += slope;
                                                double range = 65534;
                                                int intSample;
                                                // The same sawtooth shape as the constant-frequency
                                                // case, but the value is cast to int first and then
                                                // to short.
                                                if (phase < 0.5) {
                                                    intSample = (int) (range * phase);
                                                } else {
                                                    intSample = (int) (phase * range - range);
                                                }
                                                double value = (short) intSample;
                                                position++;
                                                synthEngine.doubleBuffer[i] += value;
                                            }
                                            // Only the last sample's phase is saved, because that
                                            // is what a later resync scan matches against.
                                            synthEngine.phases[channel] = phase;
                                            synthEngine.positions[channel] = position;
                                            synthEngine.currentValues[channel] = frequency;
                                        }
                                    } else {
                                        double phase = synthEngine.phases[channel];
                                        int position = synthEngine.positions[channel];
                                        int resync = synthEngine.resyncFlags[channel];
                                        double frequency = synthEngine.currentValues[channel];
                                        double slope = synthEngine.slopes[channel];
                                        if (resync == 1) {
                                            // Runs the same resync scan as the sawtooth sweep,
                                            // against the saved phase of this channel.
                                            for (int i = 0; i < 30000; i++) {
                                                double pos = i;
                                                if (MathUtils.phaseAt(44100.0, frequency, pos) > phase) {
                                                    position = i;
                                                    break;
                                                }
                                            }
                                        }
                                        for (int i = 0; i < 4410; i++) {
                                            double pos = position;
                                            phase = MathUtils.phaseAt(44100.0, frequency, pos);
                                            frequency += slope;
                                            double sample;
                                            if (phase <= 0.25) {
                                                sample = phase * 4.0 * 32767.0;
                                            } else {
                                                sample = phase <= 0.75 ? MathUtils.fallingRamp(phase, 0.25, 2.0, 1.0, 65535.0, -32767.0)
                                                        : MathUtils.risingRamp(phase, 0.75, 4.0, 1.0, -32767.0);
                                            }
                                            double value = (short) sample;
                                            position++;
                                            synthEngine.doubleBuffer[i] += value;
                                        }
                                        synthEngine.phases[channel] = phase;
                                        synthEngine.positions[channel] = position;
                                        synthEngine.currentValues[channel] = frequency;
                                    }
                                } else {
                                    double phase = synthEngine.phases[channel];
                                    int position = synthEngine.positions[channel];
                                    int resync = synthEngine.resyncFlags[channel];
                                    double frequency = synthEngine.currentValues[channel];
                                    double slope = synthEngine.slopes[channel];
                                    if (resync == 1) {
                                        for (int i = 0; i < 30000; i++) {
                                            double pos = i;
                                            if (MathUtils.phaseAt(44100.0, frequency, pos) > phase) {
                                                position = i;
                                                break;
                                            }
                                        }
                                    }
                                    for (int i = 0; i < 4410; i++) {
                                        double pos = position;
                                        phase = MathUtils.phaseAt(44100.0, frequency, pos);
                                        frequency += slope;
                                        // Square wave on the sliding frequency: the sign flips at
                                        // half a cycle, just as in the constant-frequency case.
                                        double value = phase >= 0.5 ? -32767.0 : 32767.0;
                                        position++;
                                        synthEngine.doubleBuffer[i] += value;
                                    }
                                    synthEngine.phases[channel] = phase;
                                    synthEngine.positions[channel] = position;
                                    synthEngine.currentValues[channel] = frequency;
                                }
                            } else {
                                double phase = synthEngine.phases[channel];
                                int position = synthEngine.positions[channel];
                                int resync = synthEngine.resyncFlags[channel];
                                double frequency = synthEngine.currentValues[channel];
                                double slope = synthEngine.slopes[channel];
                                if (resync == 1) {
                                    for (int i = 0; i < 30000; i++) {
                                        double pos = i;
                                        if (MathUtils.phaseAt(44100.0, frequency, pos) > phase) {
                                            position = i;
                                            break;
                                        }
                                    }
                                }
                                for (int i = 0; i < 4410; i++) {
                                    double pos = position;
                                    // Computes cycles as position * frequency / 44100, using the
                                    // frequency from before the step. Its fractional part is kept
                                    // as phase so that a resync can match it, and the cycle count
                                    // is passed with 2π and 32767 to scaledSine.
                                    double cycles = pos / (44100.0 / frequency);
                                    frequency += slope;
                                    phase = cycles % 1.0;
                                    double value = MathUtils.scaledSine(cycles, 6.283185307179586, 32767.0);
                                    position++;
                                    synthEngine.doubleBuffer[i] += value;
                                }
                                synthEngine.phases[channel] = phase;
                                synthEngine.positions[channel] = position;
                                synthEngine.currentValues[channel] = frequency;
                            }
                            // Clears the resync request after any sweep block, including one with
                            // an unrecognised waveform, so the scan runs at most once per request.
                            synthEngine.resyncFlags[channel] = 0;
                        }
                    } else {
                        // When the channel is not sounding, cycleCounts and cycleLengths pick a
                        // transition segment, and each segment fills exactly 4410 samples. The
                        // checks run in order, so a channel with cycleLengths 1 and cycleCounts 0
                        // takes the second branch, even though it also meets the third condition
                        // (0 == 1 - 1).
                        int[] cycleCounts = synthEngine.cycleCounts;
                        if (cycleCounts[channel] == 0 && synthEngine.cycleLengths[channel] > 1) {
                            // Fade out, then silence
                            int position = synthEngine.positions[channel];
                            double frequency = synthEngine.pivotValues[channel];
                            int amplitude = 32767;
                            int index = 0;
                            for (int i = 0; i < 400; i++) {
                                double pos = position;
                                double sin = Math.sin(pos / (44100.0 / frequency) * 6.283185307179586);
                                double gain = amplitude;
                                double value = sin * gain;
                                position++;
                                if (amplitude > 0) {
                                    amplitude -= 81;
                                    amplitude = (short) amplitude;
                                } else {
                                    amplitude = 0;
                                }
                                synthEngine.doubleBuffer[index] += value;
                                index++;
                            }
                            // Adding 0.0 leaves the cleared buffer as silence; this loop only
                            // moves index forward to fill out the block.
                            for (int i = 0; i < 4010; i++) {
                                synthEngine.doubleBuffer[index] += 0.0;
                                index++;
                            }
                        } else if (cycleCounts[channel] == 0 && synthEngine.cycleLengths[channel] == 1) {
                            // Fade out, silence, then fade in at the next frequency
                            int position = synthEngine.positions[channel];
                            double frequency = synthEngine.pivotValues[channel];
                            double nextFrequency = synthEngine.currentValues[channel];
                            int index = 0;
                            int amplitude = 32767;
                            for (int i = 0; i < 400; i++) {
                                double pos = position;
                                double sin = Math.sin(pos / (44100.0 / frequency) * 6.283185307179586);
                                double gain = amplitude;
                                double value = sin * gain;
                                position++;
                                if (amplitude > 0) {
                                    amplitude -= 81;
                                    amplitude = (short) amplitude;
                                } else {
                                    amplitude = 0;
                                }
                                synthEngine.doubleBuffer[index] += value;
                                index++;
                            }
                            for (int i = 0; i < 3610; i++) {
                                synthEngine.doubleBuffer[index] += 0.0;
                                index++;
                            }
                            int fadePosition = 0;
                            int fadeAmplitude = 0;
                            // The gain rises by 81 per sample from 0, so sample k uses 81*k and
                            // the last sample reaches 32319. The 32767 cap is never hit within 400
                            // samples.
                            for (; fadePosition < 400; fadePosition++) {
                                double pos = fadePosition;
                                double sin = Math.sin(pos / (44100.0 / nextFrequency) * 6.283185307179586);
                                double gain = fadeAmplitude;
                                double value = sin * gain;
                                if (fadeAmplitude < 32767) {
                                    fadeAmplitude += 81;
                                    fadeAmplitude = (short) fadeAmplitude;
                                } else {
                                    fadeAmplitude = 32767;
                                }
                                synthEngine.doubleBuffer[index] += value;
                                index++;
                            }
                            // Setting the position to 400 lets the next sounding block continue
                            // the fade-in's sine without a phase jump.
                            synthEngine.positions[channel] = fadePosition;
                        } else if (cycleCounts[channel] == synthEngine.cycleLengths[channel] - 1) {
                            // Silence, then fade in
                            double frequency = synthEngine.currentValues[channel];
                            int index = 0;
                            for (int i = 0; i < 4010; i++) {
                                synthEngine.doubleBuffer[index] += 0.0;
                                index++;
                            }
                            int fadePosition = 0;
                            int fadeAmplitude = 0;
                            for (; fadePosition < 400; fadePosition++) {
                                double pos = fadePosition;
                                double sin = Math.sin(pos / (44100.0 / frequency) * 6.283185307179586);
                                double gain = fadeAmplitude;
                                double value = sin * gain;
                                if (fadeAmplitude < 32767) {
                                    fadeAmplitude += 81;
                                    fadeAmplitude = (short) fadeAmplitude;
                                } else {
                                    fadeAmplitude = 32767;
                                }
                                synthEngine.doubleBuffer[index] += value;
                                index++;
                            }
                            synthEngine.positions[channel] = fadePosition;
                        } else {
                            // Any other count gives a whole block of silence.
                            for (int i = 0; i < 4410; i++) {
                                synthEngine.doubleBuffer[i] += 0.0;
                            }
                        }
                    }
                    mixedChannels++;
                    // A sweep advances while durations is nonzero; a constant tone also needs a
                    // nonzero cycleLengths. advanceChannel runs at most once per channel per
                    // block, after that channel's samples have been mixed.
                    if (synthEngine.startValues[channel] != synthEngine.endValues[channel] ? synthEngine.durations[channel] != 0 : synthEngine.cycleLengths[channel] != 0 && synthEngine.durations[channel] != 0) {
                        synthEngine.advanceChannel(channel);
                    }
                }
            }
            // Averaging over the channels keeps the sum in 16-bit range. Two channels at 32767
            // give 32767, and 32767 with -32767 gives 0.
            if (mixedChannels > 0) {
                for (int i = 0; i < 4410; i++) {
                    synthEngine.sampleBuffer[i] = (short) (synthEngine.doubleBuffer[i] / mixedChannels);
                }
            } else {
                // No channel was selected, so the engine is marked idle and silence is sent, which
                // keeps the track receiving data. The idle state later triggers stop() when the
                // loop ends.
                synthEngine.state = 0;
                for (int i = 0; i < 4410; i++) {
                    synthEngine.sampleBuffer[i] = 0;
                }
            }
            AudioTrack audioTrack = synthEngine.audioTrack;
            if (audioTrack != null) {
                // In streaming mode this write blocks until the block is queued, which paces the
                // loop to playback speed.
                audioTrack.write(synthEngine.sampleBuffer, 0, 4410);
                continue;
            }
            AudioTrack track;
            try {
                // Before API 23 the legacy constructor is used; from API 23 on, the Builder with
                // media attributes is used. Both request 44.1 kHz mono 16-bit PCM in a 1102-byte
                // buffer, which is about 551 frames or 12.5 ms.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, 1102, AudioTrack.MODE_STREAM);
                } else {
                    track = new AudioTrack.Builder()
                            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                            .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                            .setBufferSizeInBytes(1102).build();
                }
                synthEngine.audioTrack = track;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                // An unsupported configuration ends rendering, and returning here skips the state
                // check after the loop.
                return;
            }
            // The first block is written before play(), so the track starts with data queued.
            // Later passes take the write-and-continue path above.
            track.write(synthEngine.sampleBuffer, 0, 4410);
            synthEngine.audioTrack.play();
        }
        // Stops the engine only when it is idle, for example when the final pass mixed no channel.
        if (synthEngine.state == 0) {
            synthEngine.stop();
        }
    }

    /**
     * Takes the engine whose buffers and channel arrays this task will render. Nothing starts
     * until run() is called on a thread.
     */
    public RenderTask(SynthEngine synthEngine) {
        this.synthEngine = synthEngine;
    }
}
