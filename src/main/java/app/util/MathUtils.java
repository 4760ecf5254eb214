package app.util;

/**
 * Wave helpers shared by the players.
 */
public class MathUtils {

    /** The fraction of a cycle at a position: (position / (sampleRate / frequency)) % 1. */
    public static double phaseAt(double sampleRate, double frequency, double position) {
        return (position / (sampleRate / frequency)) % 1.0;
    }

    public static double scaledSine(double cycles, double twoPi, double amplitude) {
        return Math.sin(cycles * twoPi) * amplitude;
    }

    /** The falling part of a triangle: base + range × (one − (phase − offset) × slope). */
    public static double fallingRamp(double phase, double offset, double slope, double one, double range, double base) {
        return base + range * (one - (phase - offset) * slope);
    }

    /** The rising part of a triangle: base × (one − (phase − offset) × slope). */
    public static double risingRamp(double phase, double offset, double slope, double one, double base) {
        return base * (one - (phase - offset) * slope);
    }
}
