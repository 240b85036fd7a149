/*
 * Shows a list of timetable rows, each a map of string fields, as views with an icon, a time
 * label, a line of details and a "now" marker. The integer in each row's "id" field picks the
 * icon, the label prefix and whether the marker can show. The adapter keeps the caller's list
 * itself, so the caller and the two data methods both change what is displayed. getView reads the
 * date fields of MURP_Task to find whether today's course is in progress, so those fields must be
 * set before rows are drawn.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Task;

public class MURP_Today_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list itself, not a copy; changes made elsewhere appear after the next
	 * notifyDataSetChanged.
	 */
	public List<HashMap<String, Object>> alls;
	/**
	 * Times are parsed with seconds, so the code appends ":00" to an "HH:mm" value before parsing.
	 */
	private DateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * One buffer shared by all rows; getView empties it before it builds each row's text.
	 */
	StringBuffer sb = new StringBuffer();

	public MURP_Today_Adapter(Context context,
			List<HashMap<String, Object>> list) {
		this.context = context;
		this.alls = list;
	}

	@Override
	public int getCount() {
		return alls.size();
	}

	@Override
	public Object getItem(int position) {
		return alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the shared list and refreshes, for loading more rows.
	 */
	public void addMoreData(List<HashMap<String, Object>> moreStatus) {
		alls.addAll(moreStatus);
		notifyDataSetChanged();
	}
	public void DelAllData() {
		alls.clear();
		notifyDataSetChanged();
	}

	/**
	 * Inflates a new row on every call and does not reuse convertView; the holder is set as a tag
	 * but never read back.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = layoutInflater.inflate(
				R.layout.murp_school_my_college_today_item, null);
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) convertView
				.findViewById(R.id.today_item_Image);
		holder.today_number_item = (TextView) convertView
				.findViewById(R.id.today_number_item);
		holder.today_content1_item = (TextView) convertView
				.findViewById(R.id.today_content_item);
		holder.now_item = (ImageView) convertView
				.findViewById(R.id.today_now_item);
		holder.arrowhead = (ImageView) convertView
				.findViewById(R.id.today_content_item_arrowhead);
		convertView.setTag(holder);
		if (getCount() > 0) {
			String begintime = alls.get(position).get("begintime").toString();
			String endtime = alls.get(position).get("endtime").toString();
			// With an empty begintime the time label is not set and the marker is hidden.
			if (!begintime.equals("")) {
				// Example: id 2, begintime "08:00", endtime "09:40" gives "今日:   08:00 - 09:40";
				// id 3 uses "明日" instead; other ids show only the times.
				if (Integer.parseInt(alls.get(position).get("id").toString()) == 3) {
					if (!endtime.equals("")) {
						holder.today_number_item.setText("明日:   " + begintime
								+ " - " + endtime);
					} else {
						holder.today_number_item
								.setText("明日:   " + begintime);
					}
				} else if (Integer
						.parseInt(alls.get(position).get("id").toString()) == 2) {
					if (!endtime.equals("")) {
						holder.today_number_item.setText("今日:   " + begintime
								+ " - " + endtime);
					} else {
						holder.today_number_item.setText("今日:   " + begintime);
					}
				} else {
					if (!endtime.equals("")) {
						holder.today_number_item.setText(begintime + " - "
								+ endtime);
					} else {
						holder.today_number_item.setText(begintime);
					}
				}

				// The arrowhead is hidden only for ids 1 and 4; for other ids it keeps its
				// visibility from the layout.
				if (Integer.parseInt(alls.get(position).get("id").toString()) == 1
						|| Integer.parseInt(alls.get(position).get("id")
								.toString()) == 4) {
					holder.now_item.setVisibility(View.GONE);
					holder.arrowhead.setVisibility(View.GONE);
				} else {
					// mark today's course when the current time lies within its period
					if (!endtime.equals("")
							&& Integer.parseInt(alls.get(position).get("id")
									.toString()) == 2) {
						// nowTime is taken first. If begintime fails to parse, begint keeps a Date
						// created later, so nowTime.after(begint) is false and the marker stays
						// hidden.
						Date nowTime = new Date(System.currentTimeMillis());
						Date begint = new Date();
						Date endt = new Date();
						try {
							// Builds e.g. "<mYear>-<mMonth>-<mDay> 08:00:00" from the stored date
							// and begintime "08:00".
							begint = simple.parse(MURP_Task.mYear + "-"
									+ MURP_Task.mMonth + "-" + MURP_Task.mDay
									+ " " + begintime + ":00");
							endt = simple.parse(MURP_Task.mYear + "-"
									+ MURP_Task.mMonth + "-" + MURP_Task.mDay
									+ " " + endtime + ":00");
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The marker shows only while now is strictly after the start and not
						// after the end.
						if (nowTime.after(begint)) {
							if (nowTime.after(endt)) {
								holder.now_item.setVisibility(View.GONE);
							} else {
								holder.now_item.setVisibility(View.VISIBLE);
							}
						} else {
							holder.now_item.setVisibility(View.GONE);
						}
					} else {
						holder.now_item.setVisibility(View.GONE);
					}
				}
			} else {
				holder.now_item.setVisibility(View.GONE);
			}

			// The ids are separate checks, and an id outside 0 to 4 sets no icon. Ids 0 and 1
			// share the exercise icon.
			if (Integer.parseInt(alls.get(position).get("id").toString()) == 0) {
				holder.image.setBackgroundResource(R.drawable.today_item_exercise);
			}

			if (Integer.parseInt(alls.get(position).get("id").toString()) == 1) {
				holder.image.setBackgroundResource(R.drawable.today_item_exercise);
			}

			if (Integer.parseInt(alls.get(position).get("id").toString()) == 2) {
				holder.image.setBackgroundResource(R.drawable.today_item_course);
			}

			if (Integer.parseInt(alls.get(position).get("id").toString()) == 3) {
				holder.image
						.setBackgroundResource(R.drawable.tomorrow_item_course);
			}

			if (Integer.parseInt(alls.get(position).get("id").toString()) == 4) {
				holder.image.setBackgroundResource(R.drawable.today_item_test);
			}
		
			if (sb.length() > 0) {
				sb.delete(0, sb.length());
			}
		
			// The prefix is added only when extend1 and extend2 are both non-empty.
			if (!alls.get(position).get("extend1").toString().equals("")
					&& !alls.get(position).get("extend2").toString().equals("")) {
				sb.append("【调课】：");
			}
		
			// Each non-empty field is added followed by "；". Example: lesson "Math", classroom
			// "A101", teacher empty, weeknum "3" gives "Math；A101；3；".
			if (!alls.get(position).get("lesson").toString().equals("")) {
				sb.append(alls.get(position).get("lesson").toString());
				sb.append("；");
			}
		
			if (!alls.get(position).get("classroom").toString().equals("")) {
				sb.append(alls.get(position).get("classroom").toString());
				sb.append("；");
			}
	
			if (!alls.get(position).get("teacher").toString().equals("")) {
				sb.append(alls.get(position).get("teacher").toString());
				sb.append("；");
			}
		
			if (!alls.get(position).get("weeknum").toString().equals("")) {
				sb.append(alls.get(position).get("weeknum").toString());
				sb.append("；");
			}
		
			/* 输出内容 */
			holder.today_content1_item.setText(sb.toString());
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once per inflated row.
	 */
	private static class ViewHolder {
		ImageView image;
		TextView today_number_item;
		TextView today_content1_item;
		ImageView now_item;
		ImageView arrowhead;
	}

}
