/*
 * Builds a 44.1 kHz sine table of whole cycles for one frequency.
 */
package app.audio;

import java.util.ArrayList;

public class SineWaveTable
{
    public static final int[] lowFrequencies = {440, 80, 360, 800};
	public static final int[] highFrequencies = {550, 1000, 150, 3450};

	// Samples the frequency at 44.1 kHz for up to 30000 cycles.
	public static short[] generateSine(final int frequency)
	{
		ArrayList<Short> voiceData = new ArrayList<>();
		int cycleCount = 0;
		short newSample, lastSample = 0;
		int j = 0;

		while(cycleCount < 30000)
		{
			newSample = (short) (Short.MAX_VALUE *
                    Math.sin((j / (44100.0 / frequency)) * 2 * Math.PI));

			if(lastSample <= 0 && newSample > 0)
			{
				cycleCount += 1;
			}

            // Rising zero crossings are counted, and a negative sample followed by an exact zero
            // ends the table on a cycle edge; e.g. 441 Hz has a 100-sample period, sample 100
            // truncates to 0 after a negative sample 99, so 100 samples are returned.
            if(lastSample < 0 && newSample == 0)
            {
                break;
            }

            lastSample = newSample;
			voiceData.add(newSample);

            j += 1;
		}

		short[] sines = new short[voiceData.size()];

		for (int k = 0; k < voiceData.size(); k++)
		{
			sines[k] = voiceData.get(k);
		}

		return sines;
	}
}
