/*
 * Shows registered items, one row per MURP_Model_BMOK appended through addItem, with name,
 * category and payment status. Each getView call inflates a new row and ignores convertView, so
 * nothing is cached between calls. mModels is public, so callers can read or change the items
 * directly; clean empties it without refreshing the list.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.Vector;

import telnera.util.custom.MURP_Model_BMOK;

/**
 * 已报名项目
 */
public class MURP_School_My_College_BMOK_Adapter extends BaseAdapter {

	public Vector<MURP_Model_BMOK> mModels;
	private Context context;

	public MURP_School_My_College_BMOK_Adapter(Context _context) {
		mModels = new Vector<MURP_Model_BMOK>();
		context = _context;
	}

	/**
	 * Appends in call order with no duplicate check; lid, sfzh and sfyx are stored but not shown
	 * by this adapter.
	 */
	public void addItem(String lid, String mc, String lb, String sfzh, String sfjf, String sfyx) {
		MURP_Model_BMOK model = new MURP_Model_BMOK();
		model.lid = lid;
		model.mc = mc; //名称
		model.lb = lb; //类别
		model.sfzh = sfzh;
		model.sfjf = sfjf; //是否缴费
		model.sfyx = sfyx; //"Y" 可退选
		mModels.add(model);
	}

	public void clean() {
		mModels.clear();
	}

	public int getCount() {
		return mModels.size();
	}

	public Object getItem(int position) {
		// Positions at or past the end yield null instead of throwing.
		return position >= getCount() ? null : mModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MURP_Model_BMOK model = mModels.get(position);
		convertView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_bm_ok, null);
		ViewHolder vh = new ViewHolder();
		vh.obmname = (TextView) convertView.findViewById(R.id.obmname);
		vh.obmdescribe = (TextView) convertView.findViewById(R.id.obmdescribe);
		vh.obmpay = (TextView) convertView.findViewById(R.id.obmpay);
		vh.obmname.setText(model.mc);
		vh.obmdescribe.setText(model.lb);
		// The raw sfjf value follows the label, so a null value prints as "null".
		vh.obmpay.setText("缴费：" + model.sfjf);
		return convertView;
	}

	private static class ViewHolder {
		TextView obmname;
		TextView obmdescribe;
		TextView obmpay;
	}
}
