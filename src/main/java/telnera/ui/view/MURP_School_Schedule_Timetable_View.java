/*
 * On each refresh, rebuilds a grid of TextViews inside a scroll view. A header row holds the day
 * names and a first column holds section numbers. Each course row is then placed in the cell for
 * its day and section. Rows that share a cell are stacked with line breaks, and filled cells are
 * tinted and open the course screen with the row's values.
 */
package telnera.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 周课表：列为星期一到星期日，行为节次。数据（任务77的结果）是课程行的列表，每行
 * "week"（1-7）、"section"（第几节，从1起）、"lesson"、"classroom"、"teacher" 等（一节一行）；
 * 点击课程打开课程详情，行中各项作为同名 extra 传过去。
 */
public class MURP_School_Schedule_Timetable_View extends ScrollView {
	private static final String[] DAYS = { "", "一", "二", "三", "四", "五", "六", "日" };
	private final LinearLayout table;

	public MURP_School_Schedule_Timetable_View(Context context, int mode) {
		super(context);
		table = new LinearLayout(context);
		table.setOrientation(LinearLayout.VERTICAL);
		addView(table);
	}

	/**
	 * Missing or non-numeric values read as 0, which the placement loop then skips.
	 */
	private static int number(Object o) {
		try {
			return Integer.parseInt(o.toString().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	public void refresh(int code, Object data) {
		List<HashMap<String, Object>> rows = (List<HashMap<String, Object>>) data;
		// There are at least 10 section rows, or more if any row names a later section, so every
		// valid section has a cell.
		int sections = 10;
		for (HashMap<String, Object> row : rows) {
			sections = Math.max(sections, number(row.get("section")));
		}
		int cellHeight = (int) (80 * getResources().getDisplayMetrics().density);
		table.removeAllViews();
		for (int s = 0; s <= sections; s++) {
			LinearLayout line = new LinearLayout(getContext());
			for (int d = 0; d <= 7; d++) {
				TextView cell = new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(10);
				cell.setTextColor(Color.BLACK);
				// Row 0 holds the weekday labels and column 0 the section number; DAYS[0] is blank
				// for the corner cell.
				cell.setText(s == 0 ? DAYS[d] : d == 0 ? String.valueOf(s) : "");
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						s == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : cellHeight, d == 0 ? 0.5f : 1);
				lp.setMargins(1, 1, 1, 1);
				line.addView(cell, lp);
			}
			table.addView(line);
		}
		for (final HashMap<String, Object> row : rows) {
			int d = number(row.get("week")), s = number(row.get("section"));
			// Days outside 1-7 and sections below 1 are dropped. Any section that is present
			// already has a grid row, because of the earlier maximum.
			if (d < 1 || d > 7 || s < 1) {
				continue;
			}
			TextView cell = (TextView) ((ViewGroup) table.getChildAt(s)).getChildAt(d);
			// A second row for the same cell is appended after a line break. The click listener is
			// replaced each time, so a click opens the row placed last.
			cell.append((cell.length() > 0 ? "\n" : "") + row.get("lesson") + "\n" + row.get("classroom"));
			cell.setBackgroundColor(Color.rgb(173, 216, 230));
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName(getContext(), "telnera.ui.activity.MURP_School_Course_Information");
					// Each value is sent as a string extra under its own key; a null value becomes
					// the text "null".
					for (String key : row.keySet()) {
						intent.putExtra(key, String.valueOf(row.get(key)));
					}
					getContext().startActivity(intent);
				}
			});
		}
	}
}
