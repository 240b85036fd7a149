/*
 * Turns a caller-supplied list of maps into two-column rows, reading "extend1" and "extend2" from
 * each map. The list is held by reference, so the caller's changes show up after
 * notifyDataSetChanged, and DelAllData empties that same list. Rows are inflated fresh on every
 * getView call.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

/**
 * 两栏内容列表（学习状态、考试安排、空闲教室、已评测）：每行 "extend1" 在左，"extend2" 在右
 */
public class MURP_School_My_College_Content_Adapter extends BaseAdapter {
	public List<HashMap<String, Object>> alls;
	private Context context;

	public MURP_School_My_College_Content_Adapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.alls = list;
	}

	public int getCount() {
		return alls.size();
	}

	public Object getItem(int position) {
		return alls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clears the shared list itself, which also empties the caller's reference, then refreshes the
	 * list.
	 */
	public void DelAllData() {
		alls.clear();
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_content_adapter, null);
		ViewHolder holder = new ViewHolder();
		holder.schoolcontent_left_item = (TextView) convertView.findViewById(R.id.schoolcontent_left_item);
		holder.schoolcontent_right_item = (TextView) convertView.findViewById(R.id.schoolcontent_right_item);
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		holder.schoolcontent_left_item.setText(String.valueOf(alls.get(position).get("extend1")));
		holder.schoolcontent_right_item.setText(String.valueOf(alls.get(position).get("extend2")));
		return convertView;
	}

	private static class ViewHolder {
		TextView schoolcontent_left_item;
		TextView schoolcontent_right_item;
	}
}
