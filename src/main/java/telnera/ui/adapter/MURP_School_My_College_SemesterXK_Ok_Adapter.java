/*
 * Holds the list of courses already chosen and builds one row per course showing its name, its
 * teacher and time text, and its credit. Three Vectors run in parallel by index: mModels holds the
 * data, view the inflated row and viewHolder that row's text views. addItem appends to all three
 * and insertItem puts a row at index 0 of all three, while delMoreData and clean remove from all
 * three, so the indexes stay aligned. getView returns the cached row for a position instead of
 * recycling convertView.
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

import telnera.util.custom.MURP_Model_SemesterXK;

/*
 * MURP_School_My_College_SemesterXK_Ok_Adapter
 * 选课--已选课列表
 */
public class MURP_School_My_College_SemesterXK_Ok_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * Row views cached by position; entry i belongs to mModels entry i.
	 */
	private Vector<View> view = new Vector<View>();
	private Vector<ViewHolder> viewHolder = new Vector<ViewHolder>();
	/**
	 * Public, so code that changes it directly can leave it longer than view and viewHolder.
	 */
	public Vector<MURP_Model_SemesterXK> mModels = new Vector<MURP_Model_SemesterXK>();

	public MURP_School_My_College_SemesterXK_Ok_Adapter(Context con) {
		context = con;
	}

	/**
	 * Builds the model and its row up front, so a later getView for this index finds the view
	 * already cached.
	 */
	public void addItem(String lname, String lid, String describe, String ch,
			String type, String xktype, String xkkh, String credit,
			String quota, String chosen, String teacherlist, String isselect,
			String xzdx, String xfxz, String kxkg, String txkg, String kcdm) {
		MURP_Model_SemesterXK model = new MURP_Model_SemesterXK();
		model.lname = lname;
		model.lid = lid;
		model.describe = describe;
		model.ch = ch;
		model.type = type;
		model.xktype = xktype;
		model.xkkh = xkkh;
		model.credit = credit;
		model.quota = quota;
		model.chosen = chosen;
		model.teacherlist = teacherlist;
		model.isSelect = isselect;

		// New rows always start unselected.
		model.Select = false;

		model.xzdx = xzdx;
		model.xfxz = xfxz;

		model.kxkg = kxkg;
		model.txkg = txkg;

		model.kcdm = kcdm;

		MURP_School_My_College_SemesterXK_Ok_Adapter.ViewHolder vh = new MURP_School_My_College_SemesterXK_Ok_Adapter.ViewHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		// 将布局资源实例化成一个view;
		View statusView = inflater.inflate(
				R.layout.murp_interflow_semesterxk_public_ok, null);
		view.add(statusView);

		vh.murp_interflow_semesterxk_ok_lname = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_ok_lname);
		vh.murp_interflow_semesterxk_ok_text = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_ok_text);
		vh.murp_interflow_semesterxk_ok_credit = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_ok_credit);

		viewHolder.add(vh);
		mModels.add(model);
	}

	/**
	 * Same as addItem but puts the row first, shifting every existing index in all three Vectors
	 * by one.
	 */
	public void insertItem(String lname, String lid, String describe,
			String ch, String type, String xktype, String xkkh, String credit,
			String quota, String chosen, String teacherlist, String isselect,
			String xzdx, String xfxz, String kxkg, String txkg, String kcdm) {
		MURP_Model_SemesterXK model = new MURP_Model_SemesterXK();
		model.lname = lname;
		model.lid = lid;
		model.describe = describe;
		model.ch = ch;
		model.type = type;
		model.xktype = xktype;
		model.xkkh = xkkh;
		model.credit = credit;
		model.quota = quota;
		model.chosen = chosen;
		model.teacherlist = teacherlist;
		model.isSelect = isselect;

		model.Select = false;

		model.xzdx = xzdx;
		model.xfxz = xfxz;

		model.kxkg = kxkg;
		model.txkg = txkg;

		model.kcdm = kcdm;

		MURP_School_My_College_SemesterXK_Ok_Adapter.ViewHolder vh = new MURP_School_My_College_SemesterXK_Ok_Adapter.ViewHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		// 将布局资源实例化成一个view;
		View statusView = inflater.inflate(
				R.layout.murp_interflow_semesterxk_public_ok, null);
		view.insertElementAt(statusView, 0);

		vh.murp_interflow_semesterxk_ok_lname = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_ok_lname);
		vh.murp_interflow_semesterxk_ok_text = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_ok_text);
		vh.murp_interflow_semesterxk_ok_credit = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_ok_credit);

		viewHolder.insertElementAt(vh, 0);
		mModels.insertElementAt(model, 0);
	}

	/**
	 * Does not call notifyDataSetChanged; the caller refreshes the list after clearing.
	 */
	public void clean() {
		mModels.clear();
		view.clear();
		viewHolder.clear();
	}

	public int getCount() {
		return mModels.size();
	}

	public Object getItem(int pos) {
		return pos >= getCount() ? null : mModels.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Removes index delIndex from all three Vectors so they stay aligned; an index outside the
	 * range throws ArrayIndexOutOfBoundsException, and no refresh is triggered here.
	 */
	public void delMoreData(int delIndex) {

		mModels.remove(delIndex);
		view.remove(delIndex);
		viewHolder.remove(delIndex);
	}

	/**
	 * Replaces the row's model at index with the given fields; its cached view and viewHolder stay,
	 * and so do the fields not passed here (quota, chosen, teacherlist, isSelect, Select).
	 */
	public void delData(int index, String lname, String lid, String describe,
			String ch, String type, String xktype, String xkkh, String credit,
			String xzdx, String xfxz, String kxkg, String txkg, String kcdm) {

		// Taking the model out and putting the same object back at index keeps its position and
		// identity while its fields are rewritten.
		MURP_Model_SemesterXK model = mModels.remove(index);
		model.lname = lname;
		model.lid = lid;
		model.describe = describe;
		model.ch = ch;
		model.type = type;
		model.xktype = xktype;
		model.xkkh = xkkh;
		model.credit = credit;

		model.xzdx = xzdx;
		model.xfxz = xfxz;

		model.kxkg = kxkg;
		model.txkg = txkg;

		model.kcdm = kcdm;

		mModels.insertElementAt(model, index);

		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Fetched before the cache check; a position past the end of mModels throws here.
		MURP_Model_SemesterXK model = mModels.get(position);
		MURP_School_My_College_SemesterXK_Ok_Adapter.ViewHolder vh = new MURP_School_My_College_SemesterXK_Ok_Adapter.ViewHolder();

		View statusView;

		// 每个位置的视图只创建一次并缓存
		if (position >= view.size()) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// 将布局资源实例化成一个view;
			statusView = inflater.inflate(
					R.layout.murp_interflow_semesterxk_public_ok, null);
			view.add(statusView);

			vh.murp_interflow_semesterxk_ok_lname = (TextView) statusView
					.findViewById(R.id.murp_interflow_semesterxk_ok_lname);
			vh.murp_interflow_semesterxk_ok_text = (TextView) statusView
					.findViewById(R.id.murp_interflow_semesterxk_ok_text);
			vh.murp_interflow_semesterxk_ok_credit = (TextView) statusView
					.findViewById(R.id.murp_interflow_semesterxk_ok_credit);

			viewHolder.add(vh);
		}

		// The cached row and holder are read back by index, whether just inflated or built
		// earlier.
		statusView = view.elementAt(position);
		vh = viewHolder.elementAt(position);

		vh.murp_interflow_semesterxk_ok_lname.setText(model.lname);

		// Example: teacherlist "T", describe "D" and ch "3" give T;D，3.
		vh.murp_interflow_semesterxk_ok_text.setText(model.teacherlist + ";"
				+ model.describe + "，" + model.ch);

		// Credit "2" shows as 2学分.
		vh.murp_interflow_semesterxk_ok_credit.setText(model.credit + "学分");

		return statusView;
	}

	private static class ViewHolder {
		TextView murp_interflow_semesterxk_ok_lname;
		TextView murp_interflow_semesterxk_ok_text;
		TextView murp_interflow_semesterxk_ok_credit;
	}
}
