/*
 * Lists calendar entries as one title line each, reusing the phone model and showing its bname.
 * Rows are inflated once per position and cached until clean(), and convertView is never used.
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

import telnera.util.custom.MURP_Model_Phone;

public class MURP_School_calendar_Adapter extends BaseAdapter{
	
	private Vector<MURP_Model_Phone> mModels;
	private Vector<View> view;
	private Vector<ViewHolder> viewHolder;
	private Context context;
	
	public MURP_School_calendar_Adapter(Context _context) {
		mModels = new Vector<MURP_Model_Phone>();
		view = new Vector<View>();
		viewHolder = new Vector<ViewHolder>();
		context = _context;
	}
	
	/**
	 * Only bname is shown, while bid and intr are just kept in the model; the list is not notified
	 * here.
	 */
	public void addItem(String bid, String bname, String intr){
		MURP_Model_Phone model = new MURP_Model_Phone();
		model.bid = bid; //学校id
		model.bname = bname; //学校名称
		model.intr = intr; //楼栋简介
		mModels.add(model);
	}
	
	/**
	 * Dropping the cached rows is required for new titles to show, because the text of a cached
	 * row is never updated.
	 */
	public void clean(){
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
		// Vector.get throws for a position at or past the model count, whereas getItem returns
		// null in that case.
		MURP_Model_Phone model = mModels.get(position);
		View statusView;
		ViewHolder vh = new ViewHolder();
		// The title is set only when the row is first inflated (clean() drops the cached rows);
		// the rows before this one are built first, so each row is cached at its own index.
		while(view.size()<position){
			getView(view.size(), null, parent);
		}
		if(position>=view.size()){
			statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_calendar_adapter, null);
			statusView.setTag(position);
			view.add(statusView);
			vh.murp_school_calendar_item_title = ((TextView)statusView.findViewById(R.id.murp_school_calendar_item_title));//标题
			vh.murp_school_calendar_item_title.setText(model.bname);
			viewHolder.add(vh);
		}
		// Returns the cached row and ignores convertView.
		statusView = view.elementAt(position);
		return statusView;
	}

	private static class ViewHolder{
		TextView murp_school_calendar_item_title;
	}

}
