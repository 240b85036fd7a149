/*
 * Shows a list of next-semester courses, one row per HashMap, with the name and the labelled code,
 * credit and hours read from the keys Extend2, Extend1, Extend3 and Extend4. The adapter keeps the
 * caller's list object itself, so addMoreData and DelAllData change that list in place and then
 * refresh the view.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

/*
 * MURP_School_My_College_Next_Semester_Adapter
 * 下学期课表查看--界面适配器
 */
public class MURP_School_My_College_Next_Semester_Adapter extends BaseAdapter{
	private Context context;
	/**
	 * Same list object passed to the constructor; each row must hold all four Extend keys with
	 * non-null values, or toString throws in getView.
	 */
	public List<HashMap<String, Object>> alls;
	
	public MURP_School_My_College_Next_Semester_Adapter(Context _context, List<HashMap<String, Object>> nextstu){
		context = _context;
		alls = nextstu;
	}

	@Override
	public int getCount() {
		return alls.size();
	}

	@Override
	public Object getItem(int position) {
		return alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends to the shared list, so the caller's list grows too; notifyDataSetChanged makes the
	 * list redraw.
	 */
	public void addMoreData(List<HashMap<String, Object>> moreStatus){
		alls.addAll(moreStatus);
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the caller's list as well, since it is the same object.
	 */
	public void DelAllData(){
		alls.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// 将布局资源实例化成一个view;
		View statusView;
		
		// A fresh row view is inflated on every call and convertView is not reused.
		statusView = inflater.inflate(R.layout.murp_school_my_college_next_semester_adapter, null);
	
		ViewHolder holder = new ViewHolder();

		// When the list is empty the row is returned without any text set.
		if (getCount() > 0) {
			// 找到每个资源文件
			holder.college_next_semester_name = (TextView) statusView
					.findViewById(R.id.college_next_semester_name);
			holder.college_next_semester_code = (TextView) statusView
					.findViewById(R.id.college_next_semester_code);
			holder.college_next_semester_credit = (TextView) statusView
					.findViewById(R.id.college_next_semester_credit);
			holder.college_next_semester_hours = (TextView) statusView
					.findViewById(R.id.college_next_semester_hours);

			// 设置显示内容
			holder.college_next_semester_name.setText(alls.get(position)
					.get("Extend2").toString());
			// Example: Extend1 "A1" shows as 代码：A1; credit and hours get their own prefixes the
			// same way.
			holder.college_next_semester_code.setText("代码：" + alls.get(position)
					.get("Extend1").toString());
			holder.college_next_semester_credit.setText("学分：" + alls.get(position)
					.get("Extend3").toString());
			holder.college_next_semester_hours.setText("学时：" + alls.get(position)
					.get("Extend4").toString());
			
		}
		return statusView;
	}
	
	private static class ViewHolder {
		public TextView college_next_semester_name;
		public TextView college_next_semester_code;
		public TextView college_next_semester_credit;
		public TextView college_next_semester_hours;
	}
}
