/*
 * Static front that builds the tone source and routes play and stop to it. init must run before
 * play, which uses source without a null check; modeName picks a ToneSequencePlayer for staticMode
 * and a SynthEngine for anything else.
 */
package app.audio;

import android.content.Context;
import android.os.AsyncTask;

import app.tones.controls.listener.StatusListener;

public class ToneController 
{
	public static ToneSource source;
	public static String modeName = "dynamicMode";
	public static int mode;
	public static SampleBuffer buffer;

	public static void play()
	{
		if(modeName.equals("staticMode"))
		{
			// Static mode reports loading at once and does the work off the calling thread.
			source.listener.onLoading();
			PlaybackTask task = new PlaybackTask();
			task.execute();
		}
		else
		{
			source.start();
		}
	}

    public static class PlaybackTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
		{
			// Mode 0 calls start and mode 1 onAttach; other modes do nothing, yet onDetach still
			// follows.
			switch(mode)
            {
                case 0:
                    source.start();
                    break;

                case 1:
                    source.onAttach();
                    break;
            }

			return null;
		}

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            source.onDetach();
        }
    }

	public static int getState()
	{
        // -1 means no source has been made yet.
        return (source == null)? -1 : source.state;
    }
	
    public static void init(final Context context)
	{
		if (modeName.equals("staticMode"))
		{
			source = new ToneSequencePlayer();
		}
		else
		{
			source = new SynthEngine();
		}

        source.setMode(mode);
        // The context must implement StatusListener, or the cast throws ClassCastException.
        source.listener = (StatusListener) context;
	}
    

	public static void stop()
	{
        if(source != null)
        {
            source.stop();
        }
	}
}
