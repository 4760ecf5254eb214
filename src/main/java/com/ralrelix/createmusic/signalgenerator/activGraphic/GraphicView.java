package com.ralrelix.createmusic.signalgenerator.activGraphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.audio.SineWaveTable;
import app.demo.graphic.GraphicState;
import app.demo.graphic.RefreshTimerTask;
import app.demo.graphic.WaveBuffers;

import java.util.Timer;

/**
 * Shows a window of samples of each selected wave as a line, and with the sound visible their sum
 * (divided by their count, as the engine mixes them).
 */
public class GraphicView extends View {
	public static final int WINDOW = 441;
	public static final int[] COLORS = {Color.CYAN, Color.YELLOW, Color.MAGENTA, Color.GREEN};

	public DemoGraphicActivity activity;
	public int offset;
	public int visibleSound;
	public final Paint paint = new Paint();
	public final Timer timer = new Timer(true);
	public RefreshTimerTask pending;
	public float[] sumLine;

	public GraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(2f);
	}

	public int getVisibleSound() {
		return visibleSound;
	}

	public void setVisibleSound(int visibleSound) {
		this.visibleSound = visibleSound;
	}

	/** Makes one table per selected frequency and shows the first window. */
	public void refresh() {
		activity.busy = 1;
		WaveBuffers.shortBuffers.clear();
		for (int frequency : GraphicState.selectedValues) {
			WaveBuffers.shortBuffers.add(SineWaveTable.generateSine(frequency));
		}
		offset = 0;
		showWindow();
	}

	/** 0 shows the first window, 1 the one before, 2 the one after. */
	public void setNextView(int direction) {
		activity.busy = 1;
		if (direction == 0) {
			offset = 0;
		} else if (direction == 1) {
			offset = Math.max(0, offset - WINDOW);
		} else if (direction == 2) {
			offset += WINDOW;
		}
		showWindow();
	}

	/** Takes the window's samples of each table and of their sum, then redraws. */
	public void showWindow() {
		WaveBuffers.floatBuffers.clear();
		WaveBuffers.shortBuffer = new short[WINDOW];
		int count = WaveBuffers.shortBuffers.size();
		float[] sum = new float[WINDOW];
		for (short[] table : WaveBuffers.shortBuffers) {
			float[] window = new float[WINDOW];
			for (int i = 0; i < WINDOW; i++) {
				window[i] = table[(offset + i) % table.length];
				sum[i] += window[i] / count;
			}
			WaveBuffers.floatBuffers.add(window);
		}
		for (int i = 0; i < WINDOW; i++) {
			sum[i] = WaveBuffers.shortBuffer[i] = (short) sum[i];
		}
		sumLine = sum;
		invalidate();
		activity.busy = 0;
		// A window shown after the finger's hold ended (a button press) drops the pending tick.
		if (pending != null) {
			pending.cancel();
		}
		if (activity.touchHold == 1) {
			pending = new RefreshTimerTask(activity);
			timer.schedule(pending, 100);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int w = 0; w < WaveBuffers.floatBuffers.size(); w++) {
			paint.setColor(COLORS[w % COLORS.length]);
			drawLine(canvas, WaveBuffers.floatBuffers.get(w));
		}
		if (visibleSound == 1 && sumLine != null) {
			paint.setColor(Color.WHITE);
			drawLine(canvas, sumLine);
		}
	}

	public void drawLine(Canvas canvas, float[] samples) {
		float stepX = (float) getWidth() / (WINDOW - 1);
		float middle = getHeight() / 2f;
		float scaleY = middle / 32768f;
		for (int i = 1; i < WINDOW; i++) {
			canvas.drawLine((i - 1) * stepX, middle - samples[i - 1] * scaleY, i * stepX, middle - samples[i] * scaleY, paint);
		}
	}
}
