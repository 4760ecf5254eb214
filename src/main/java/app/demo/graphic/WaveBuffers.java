/*
 * Process-wide holders for wave sample data as short and float arrays. Both lists start empty, and
 * shortBuffer starts as null.
 */
package app.demo.graphic;

import java.util.ArrayList;

public class WaveBuffers {
  public static final ArrayList<short[]> shortBuffers;
  public static final ArrayList<float[]> floatBuffers;
  public static short[] shortBuffer;

  static {
    shortBuffers = new ArrayList<short[]>();
    floatBuffers = new ArrayList<float[]>();
  }
}
