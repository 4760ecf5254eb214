/*
 * Sets up the demo graph screen with four items, each a pair from SineWaveTable's low and high
 * frequency arrays, all enabled. The items are held in GraphicState's static lists, which the item
 * list, the check boxes, the buttons and the graph view all read. One listener object serves the
 * item taps, one the two check boxes and one the seven buttons. The graph is drawn once at the
 * end, after its activity field is set.
 */
package com.ralrelix.createmusic.signalgenerator.activGraphic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.audio.SineWaveTable;
import app.demo.graphic.DemoButtonListener;
import app.demo.graphic.GraphicState;
import app.demo.graphic.ItemToggleListener;
import app.demo.graphic.SoundCheckListener;
import app.demo.graphic.ViewTouchListener;
import app.ui.dialog.DemoVersionDialog;

import com.ralrelix.createmusic.signalgenerator.R;

/**
 * Draws the sine waves of the demo items, each item a left and a right frequency.
 */
public class DemoGraphicActivity extends AppCompatActivity implements DemoVersionDialog.DemoVersionListener {
	/**
	 * Set to 1 by the graph view while it builds a window, and back to 0 when done.
	 */
	public int busy;
	/**
	 * When 1, each shown window schedules another refresh 100 ms later.
	 */
	public int touchHold;
	public GraphicView graphicView;
	public BaseAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_graphic);

		// The static lists are cleared first, so a repeated start does not append a second set of
		// four items.
		GraphicState.enabled.clear();
		GraphicState.leftValues.clear();
		GraphicState.rightValues.clear();
		for (int i = 0; i < 4; i++) {
			GraphicState.leftValues.add(SineWaveTable.lowFrequencies[i]);
			GraphicState.rightValues.add(SineWaveTable.highFrequencies[i]);
			GraphicState.enabled.add(1);
		}
		// The count drives the adapter's row count, so it must match the four items added.
		GraphicState.count = 4;
		GraphicState.rebuildSelection();

		listAdapter = new ItemAdapter();
		ListView items = (ListView) findViewById(R.id.lvDemoGraphic_items);
		items.setAdapter(listAdapter);
		items.setOnItemClickListener(new ItemToggleListener(this));

		CheckBox left = (CheckBox) findViewById(R.id.chbDemoGraphic_Left);
		CheckBox right = (CheckBox) findViewById(R.id.chbDemoGraphic_Right);
		left.setChecked(GraphicState.leftMode == 1);
		right.setChecked(GraphicState.rightMode == 1);
		SoundCheckListener checker = new SoundCheckListener(left, right);
		left.setOnCheckedChangeListener(checker);
		right.setOnCheckedChangeListener(checker);

		ImageButton soundButton = (ImageButton) findViewById(R.id.ivDemoGraphic_setViewSound);
		DemoButtonListener clicker = new DemoButtonListener(this, soundButton);
		int[] buttons = {R.id.btnDemoGraphic_Update, R.id.btnDemoGraphic_exit, R.id.btnDemoGraphic_setBegin,
				R.id.btnDemoGraphic_setLeft, R.id.btnDemoGraphic_setRight, R.id.ibDemoGraphic_DemoVersion,
				R.id.ivDemoGraphic_setViewSound};
		for (int id : buttons) {
			findViewById(id).setOnClickListener(clicker);
		}

		graphicView = (GraphicView) findViewById(R.id.gvDemoGraphic);
		// The view writes activity.busy and reads touchHold, so this must come before refresh().
		graphicView.activity = this;
		graphicView.setOnTouchListener(new ViewTouchListener(this));
		graphicView.refresh();
	}

	public class ItemAdapter extends BaseAdapter {
		public int getCount() {
			return GraphicState.count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are rebuilt from GraphicState on each call, so a change shows after
		 * notifyDataSetChanged. text2 reads "on" for an enabled value of 1, otherwise "off".
		 */
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			((TextView) view.findViewById(android.R.id.text1)).setText(
					GraphicState.leftValues.get(position) + " Hz / " + GraphicState.rightValues.get(position) + " Hz");
			((TextView) view.findViewById(android.R.id.text2)).setText(
					GraphicState.enabled.get(position) == 1 ? "on" : "off");
			return view;
		}
	}
}
