/*
 * Lists selected courses under a title row at position 0, so course k of alls appears at list
 * position k+1, and totals their credits. The list is held by reference, and each row is inflated
 * fresh on every getView call.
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
 * 已选课程：第0行是标题，其后每行 "lname"、"describe"、"ch"（学分，Double）
 */
public class MURP_School_My_College_XK_OK_Adapter extends BaseAdapter {
	public List<HashMap<String, Object>> alls;
	private Context context;
	private String title;

	public MURP_School_My_College_XK_OK_Adapter(Context context, List<HashMap<String, Object>> list, String title) {
		this.context = context;
		this.alls = list;
		this.title = title;
	}

	public int getCount() {
		return alls.size() + 1;
	}

	public Object getItem(int position) {
		// Position 0 yields the title string; every other position maps to alls at position-1.
		return position == 0 ? title : alls.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	/** 学分合计 */
	public Double getSumCh() {
		double sum = 0;
		for (HashMap<String, Object> row : alls) {
			// Each "ch" must be a Number: a missing value throws NullPointerException and a String
			// throws ClassCastException. An empty list sums to 0.
			sum += ((Number) row.get("ch")).doubleValue();
		}
		// The primitive sum is autoboxed to Double.
		return sum;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_xk_ok, null);
		ViewHolder holder = new ViewHolder();
		holder.olname = (TextView) convertView.findViewById(R.id.olname);
		holder.odescribe = (TextView) convertView.findViewById(R.id.odescribe);
		if (position == 0) {
			holder.olname.setText(title);
			holder.odescribe.setVisibility(View.GONE);
		} else {
			HashMap<String, Object> row = alls.get(position - 1);
			holder.olname.setText(String.valueOf(row.get("lname")));
			// ch prints as its Number text, so a Double 3.0 shows "3.0".
			holder.odescribe.setText(row.get("describe") + "  学分：" + row.get("ch"));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView olname;
		TextView odescribe;
	}
}
