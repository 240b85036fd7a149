/*
 * Lists group members with a letter header over the first member of each initial group, and
 * implements SectionIndexer so a side bar can map letters to positions. Members are appended via
 * addItem. getView builds row views lazily into view and viewHolder, at the same indexes as
 * mModels, and starts one avatar load per new row; imageLoadListener uses that index to update the
 * matching holder. Headers assume mModels is already ordered by initial, because a header appears
 * wherever a row's section differs from the previous row's.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.Vector;

import telnera.ui.view.SideBar;
import telnera.util.custom.Custom_Sync_Image_Loader;
import telnera.util.custom.MURP_Model_Member;

/**
 * 群组成员：按拼音首字母（"initial"）排好序，每组第一行上显示字母；SideBar 按字母跳转
 */
public class MURP_Interflow_From_Group_Member_Adapter extends BaseAdapter implements SectionIndexer {

	private Vector<MURP_Model_Member> mModels;
	private Vector<View> view;
	private Vector<ViewHolder> viewHolder;
	private Context context;
	private Custom_Sync_Image_Loader syncImageLoader;

	public MURP_Interflow_From_Group_Member_Adapter(Context _context, ListView listView) {
		mModels = new Vector<MURP_Model_Member>();
		view = new Vector<View>();
		viewHolder = new Vector<ViewHolder>();
		context = _context;
		syncImageLoader = new Custom_Sync_Image_Loader();
	}

	public void addItem(String id, String bid, String mcid, String bname, String intr, String imageUrl,
			String initial) {
		MURP_Model_Member model = new MURP_Model_Member();
		model.id = id;
		model.bid = bid;
		model.umcid = mcid; //成员id
		model.bname = bname; //姓名
		model.intr = intr; //签名
		model.imageUrl = imageUrl; //头像
		model.initial = initial; //拼音首字母
		mModels.add(model);
	}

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

	public Object[] getSections() {
		// The sections are the characters of SideBar.LETTERS, the same string that the section and
		// position lookups index into.
		return SideBar.LETTERS.split("");
	}

	/** 首字母在 A-Z 中的下标，其他字符归到最后的 "#" */
	public int getSectionForPosition(int position) {
		String initial = mModels.get(position).initial;
		// A null or empty initial gives -1; otherwise the uppercased first character is looked up,
		// so "z" and "Z" land in the same section.
		int section = initial == null || initial.length() == 0 ? -1
				: SideBar.LETTERS.indexOf(Character.toUpperCase(initial.charAt(0)));
		// Any section outside 0..25, including characters not found, collapses to the last index,
		// LETTERS.length()-1.
		return section < 0 || section > 25 ? SideBar.LETTERS.length() - 1 : section;
	}

	/** 第一个首字母属于该 section 的成员位置，没有则 -1 */
	public int getPositionForSection(int section) {
		// A linear scan, O(n) per call; because members are ordered by initial, the first hit is
		// the top of that letter's block.
		for (int i = 0; i < mModels.size(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds every missing row up to position in order, each bound to the model at
		// view.size(), the index it is about to take.
		while (position >= view.size()) {
			View statusView = LayoutInflater.from(context).inflate(R.layout.interflow_group_item, null);
			ViewHolder vh = new ViewHolder();
			vh.catalog = (TextView) statusView.findViewById(R.id.catalog);
			vh.grouppic = (ImageView) statusView.findViewById(R.id.grouppic);
			vh.groupName = (TextView) statusView.findViewById(R.id.groupName);
			vh.groupIntr = (TextView) statusView.findViewById(R.id.groupIntr);
			MURP_Model_Member model = mModels.get(view.size());
			// The avatar load starts only when the row is first built, and the row index links the
			// result back to its holder.
			syncImageLoader.loadImage(view.size(), model.imageUrl, model.umcid + ".jpg", imageLoadListener, 1, true);
			view.add(statusView);
			viewHolder.add(vh);
		}
		MURP_Model_Member model = mModels.get(position);
		ViewHolder vh = viewHolder.elementAt(position);
		int section = getSectionForPosition(position);
		// The header letter is recomputed on each call from the stored initial.
		vh.catalog.setText(String.valueOf(SideBar.LETTERS.charAt(section)));
		// Shown on the first row and wherever the section changes; for example, initials A, A, B
		// show the header at positions 0 and 2.
		vh.catalog.setVisibility(position == 0 || getSectionForPosition(position - 1) != section ? View.VISIBLE : View.GONE);
		vh.groupName.setText(model.bname);
		vh.groupIntr.setText(model.intr);
		return view.elementAt(position);
	}

	private static class ViewHolder {
		TextView catalog;
		ImageView grouppic;
		TextView groupName;
		TextView groupIntr;
	}

	Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {
		public void onImageLoad(Integer t, Drawable drawable) {
			// Results for indexes at or past the holder count are dropped, for example after
			// clean.
			if (drawable != null && t < viewHolder.size()) {
				viewHolder.elementAt(t).grouppic.setImageDrawable(drawable);
			}
		}

		public void onError(Integer t) {
		}
	};
}
