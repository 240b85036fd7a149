/*
 * Shows the evaluation menu rows from a caller-supplied list of maps, reading "name" from each.
 * Row 0 gets the pending icon and every later row gets the done icon, and rows are inflated fresh
 * on each call.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

/**
 * 教学评测菜单：第0行待评测，第1行已评测；每行 "name"
 */
public class MURP_School_My_Evaluation_Adapter extends BaseAdapter {
	public List<HashMap<String, Object>> alls;
	private Context context;

	public MURP_School_My_Evaluation_Adapter(Context context, List<HashMap<String, Object>> list) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_evaluation, null);
		ViewHolder holder = new ViewHolder();
		holder.evaluation_image = (ImageView) convertView.findViewById(R.id.evaluation_image);
		holder.evaluation = (TextView) convertView.findViewById(R.id.evaluation);
		// The icon depends only on the position, not on the map's contents.
		holder.evaluation_image.setImageResource(position == 0 ? R.drawable.n_evalua_no : R.drawable.n_evalua_yes);
		// A row without "name" throws NullPointerException here, because toString is called on the
		// value.
		holder.evaluation.setText(alls.get(position).get("name").toString());
		return convertView;
	}

	private static class ViewHolder {
		ImageView evaluation_image;
		TextView evaluation;
	}
}
