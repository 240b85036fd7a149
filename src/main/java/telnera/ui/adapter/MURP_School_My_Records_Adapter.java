/*
 * Shows grade rows from a caller-supplied list of maps, one row per map, with course name, English
 * name, nature, credit, score and an optional remark. The list is held by reference, and
 * DelAllData clears it in place. Rows are inflated fresh on every call, and every value passes
 * through get, which turns a missing key or null into an empty string.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

/**
 * 成绩：每行 "name" 课程、"ywm" 英文名、"xz" 性质、"xf" 学分、"score" 成绩、"bz" 备注（为空时不显示）
 */
public class MURP_School_My_Records_Adapter extends BaseAdapter {
	public List<HashMap<String, Object>> alls;
	private Context context;

	public MURP_School_My_Records_Adapter(Context context, List<HashMap<String, Object>> list) {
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
	 * Clears the caller's list itself, then refreshes the list.
	 */
	public void DelAllData() {
		alls.clear();
		notifyDataSetChanged();
	}

	/**
	 * Unlike String.valueOf, a missing key gives "" rather than "null", so a label such as "学分："
	 * is followed by nothing.
	 */
	private String get(int position, String key) {
		Object o = alls.get(position).get(key);
		return o == null ? "" : o.toString();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_records_adapter, null);
		ViewHolder holder = new ViewHolder();
		holder.murp_interflow_records_class_name = (TextView) convertView.findViewById(R.id.murp_interflow_records_class_name);
		holder.murp_interflow_records_class_ywm = (TextView) convertView.findViewById(R.id.murp_interflow_records_class_ywm);
		holder.murp_interflow_records_xz = (TextView) convertView.findViewById(R.id.murp_interflow_records_xz);
		holder.murp_interflow_records_xf = (TextView) convertView.findViewById(R.id.murp_interflow_records_xf);
		holder.murp_interflow_records_score = (TextView) convertView.findViewById(R.id.murp_interflow_records_score);
		holder.murp_interflow_records_bz_layout = (LinearLayout) convertView.findViewById(R.id.murp_interflow_records_bz_layout);
		holder.murp_interflow_records_bz = (TextView) convertView.findViewById(R.id.murp_interflow_records_bz);
		holder.murp_interflow_records_class_name.setText(get(position, "name"));
		holder.murp_interflow_records_class_ywm.setText(get(position, "ywm"));
		// Labels are added even when the value is empty, so a row with no "xz" shows just "性质：".
		holder.murp_interflow_records_xz.setText("性质：" + get(position, "xz"));
		holder.murp_interflow_records_xf.setText("学分：" + get(position, "xf"));
		holder.murp_interflow_records_score.setText("成绩：" + get(position, "score"));
		holder.murp_interflow_records_bz.setText(get(position, "bz"));
		// The remark block is hidden when bz is missing, null or empty; a value made only of
		// spaces still shows.
		holder.murp_interflow_records_bz_layout.setVisibility(get(position, "bz").equals("") ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		TextView murp_interflow_records_class_name;
		TextView murp_interflow_records_class_ywm;
		TextView murp_interflow_records_xz;
		TextView murp_interflow_records_xf;
		TextView murp_interflow_records_score;
		LinearLayout murp_interflow_records_bz_layout;
		TextView murp_interflow_records_bz;
	}
}
