/*
 * Feeds a ListView with a network-status row at position 0 followed by one row per entry in
 * mModels, so list position p shows mModels element p-1. Entries are appended through addItem and
 * dropped with clean. getView builds each row view and its holder once, keeps them in the view and
 * viewHolder vectors at the same index as mModels, and reuses them on later calls. For entries
 * that are not groups, getView starts an avatar load keyed by the row index, and imageLoadListener
 * later uses that index to find the holder to update.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.Vector;

import telnera.util.custom.Custom_Sync_Image_Loader;
import telnera.util.custom.MURP_Net_State;
import telnera.util.custom.MURP_Model_Group;

/**
 * 交流：第0行是网络状态（断网时提示，点击去设置），其后每行一个群组或好友，即 mModels 的第 position-1 项
 */
public class MURP_Interflow_Adapter extends BaseAdapter {

	/**
	 * Element i here is shown at list position i+1 and matches view and viewHolder element i.
	 */
	private Vector<MURP_Model_Group> mModels;
	/**
	 * Cached row views, one per model index, grown only inside getView; convertView is never used.
	 */
	private Vector<View> view;
	private Vector<ViewHolder> viewHolder;
	private Context context;
	private Custom_Sync_Image_Loader syncImageLoader;

	public MURP_Interflow_Adapter(Context _context, ListView listView) {
		mModels = new Vector<MURP_Model_Group>();
		view = new Vector<View>();
		viewHolder = new Vector<ViewHolder>();
		context = _context;
		syncImageLoader = new Custom_Sync_Image_Loader();
	}

	public void addItem(String bid, String bname, String intr, String btype, String counts, String type,
			String msgcount, String imageUrl, String username, String groupname) {
		MURP_Model_Group model = new MURP_Model_Group();
		model.bid = bid; //群组或好友id
		model.bname = bname; //名称
		model.intr = intr; //最近一条消息
		model.btype = btype;
		model.counts = counts;
		model.type = type; //"group" 为群组
		model.msgcount = msgcount; //未读条数
		model.imageUrl = imageUrl; //头像
		model.username = username;
		model.groupname = groupname;
		mModels.add(model);
	}

	/**
	 * All three vectors are cleared together so their indexes stay aligned; no
	 * notifyDataSetChanged is issued here.
	 */
	public void clean() {
		mModels.clear();
		view.clear();
		viewHolder.clear();
	}

	/** 第 num 项的未读条数清零 */
	public void SetList(int num) {
		// num is a model index, not a list position, so list position p corresponds to num = p-1;
		// an index outside mModels throws ArrayIndexOutOfBoundsException.
		mModels.get(num).msgcount = "0";
		notifyDataSetChanged();
	}

	public int getCount() {
		// One extra row for the network-status header at position 0.
		return mModels.size() + 1;
	}

	public Object getItem(int position) {
		// Positions at or past the model count yield null instead of throwing.
		return position >= mModels.size() ? null : mModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The header row is inflated fresh on every call, and its icon and text show only while
		// checkNet reports no connection.
		if (position == 0) {
			View error = LayoutInflater.from(context).inflate(R.layout.interflow_adapter_error, null);
			ImageView groupinterflowImage_error = (ImageView) error.findViewById(R.id.groupinterflowImage_error);
			TextView tv_1 = (TextView) error.findViewById(R.id.tv_1);
			int visibility = MURP_Net_State.checkNet(context) ? View.GONE : View.VISIBLE;
			groupinterflowImage_error.setVisibility(visibility);
			tv_1.setVisibility(visibility);
			return error;
		}
		// Skip the header row.
		int index = position - 1;
		// Builds every missing row up to index in order, so a first call for index 4 also builds
		// rows 0 to 3; each new row binds to mModels at view.size(), the index it is about to
		// take.
		while (index >= view.size()) {
			View statusView = LayoutInflater.from(context).inflate(R.layout.murp_interflow_content_layout, null);
			ViewHolder vh = new ViewHolder();
			vh.groupinterflowImage = (ImageView) statusView.findViewById(R.id.groupinterflowImage);
			vh.groupinterflow_title_item = (TextView) statusView.findViewById(R.id.groupinterflow_title_item);
			vh.groupinterflow_content_item = (TextView) statusView.findViewById(R.id.groupinterflow_content_item);
			MURP_Model_Group model = mModels.get(view.size());
			// Groups get a fixed icon. Other entries show the default avatar until the async load,
			// keyed by this row index, replaces it.
			if (model.type.equals("group")) {
				vh.groupinterflowImage.setImageResource(R.drawable.groupgg);
			} else {
				vh.groupinterflowImage.setImageResource(R.drawable.default_avatar);
				syncImageLoader.loadImage(view.size(), model.imageUrl, model.bid + ".jpg", imageLoadListener, 1, true);
			}
			view.add(statusView);
			viewHolder.add(vh);
		}
		// Text is rebound on every call, so changes such as a count zeroed by SetList show up on
		// the cached row.
		MURP_Model_Group model = mModels.get(index);
		ViewHolder vh = viewHolder.elementAt(index);
		// Example: msgcount "3" gives the title bname + "（3）", while null, "" or "0" give just
		// bname.
		String msgcount = model.msgcount == null || model.msgcount.equals("0") || model.msgcount.equals("") ? ""
				: "（" + model.msgcount + "）";
		vh.groupinterflow_title_item.setText(model.bname + msgcount);
		vh.groupinterflow_content_item.setText(model.intr);
		return view.elementAt(index);
	}

	private static class ViewHolder {
		ImageView groupinterflowImage;
		TextView groupinterflow_title_item;
		TextView groupinterflow_content_item;
	}

	/**
	 * Results whose index is at or past the holder count are dropped, for example after clean
	 * emptied the vectors.
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {
		public void onImageLoad(Integer t, Drawable drawable) {
			if (drawable != null && t < viewHolder.size()) {
				viewHolder.elementAt(t).groupinterflowImage.setImageDrawable(drawable);
			}
		}

		public void onError(Integer t) {
		}
	};
}
