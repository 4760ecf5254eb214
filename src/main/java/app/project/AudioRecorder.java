/*
 * Holds the MediaRecorder and the target file name and path used for table-screen recordings. The
 * constructor creates an app folder in external storage, and stopRecording stops and releases any
 * active recorder.
 */
package app.project;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

public class AudioRecorder
{
	public MediaRecorder recorder;
	public String outputPath;
	public String fileName;

	public final File folder;
	
	public AudioRecorder() {
		String Path = Environment.getExternalStorageDirectory().getPath();
		folder = new File(Path, "Signal Generator Multi-Wave");
		folder.mkdir();
	}
	
	public void stopRecording() {
		if(recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}
}
