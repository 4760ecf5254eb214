package app.tones.controls;

import b.r.k;

/**
 * Frequencies are clamped only when written through these setters. Direct writes to the fields
 * bypass the 1.0..22000.0 range.
 */
public class Tone {
    public double leftFrequency;
    public double rightFrequency;
    public int duration;
    public int pause;
    public int type;
    public int reverse;

    public void setRightFrequency(double value) {
        rightFrequency = k.u(value);
        if (rightFrequency > 22000.0) {
            rightFrequency = 22000.0;
        } else if (rightFrequency < 1.0) {
            rightFrequency = 1.0;
        }
    }

    /**
     * Each side is clamped on its own, so nothing here keeps left and right equal. The reverse-0
     * handlers do that.
     */
    public void setFrequencies(double leftValue, double rightValue) {
        leftFrequency = k.u(leftValue);
        if (leftFrequency > 22000.0) {
            leftFrequency = 22000.0;
        } else if (leftFrequency < 1.0) {
            leftFrequency = 1.0;
        }
        rightFrequency = k.u(rightValue);
        if (rightFrequency > 22000.0) {
            rightFrequency = 22000.0;
        } else if (rightFrequency < 1.0) {
            rightFrequency = 1.0;
        }
    }
}
