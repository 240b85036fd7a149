/*
 * Lists teachers to evaluate, one row per map in alls, each showing a name and title and loading
 * an avatar. Each row is built once in getView and kept, with its holder, in view and viewHolder
 * at the row's index. The image load is started with that index, and imageLoadListener uses it to
 * find the holder whose avatar to set. Text is bound only when a row is built, so later edits to a
 * map do not reach an existing row.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import telnera.util.custom.Custom_String;
import telnera.util.custom.Custom_Sync_Image_Loader;

/**
 * 待评测教师：每行教师 "teacher_name"、职称 "zc"，头像 "tx"+"teacher_gh"+".jpg"
 */
public class MURP_School_My_Evaluation_Teacher_Adapter extends BaseAdapter {
	public List<HashMap<String, Object>> alls;
	private Context context;
	private Vector<View> view = new Vector<View>();
	private Vector<ViewHolder> viewHolder = new Vector<ViewHolder>();
	/**
	 * One loader per adapter; its callbacks go to imageLoadListener.
	 */
	private Custom_Sync_Image_Loader syncImageLoader = new Custom_Sync_Image_Loader();

	public MURP_School_My_Evaluation_Teacher_Adapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.alls = list;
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
		// 每个位置只建一次行视图，头像加载完成后按位置找到它
		while (position >= view.size()) {
			View statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_evaluation_teacher, null);
			ViewHolder vh = new ViewHolder();
			vh.evaluation_teacher_head = (ImageView) statusView.findViewById(R.id.evaluation_teacher_head);
			vh.evaluation_teacher_bj = (LinearLayout) statusView.findViewById(R.id.evaluation_teacher_bj);
			vh.evaluation_teacher_name = (TextView) statusView.findViewById(R.id.evaluation_teacher_name);
			vh.evaluation_teacher_title = (TextView) statusView.findViewById(R.id.evaluation_teacher_title);
			// Binds the map at view.size(), the index this new row is about to take.
			HashMap<String, Object> row = alls.get(view.size());
			vh.evaluation_teacher_name.setText(String.valueOf(row.get("teacher_name")));
			// zc goes through String.valueOf first, so a missing value reaches NullToString as the
			// text "null".
			vh.evaluation_teacher_title.setText(Custom_String.NullToString(String.valueOf(row.get("zc"))));
			String gh = String.valueOf(row.get("teacher_gh"));
			// The image path is the "tx" value followed by the teacher number and ".jpg", so tx
			// "p/" and gh "T01" give "p/T01.jpg"; gh alone is passed as the next argument.
			syncImageLoader.loadImage(view.size(), row.get("tx") + gh + ".jpg", gh, imageLoadListener, 2, true);
			view.add(statusView);
			viewHolder.add(vh);
		}
		// convertView is ignored, and the cached row for this position is returned.
		return view.elementAt(position);
	}

	private static class ViewHolder {
		ImageView evaluation_teacher_head;
		LinearLayout evaluation_teacher_bj;
		TextView evaluation_teacher_name;
		TextView evaluation_teacher_title;
	}

	Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {
		public void onImageLoad(Integer t, Drawable drawable) {
			// t is the row index that was passed to loadImage.
			if (drawable != null) {
				viewHolder.elementAt(t).evaluation_teacher_head.setImageDrawable(drawable);
			}
		}

		public void onError(Integer t) {
		}
	};
}
