/*
 * Records the tapped list row as the table screen's selection: the position, used for lookups by
 * row order, and the adapter's row id, narrowed to int, as selectedId.
 */
package app.project;

import android.view.View;
import android.widget.AdapterView;

import com.ralrelix.createmusic.signalgenerator.activTableProect.TableProectActivity;

public final class TableItemClickListener implements AdapterView.OnItemClickListener
{
	public final TableProectActivity activity;

	public TableItemClickListener(TableProectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selectedPosition = position;
		activity.selectedId = (int)id;
	}
}
