/*
 * Presents evaluation questions, one row per map in alls with up to five radio options, and
 * records the chosen option for each question in send. Each row is built once per index and kept
 * in view, so the radio group's state survives scrolling. The listener attached when a row is
 * built writes the 1-based option number into send at that row's index. send receives one "" slot
 * per question when the adapter is constructed.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 评测题目：每行一题（"dimension"、"content"、"weight"、"Option1".."Option5"），选项单选；
 * send 与题目一一对应，未答为 ""，答了为所选选项的序号 "1".."5"。
 */
public class MURP_School_My_College_Evaluation_Send_Adapter extends BaseAdapter {
	public List<HashMap<String, Object>> alls;
	public List<String> send = new ArrayList<String>();
	private Context context;
	private Vector<View> view = new Vector<View>();
	/**
	 * Radio IDs in option order: array index i stands for option i+1.
	 */
	private static final int[] RADIOS = { R.id.evaluation_send_radio1, R.id.evaluation_send_radio2,
			R.id.evaluation_send_radio3, R.id.evaluation_send_radio4, R.id.evaluation_send_radio5 };

	public MURP_School_My_College_Evaluation_Send_Adapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.alls = list;
		// Question i's answer stays "" until one of its options is checked.
		for (int i = 0; i < list.size(); i++) {
			send.add("");
		}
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
		// 每题只建一次行视图，滚动后仍保留所选项
		while (position >= view.size()) {
			// A final copy of the index being built, captured by the listener below.
			final int index = view.size();
			HashMap<String, Object> row = alls.get(index);
			View statusView = LayoutInflater.from(context).inflate(R.layout.murp_evaluation_send_adapter, null);
			final ViewHolder vh = new ViewHolder();
			vh.evaluation_send = (LinearLayout) statusView.findViewById(R.id.evaluation_send);
			vh.evaluation_send_weight = (TextView) statusView.findViewById(R.id.evaluation_send_weight);
			vh.evaluation_send_dimension = (TextView) statusView.findViewById(R.id.evaluation_send_dimension);
			vh.evaluation_send_radio = (RadioGroup) statusView.findViewById(R.id.evaluation_send_radio);
			// Example: index 0 with dimension D and content C shows "1、D：C".
			vh.evaluation_send_dimension.setText((index + 1) + "、" + row.get("dimension") + "：" + row.get("content"));
			vh.evaluation_send_weight.setText("权重 " + row.get("weight"));
			for (int i = 0; i < RADIOS.length; i++) {
				RadioButton radio = (RadioButton) statusView.findViewById(RADIOS[i]);
				// Options are read from "Option1" to "Option5"; a missing key becomes "null"
				// through String.valueOf and is hidden just like an empty one.
				String option = String.valueOf(row.get("Option" + (i + 1)));
				radio.setText(option);
				radio.setVisibility(option.equals("") || option.equals("null") ? View.GONE : View.VISIBLE);
			}
			vh.evaluation_send_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Maps the checked button ID back to its position, so checking the third
					// button stores "3"; the row background also switches to the answered
					// drawable.
					for (int i = 0; i < RADIOS.length; i++) {
						if (RADIOS[i] == checkedId) {
							send.set(index, String.valueOf(i + 1));
							vh.evaluation_send.setBackgroundResource(R.drawable.evalu_cell_yes_bg);
						}
					}
				}
			});
			view.add(statusView);
		}
		// convertView is ignored, and the cached row for this position is returned.
		return view.elementAt(position);
	}

	private static class ViewHolder {
		LinearLayout evaluation_send;
		TextView evaluation_send_weight;
		TextView evaluation_send_dimension;
		RadioGroup evaluation_send_radio;
	}
}
