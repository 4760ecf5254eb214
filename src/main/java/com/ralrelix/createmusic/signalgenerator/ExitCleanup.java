package com.ralrelix.createmusic.signalgenerator;

import app.audio.ToneController;

/**
 * Stops playback before a screen closes.
 */
public class ExitCleanup {

    public static void run() {
        ToneController.stop();
    }
}
