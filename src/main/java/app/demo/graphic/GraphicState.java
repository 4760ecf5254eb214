/*
 * Holds the demo graphic's shared static state: per-item enabled flags, left and right values, two
 * channel modes and a selection derived from them. rebuildSelection must run again after enabled,
 * count, either mode or either value list changes, as ItemToggleListener and SoundCheckListener
 * do.
 */
package app.demo.graphic;

import java.util.ArrayList;

public class GraphicState {
  public static final ArrayList<Integer> enabled;
  public static final ArrayList<Integer> leftValues;
  public static final ArrayList<Integer> rightValues;
  public static final ArrayList<Integer> selectedValues;
  public static final ArrayList<Integer> selectedIndices;
  public static final int[] buffer;
  /**
   * count must not exceed the size of enabled, leftValues or rightValues, or rebuildSelection
   * throws.
   */
  public static int count;
  public static int leftMode;
  public static int rightMode;

  static {
    enabled = new ArrayList<Integer>();
    leftValues = new ArrayList<Integer>();
    rightValues = new ArrayList<Integer>();
    selectedValues = new ArrayList<Integer>();
    selectedIndices = new ArrayList<Integer>();
    leftMode = 1;
    rightMode = 1;
    buffer = new int[20];
  }

  // Every item takes two index slots (left, then right), whether it is enabled or not.
  public static void rebuildSelection() {
    selectedValues.clear();
    selectedIndices.clear();
    int mapCount = 0;
    // For example, take count 2, item 0 disabled and item 1 enabled, with only leftMode 1.
    // selectedValues then holds leftValues[1], and selectedIndices holds 2.
    for (int index = 0; index < count; index++) {
      if (enabled.get(index).intValue() == 1) {
        if (leftMode == 1) {
          selectedValues.add(leftValues.get(index));
          selectedIndices.add(mapCount);
        }
        mapCount++;
        if (rightMode == 1) {
          selectedValues.add(rightValues.get(index));
          selectedIndices.add(mapCount);
        }
        mapCount++;
      } else {
        mapCount += 2;
      }
    }
  }
}
