/*
 * Lists courses for selection between a title row at position 0 and a load-more row at the end, so
 * course k of alls appears at list position k+1. Selection state lives in the static vector, one
 * entry per course. delData replaces a course and its entry, and settype checks a course against
 * the vector before it is selected. The vector is static, so every instance shares it, and it is
 * cleared whenever an adapter is created. Nothing in this class adds entries, so the setElementAt
 * call in delData needs them to exist already.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 空中选课：第0行是标题，最后一行"加载更多"，中间每行一门课（alls 的第 position-1 行：
 * "lid"、"lname"、"describe"、"ch" 学分、"type" 课程类别、"max" 该类最多可选门数、"isSelect"）。
 */
public class MURP_School_My_College_XK_Adapter extends BaseAdapter {
	public List<HashMap<String, Object>> alls;
	/** 与 alls 一一对应：未选中为 "-1"，选中时为该课的类别 */
	public static Vector<String> vector = new Vector<String>();
	private Context context;
	private String title;

	public MURP_School_My_College_XK_Adapter(Context context, List<HashMap<String, Object>> list, String title) {
		this.context = context;
		this.alls = list;
		this.title = title;
		// Resets the shared selection state for the new list.
		vector.clear();
	}

	public int getCount() {
		// Two extra rows: the title first and the load-more row last.
		return alls.size() + 2;
	}

	public Object getItem(int position) {
		return position < alls.size() ? alls.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the shared list; vector gains no entries for the new courses.
	 */
	public void addMoreData(List<HashMap<String, Object>> more) {
		alls.addAll(more);
		notifyDataSetChanged();
	}

	/** 用 box 替换第 position 门课，并按其 "isSelect" 记下选中状态 */
	public void delData(int position, HashMap<String, Object> box) {
		// position here indexes alls directly, not the list row, which is one higher.
		alls.set(position, box);
		// Example: a box with isSelect TRUE and type "A" stores "A"; any value other than
		// Boolean.TRUE stores "-1".
		vector.setElementAt(Boolean.TRUE.equals(box.get("isSelect")) ? String.valueOf(box.get("type")) : "-1", position);
		notifyDataSetChanged();
	}

	/** 0 可以选；1 同类已选满 "max" 门；2 同名科目已选 */
	public int settype(int position) {
		HashMap<String, Object> row = alls.get(position);
		String type = String.valueOf(row.get("type"));
		int chosen = 0;
		// Walks only the selected entries, bounded by both sizes; another selected course with the
		// same lname returns 2 at once, before any count is compared.
		for (int i = 0; i < vector.size() && i < alls.size(); i++) {
			if (!vector.get(i).equals("-1")) {
				if (i != position && String.valueOf(alls.get(i).get("lname")).equals(String.valueOf(row.get("lname")))) {
					return 2;
				}
				// Counts selected courses of the same type, including the course at position
				// itself if it is already selected.
				if (vector.get(i).equals(type)) {
					chosen++;
				}
			}
		}
		// Example: max "2" with two selected courses of this type returns 1; a max that is not a
		// number throws NumberFormatException.
		return chosen >= Integer.parseInt(String.valueOf(row.get("max"))) ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_xk, null);
		ViewHolder holder = new ViewHolder();
		holder.murp_school_my_college_xk_name = (TextView) convertView.findViewById(R.id.murp_school_my_college_xk_name);
		holder.murp_school_my_college_xk_text = (TextView) convertView.findViewById(R.id.murp_school_my_college_xk_text);
		holder.multiple_checkbox = (CheckBox) convertView.findViewById(R.id.multiple_checkbox);
		// The title and load-more rows reuse the course layout, with the description text and the
		// check box hidden.
		if (position == 0 || position == getCount() - 1) {
			holder.murp_school_my_college_xk_name.setText(position == 0 ? title : "点击加载更多");
			holder.murp_school_my_college_xk_text.setVisibility(View.GONE);
			holder.multiple_checkbox.setVisibility(View.GONE);
		} else {
			HashMap<String, Object> row = alls.get(position - 1);
			holder.murp_school_my_college_xk_name.setText(String.valueOf(row.get("lname")));
			holder.murp_school_my_college_xk_text.setText(row.get("describe") + "  学分：" + row.get("ch"));
			// Checked only when isSelect is exactly Boolean.TRUE.
			holder.multiple_checkbox.setChecked(Boolean.TRUE.equals(row.get("isSelect")));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView murp_school_my_college_xk_name;
		TextView murp_school_my_college_xk_text;
		CheckBox multiple_checkbox;
	}
}
