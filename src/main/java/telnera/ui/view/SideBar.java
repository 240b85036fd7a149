/*
 * Draws the index letters evenly down its height and maps each touch to one of them. While the
 * finger is down, the chosen letter shows in the optional TextView and the list jumps to the first
 * row the adapter gives for that section. The ListView and TextView are both set from outside, and
 * either may be absent.
 */
package telnera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母索引栏：按住某个字母时列表跳到以该字母开头的第一行（列表的 Adapter 需实现 SectionIndexer）
 */
public class SideBar extends View {
	/** 索引字母，下标即 SectionIndexer 的 section */
	public static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private ListView list;
	private TextView dialog;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		list = listView;
	}

	public void setTextView(TextView textView) {
		dialog = textView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch y becomes a letter index. With height 540, each of the 27 letters gets 20 px, so y
		// 105 is index 5, F. Touches outside the view clamp to A or #.
		int i = (int) (event.getY() * LETTERS.length() / Math.max(getHeight(), 1));
		i = Math.max(0, Math.min(LETTERS.length() - 1, i));
		// Lifting or cancelling only hides the letter; the list keeps its last position.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (dialog != null) {
				dialog.setVisibility(INVISIBLE);
			}
			return true;
		}
		if (dialog != null) {
			dialog.setText(String.valueOf(LETTERS.charAt(i)));
			dialog.setVisibility(VISIBLE);
		}
		ListAdapter adapter = list == null ? null : list.getAdapter();
		// A list with header or footer views wraps its adapter, so the section lookup goes to the
		// wrapped one.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) adapter).getPositionForSection(i);
			// Negative positions leave the list where it is.
			if (position >= 0) {
				list.setSelection(position);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = (float) getHeight() / LETTERS.length();
		paint.setTextSize(Math.min(h, getWidth()) * 0.8f);
		for (int i = 0; i < LETTERS.length(); i++) {
			// Each baseline sits a fifth of a cell above the cell's bottom. The text size is 80%
			// of the smaller of cell height and view width.
			canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}
}
