/*
 * Keeps a static on/off flag per tone, matched by index with ToneStore.tones. Each new tone gets 1
 * by default, and ToneToggleListener flips a flag between 1 and 0.
 */
package app.tones.controls;

import java.util.ArrayList;

public class ToneStates {

    public static ArrayList<Integer> states = new ArrayList<Integer>();

    public static void addDefaultState() {
        states.add(1);
    }

    public static int getStateCount() {
        return states.size();
    }

    public static int getState(int index) {
        return states.get(index);
    }

    public static void resetStates(int toneCount) {
        states.clear();
        for (int index = 0; index < toneCount; index++) {
            states.add(1);
        }
    }

}
