/*
 * Mutable record of one tone: two frequencies, duration, pause, type and reverse flag. The setters
 * round each frequency with AudioUtils.roundFrequency and clamp it to 1.0..22000.0. The int
 * fields, and direct writes to the frequency fields, get no range check.
 */
package app.tones.controls;

import app.util.AudioUtils;

public class Tone {
    public double leftFrequency;
    public double rightFrequency;
    public int duration;
    public int pause;
    public int type;
    public int reverse;

    public void setRightFrequency(double value) {
        rightFrequency = AudioUtils.roundFrequency(value);
        if (rightFrequency > 22000.0) {
            rightFrequency = 22000.0;
        } else if (rightFrequency < 1.0) {
            rightFrequency = 1.0;
        }
    }

    public void setFrequencies(double leftValue, double rightValue) {
        leftFrequency = AudioUtils.roundFrequency(leftValue);
        if (leftFrequency > 22000.0) {
            leftFrequency = 22000.0;
        } else if (leftFrequency < 1.0) {
            leftFrequency = 1.0;
        }
        // Each end is clamped on its own, so left and right can still differ after clamping.
        rightFrequency = AudioUtils.roundFrequency(rightValue);
        if (rightFrequency > 22000.0) {
            rightFrequency = 22000.0;
        } else if (rightFrequency < 1.0) {
            rightFrequency = 1.0;
        }
    }
}
