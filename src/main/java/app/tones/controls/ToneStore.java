/*
 * Static, app-wide list of Tone objects addressed by index and shared by the listeners in this
 * package. Every accessor goes straight to tones.get(index), so an index outside 0..size-1 throws
 * IndexOutOfBoundsException. Adding a tone does not touch ToneStates, so callers add the matching
 * state themselves, while clearTones empties both lists together.
 */
package app.tones.controls;

import app.util.AudioUtils;

import java.util.ArrayList;

public class ToneStore {

    public static ArrayList<Tone> tones = new ArrayList<Tone>();

    /**
     * Appends a Tone with all fields zero and returns its index, which is the old size; e.g. with
     * 3 tones the new one is index 3.
     */
    public static int addTone() {
        int newIndex = tones.size();
        tones.add(new Tone());
        return newIndex;
    }

    public static int getToneCount() {
        return tones.size();
    }

    public static void setFrequencies(int index, double leftFrequency, double rightFrequency) {
        Tone tone = tones.get(index);
        tone.setFrequencies(leftFrequency, rightFrequency);
    }

    /**
     * Stores the values as given, with no range check, unlike the frequency setters.
     */
    public static void setDurationAndPause(int index, int duration, int pause) {
        Tone tone = tones.get(index);
        tone.duration = duration;
        tone.pause = pause;
    }

    public static void setTypeAndReverse(int index, int type, int reverse) {
        Tone tone = tones.get(index);
        tone.type = type;
        tone.reverse = reverse;
    }

    public static void setDuration(int index, int duration) {
        tones.get(index).duration = duration;
    }

    public static void setPause(int index, int pause) {
        tones.get(index).pause = pause;
    }

    /**
     * Rounds and clamps the same way as Tone.setRightFrequency, but writes the left field directly
     * because Tone has no left-only setter.
     */
    public static void setLeftFrequency(int index, double leftFrequency) {
        Tone tone = tones.get(index);
        // The result of AudioUtils.roundFrequency is clamped to 1.0..22000.0.
        tone.leftFrequency = AudioUtils.roundFrequency(leftFrequency);
        if (tone.leftFrequency > 22000.0) {
            tone.leftFrequency = 22000.0;
        } else if (tone.leftFrequency < 1.0) {
            tone.leftFrequency = 1.0;
        }
    }

    public static void setRightFrequency(int index, double rightFrequency) {
        tones.get(index).setRightFrequency(rightFrequency);
    }

    public static int getDuration(int index) {
        return tones.get(index).duration;
    }

    public static int getPause(int index) {
        return tones.get(index).pause;
    }

    public static int getType(int index) {
        return tones.get(index).type;
    }

    public static int getReverse(int index) {
        return tones.get(index).reverse;
    }

    public static double getLeftFrequency(int index) {
        return tones.get(index).leftFrequency;
    }

    public static double getRightFrequency(int index) {
        return tones.get(index).rightFrequency;
    }

    /**
     * Clears the state list as well, so both lists stay the same length.
     */
    public static void clearTones() {
        tones.clear();
        ToneStates.states.clear();
    }

}
