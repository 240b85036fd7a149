/*
 * Lists the course-selection types as rows of an icon and a caption, the icon picked by row
 * position and the caption read from each map's "itext" key. A recycled row is reused only if it
 * holds the limage view, otherwise a new row is inflated.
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

import java.util.HashMap;
import java.util.List;

/*
 * MURP_School_My_College_SemesterXK_Adapter
 * 选课--选课类型列表
 */
public class MURP_School_My_College_SemesterXK_Adapter extends BaseAdapter {
	public List<HashMap<String, Object>> alls;
	private Context context;

	public MURP_School_My_College_SemesterXK_Adapter(Context con,
			List<HashMap<String, Object>> tmp) {
		alls = tmp;
		context = con;
	}

	public int getCount() {
		return alls.size();
	}

	public long getItemId(int pos) {
		return pos;
	}

	public Object getItem(int pos) {
		return alls.get(pos);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View statusView = null;

		// Checking for limage keeps a convertView inflated from some other layout from being
		// reused here.
		if (convertView != null
				&& convertView.findViewById(R.id.limage) != null) {
			statusView = convertView;
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			// 将布局资源实例化成一个view;
			statusView = inflater
					.inflate(R.layout.murp_school_my_college_xklist, null);
		}

		// The holder is rebuilt on each call rather than stored on the view, so both lookups run
		// every time.
		ViewHolderLesson holder = new ViewHolderLesson();

		// 获取组件
		if (alls.size() > 0) {
			// 找到每个资源文件
			holder.limage = (ImageView) statusView.findViewById(R.id.limage);
			holder.itext = (TextView) statusView.findViewById(R.id.itext);
            
			// 按位置设置图标
			switch (position) {
			case 0:
				holder.limage
						.setBackgroundResource(R.drawable.xklist0);
				break;
			case 1:
				holder.limage
						.setBackgroundResource(R.drawable.xklist1);
				break;
			case 2:
				holder.limage
						.setBackgroundResource(R.drawable.xklist2);
				break;
			case 3:
				holder.limage
						.setBackgroundResource(R.drawable.xklist3);
				break;
			}
			// Each map must hold a non-null "itext" value, or toString throws.
			holder.itext.setText(alls.get(position).get("itext")
					.toString());
		}
		return statusView;
	}

	private static class ViewHolderLesson {
		ImageView limage;
		TextView itext;
	}
}
