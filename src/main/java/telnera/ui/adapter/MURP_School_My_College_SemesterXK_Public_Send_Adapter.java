/*
 * Shows the open courses a student can pick, with name, credit, capacity, remaining places,
 * teacher text and a tick box per row, and tracks which rows are ticked through each model's
 * Select flag. It keeps mModels, view and viewHolder aligned by index, with every row inflated and
 * cached when it is added. Tapping a row's box flips Select, clearing the other rows first when
 * type is 0, and delData then puts a copy of the model back at that index and refreshes the list.
 * Rows whose isSelect is "1" are shown greyed with the box disabled.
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

import java.util.Vector;

import telnera.util.custom.MURP_Model_SemesterXK;

/*
 * MURP_School_My_College_SemesterXK_Public_Send_Adapter
 * 选课--选课列表--界面适配器
 */
public class MURP_School_My_College_SemesterXK_Public_Send_Adapter extends BaseAdapter {
	private Context context;
	private Vector<View> view = new Vector<View>();
	private Vector<ViewHolder> viewHolder = new Vector<ViewHolder>();
	public Vector<MURP_Model_SemesterXK> mModels = new Vector<MURP_Model_SemesterXK>();
	/**
	 * Selection mode for the whole adapter, overwritten by every addItem or insertItem call, so
	 * the last row added decides it; 0 makes the tick boxes act as single choice.
	 */
	private int type;

	public MURP_School_My_College_SemesterXK_Public_Send_Adapter(Context con) {
		context = con;
	}

