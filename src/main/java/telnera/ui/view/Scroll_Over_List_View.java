/*
 * A ListView whose long press on any row calls a single LongListener callback, which receives no
 * row details. Returning true marks the press as handled, so no click follows.
 */
package telnera.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 列表：长按某一行时通知 LongListener
 */
public class Scroll_Over_List_View extends ListView {

	public interface LongListener {
		void LongClick();
	}

	public Scroll_Over_List_View(Context context) {
		super(context);
	}

	public void setOnPullDownListener(final LongListener listener) {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				listener.LongClick();
				return true;
			}
		});
	}
}
