/*
 * Lists items that can be registered for, each row showing name, category, remark and a check box.
 * getView builds each row once and keeps it, together with its holder, in view and viewHolder at
 * the row's index, so row i's check box stays reachable through the public viewHolder vector. The
 * box is set from model.Select on every bind, and mModels and viewHolder are public so callers can
 * read or change selection by index.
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

import java.util.Vector;

import telnera.util.custom.MURP_Model_BM;

/**
 * 项目报名：可报名项目，每行可勾选
 */
public class MURP_School_My_College_BM_Adapter extends BaseAdapter {

	/**
	 * Index i matches view and viewHolder index i.
	 */
	public Vector<MURP_Model_BM> mModels;
	private Vector<View> view;
	public Vector<ViewHolder> viewHolder;
	private Context context;

	public MURP_School_My_College_BM_Adapter(Context _context) {
		mModels = new Vector<MURP_Model_BM>();
		view = new Vector<View>();
		viewHolder = new Vector<ViewHolder>();
		context = _context;
	}

	/**
	 * Only mc, lb and bz are shown in the row; the other fields are stored for callers.
	 */
	public void addItem(String mc, String lb, String zh, String djksyq, String mxdx, String xzdx, String bz,
			String sfbk, String sfzh) {
		MURP_Model_BM model = new MURP_Model_BM();
		model.mc = mc; //名称
		model.lb = lb; //类别
		model.zh = zh;
		model.djksyq = djksyq;
		model.mxdx = mxdx;
		model.xzdx = xzdx;
		model.bz = bz; //备注
		model.sfbk = sfbk;
		model.sfzh = sfzh;
		mModels.add(model);
	}

	/**
	 * Clears all three vectors together so that no cached row points at a removed model; no
	 * refresh is issued.
	 */
	public void clean() {
		mModels.clear();
		view.clear();
		viewHolder.clear();
	}

	public int getCount() {
		return mModels.size();
	}

	public Object getItem(int position) {
		return position >= getCount() ? null : mModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 每个位置只建一次行视图，点击时按位置取它的勾选框
		while (position >= view.size()) {
			View statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_bm, null);
			ViewHolder vh = new ViewHolder();
			vh.BMname = (TextView) statusView.findViewById(R.id.BMname);
			vh.BMdescribe = (TextView) statusView.findViewById(R.id.BMdescribe);
			vh.BMPay = (TextView) statusView.findViewById(R.id.BMPay);
			vh.lCheckbox = (CheckBox) statusView.findViewById(R.id.BMmultiple_checkbox);
			view.add(statusView);
			viewHolder.add(vh);
		}
		// Text and check state are rebound on each call, keeping a reused row in step with its
		// model.
		MURP_Model_BM model = mModels.get(position);
		ViewHolder vh = viewHolder.elementAt(position);
		vh.BMname.setText(model.mc);
		vh.BMdescribe.setText(model.lb);
		vh.BMPay.setText(model.bz);
		// Each bind overwrites the box with model.Select, so a check state that was not copied
		// into Select is reset the next time getView runs for this row.
		vh.lCheckbox.setChecked(model.Select);
		return view.elementAt(position);
	}

	/**
	 * Public so callers can reach lCheckbox; the text fields stay package-private.
	 */
	public static class ViewHolder {
		TextView BMname;
		TextView BMdescribe;
		TextView BMPay;
		public CheckBox lCheckbox;
	}
}