	/**
	 * Fills the model, records SemesterXKtype as the adapter's mode and appends the model, its
	 * inflated row and its holder to the three Vectors.
	 */
	public void addItem(String lname, String lid, String describe, String ch,
			String type, String xktype, String xkkh, String credit,
			String quota, String chosen, String teacherlist, String isselect,
			String xzdx, String xfxz, String kxkg, String txkg, String kcdm,
			int SemesterXKtype) {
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

		// Every row starts unticked regardless of isselect.
		model.Select = false;

		model.xzdx = xzdx;
		model.xfxz = xfxz;

		model.kxkg = kxkg;
		model.txkg = txkg;

		model.kcdm = kcdm;

		this.type = SemesterXKtype;
		MURP_School_My_College_SemesterXK_Public_Send_Adapter.ViewHolder vh = new MURP_School_My_College_SemesterXK_Public_Send_Adapter.ViewHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		// 将布局资源实例化成一个view;
		View statusView = inflater.inflate(
				R.layout.murp_interflow_semesterxk_public_send, null);
		view.add(statusView);

		vh.murp_interflow_semesterxk_public_send_lname = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_lname);
		vh.murp_interflow_semesterxk_public_send_credit = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_credit);
		vh.murp_interflow_semesterxk_public_send_chosen = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_chosen);
		vh.murp_interflow_semesterxk_public_send_quota = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_quota);
		vh.murp_interflow_semesterxk_public_send_teacher = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_teacher);
		vh.murp_interflow_semesterxk_public_send_checkbox = (ImageView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_checkbox);

		viewHolder.add(vh);
		mModels.add(model);
	}

	/**
	 * As addItem, but all three Vectors get the new entry at index 0, moving existing rows down by
	 * one.
	 */
	public void insertItem(String lname, String lid, String describe,
			String ch, String type, String xktype, String xkkh, String credit,
			String quota, String chosen, String teacherlist, String isselect,
			String xzdx, String xfxz, String kxkg, String txkg, String kcdm,
			int SemesterXKtype) {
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

		this.type = SemesterXKtype;

		MURP_School_My_College_SemesterXK_Public_Send_Adapter.ViewHolder vh = new MURP_School_My_College_SemesterXK_Public_Send_Adapter.ViewHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		// 将布局资源实例化成一个view;
		View statusView = inflater.inflate(
				R.layout.murp_interflow_semesterxk_public_send, null);
		view.insertElementAt(statusView, 0);

		vh.murp_interflow_semesterxk_public_send_lname = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_lname);
		vh.murp_interflow_semesterxk_public_send_credit = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_credit);
		vh.murp_interflow_semesterxk_public_send_chosen = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_chosen);
		vh.murp_interflow_semesterxk_public_send_quota = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_quota);
		vh.murp_interflow_semesterxk_public_send_teacher = (TextView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_teacher);
		vh.murp_interflow_semesterxk_public_send_checkbox = (ImageView) statusView
				.findViewById(R.id.murp_interflow_semesterxk_public_send_checkbox);

		viewHolder.insertElementAt(vh, 0);
		mModels.insertElementAt(model, 0);
	}

	/**
	 * Clears data and cached rows together without notifying the list.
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
	 * Removes the same index from all three Vectors; nothing is refreshed here, and an
	 * out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public void delMoreData(int delIndex) {

		mModels.remove(delIndex);
		view.remove(delIndex);
		viewHolder.remove(delIndex);
	}

	/**
	 * Replaces the model at index with a new object built from the given values, including Select,
	 * leaving the cached row and holder in place, then asks the list to redraw; index must already
	 * exist, as setElementAt does not grow the Vector.
	 */
	public void delData(int index, String lname, String lid, String describe,
			String ch, String type, String xktype, String xkkh, String credit,
			String quota, String chosen, String teacherlist, String isselect,
			boolean Select, String xzdx, String xfxz, String kxkg, String txkg,
			String kcdm) {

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
		model.Select = Select;
		model.kcdm = kcdm;

		model.xzdx = xzdx;
		model.xfxz = xfxz;

		model.kxkg = kxkg;
		model.txkg = txkg;

		model.kcdm = kcdm;

		mModels.setElementAt(model, index);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		MURP_Model_SemesterXK model = mModels.get(position);
		MURP_School_My_College_SemesterXK_Public_Send_Adapter.ViewHolder vh = new MURP_School_My_College_SemesterXK_Public_Send_Adapter.ViewHolder();

		View statusView;

		// 每个位置的视图只创建一次并缓存
		if (position >= view.size()) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// 将布局资源实例化成一个view;
			statusView = inflater.inflate(
					R.layout.murp_interflow_semesterxk_public_send, null);
			view.add(statusView);

			vh.murp_interflow_semesterxk_public_send_lname = (TextView) statusView
					.findViewById(R.id.murp_interflow_semesterxk_public_send_lname);
			vh.murp_interflow_semesterxk_public_send_credit = (TextView) statusView
					.findViewById(R.id.murp_interflow_semesterxk_public_send_credit);
			vh.murp_interflow_semesterxk_public_send_chosen = (TextView) statusView
					.findViewById(R.id.murp_interflow_semesterxk_public_send_chosen);
			vh.murp_interflow_semesterxk_public_send_quota = (TextView) statusView
					.findViewById(R.id.murp_interflow_semesterxk_public_send_quota);
			vh.murp_interflow_semesterxk_public_send_teacher = (TextView) statusView
					.findViewById(R.id.murp_interflow_semesterxk_public_send_teacher);
			vh.murp_interflow_semesterxk_public_send_checkbox = (ImageView) statusView
					.findViewById(R.id.murp_interflow_semesterxk_public_send_checkbox);

			viewHolder.add(vh);
		}

		statusView = view.elementAt(position);
		vh = viewHolder.elementAt(position);

		vh.murp_interflow_semesterxk_public_send_lname.setText(model.lname);

		// isSelect must not be null here. "1" shows the row greyed with the box disabled, so a tap
		// on it does not reach the click listener; any other value shows an active box whose
		// drawable follows Select.
		if (model.isSelect.equals("1")) {
			vh.murp_interflow_semesterxk_public_send_checkbox.setEnabled(false);
			statusView.setBackgroundResource(R.drawable.semesterxk_bj_n);
			vh.murp_interflow_semesterxk_public_send_checkbox
					.setBackgroundResource(R.drawable.semesterxk_public_send_checkbox_n);
		} else {
			statusView.setBackgroundResource(R.drawable.semesterxk_bj_s);
			vh.murp_interflow_semesterxk_public_send_checkbox.setEnabled(true);

			// A ticked row uses the _n box drawable and an unticked one the _s drawable, the same
			// _n that rows with isSelect "1" show.
			if (model.Select)
				vh.murp_interflow_semesterxk_public_send_checkbox
						.setBackgroundResource(R.drawable.semesterxk_public_send_checkbox_n);
			else
				vh.murp_interflow_semesterxk_public_send_checkbox
						.setBackgroundResource(R.drawable.semesterxk_public_send_checkbox_s);
		}

		// A new listener is set on each bind; it captures this call's model and position, and
		// because delData swaps in a copy, the next getView for that position attaches a listener
		// bound to the copy.
		vh.murp_interflow_semesterxk_public_send_checkbox
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {

						// type 为 0 时为单选，先清除其他选中项
						if (type == 0) {
							for (int i = 0; i < mModels.size(); i++) {
								// getItem returns null only for positions at or past getCount,
								// which this loop never reaches.
								MURP_Model_SemesterXK mmodels = (MURP_Model_SemesterXK) getItem(i);
								if (mmodels.Select)
									mmodels.Select = !mmodels.Select;
							}
						}

						model.Select = !model.Select;

						// Passes the toggled state through delData so the model at position is
						// replaced and notifyDataSetChanged redraws the boxes; in single-choice
						// mode the other rows' Select flags were already cleared on their own
						// model objects.
						delData(position, model.lname, model.lid,
								model.describe, model.ch, model.type,
								model.xktype, model.xkkh, model.credit,
								model.quota, model.chosen, model.teacherlist,
								model.isSelect, model.Select, model.xzdx,
								model.xfxz, model.kxkg, model.txkg, model.kcdm);
					}
				});

		vh.murp_interflow_semesterxk_public_send_credit.setText(model.credit
				+ "学分");

		// Example: quota "60" shows as 容量60人 in the chosen view, and chosen "12" shows as 余量12人 in
		// the quota view, as the holder field notes say.
		vh.murp_interflow_semesterxk_public_send_chosen.setText("容量"
				+ model.quota + "人");

		vh.murp_interflow_semesterxk_public_send_quota.setText("余量"
				+ model.chosen + "人");

		// Teacher, description and ch are joined with full-width commas, unlike the semicolon
		// after the teacher in the chosen-course list.
		vh.murp_interflow_semesterxk_public_send_teacher.setText(model.teacherlist
				+ "，" + model.describe + "，" + model.ch);

		return statusView;
	}

	private static class ViewHolder {
		TextView murp_interflow_semesterxk_public_send_lname;
		TextView murp_interflow_semesterxk_public_send_credit;
		TextView murp_interflow_semesterxk_public_send_chosen;// 容量
		TextView murp_interflow_semesterxk_public_send_quota;// 余量
		TextView murp_interflow_semesterxk_public_send_teacher;

		ImageView murp_interflow_semesterxk_public_send_checkbox;
	}
}
