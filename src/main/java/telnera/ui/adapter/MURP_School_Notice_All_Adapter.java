/*
 * Shows notices, surveys, votes and similar entries from a caller-supplied list of string-keyed
 * maps, one row per map, inflating each row once and caching it by position. The adapter keeps the
 * caller's list object itself, so addMoreData, DelAllData and SetList also change that list. Every
 * getView call rewrites the date, text, unread marker, receipt marker and type icon from the map,
 * so data changes show after notifyDataSetChanged.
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
import java.util.Vector;

/**
 * 通知公告 - 全部  View Adapter
 */
public class MURP_School_Notice_All_Adapter extends BaseAdapter{
	/**
	 * getView reads conid, sendtime, content, state, multif and type from every map, and reads
	 * replycontent when multif is 3; the numeric values are parsed from toString, so a missing key
	 * or a non-numeric value throws.
	 */
	public List<HashMap<String,Object>> alls;
	private Context context;
	public int ErrorCode;
	/**
	 * Row caches indexed by position; DelAllData clears both of them together with the list.
	 */
	private Vector<ViewHolder> viewHolder=new Vector<ViewHolder>();
	private Vector<View> view=new Vector<View>();
		
	public MURP_School_Notice_All_Adapter(Context _context, List<HashMap<String,Object>> list){		
		
		context = _context;
		alls = list;						
	}
			
	public int getCount() {
		return alls.size();
	}

	/**
	 * Uses the conid entry as the id, so conid "42" gives 42; a non-numeric value throws
	 * NumberFormatException.
	 */
	public long getItemId(int position) {
		return Integer.parseInt(alls.get(position).get("conid").toString());
	}
	
	/**
	 * Rows for the appended maps are inflated lazily, when getView first reaches them.
	 */
	public void addMoreData(List<HashMap<String,Object>> moreStatus) {
		alls.addAll(moreStatus);
		this.notifyDataSetChanged();
	}
	
	public void DelAllData(){
		alls.clear();
		viewHolder.clear();
		view.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Sets the counts entry of row num to 0 and refreshes; num must be a valid index into the
	 * list.
	 */
	public void SetList(int num){	
		alls.get(num).put("counts", 0);
		this.notifyDataSetChanged();
	}

	public Object getItem(int position) {

		return alls.get(position);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View statusView;
		ViewHolder vh=new ViewHolder();
		
		// Rows are inflated once per position and kept; the rows before this one are built first,
		// so each row is cached at its own index.
		while(view.size()<position){
			getView(view.size(), null, parent);
		}
		if(position>=view.size()){		
			statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_today_item, null);
			view.add(statusView);
			vh.image=(ImageView)statusView.findViewById(R.id.today_item_Image);
			vh.today_number_item=(TextView)statusView.findViewById(R.id.today_number_item);
			vh.today_content_item=(TextView)statusView.findViewById(R.id.today_content_item);
			vh.now_item=(ImageView)statusView.findViewById(R.id.today_now_item);
			vh.huizhi_item=(ImageView)statusView.findViewById(R.id.today_now_huizhi);
			vh.arrowhead=(ImageView)statusView.findViewById(R.id.today_content_item_arrowhead);
			viewHolder.add(vh);			
		}
		
		statusView = view.elementAt(position);
		vh=viewHolder.elementAt(position);
		
		//未读状态
		vh.now_item.setImageResource(R.drawable.notice_item_now);
		//发送时间
		vh.today_number_item.setText(this.alls.get(position).get("sendtime").toString());
		//内容abstract
		vh.today_content_item.setText(this.alls.get(position).get("content").toString());
		//判断阅读状态
		if(Integer.parseInt(this.alls.get(position).get("state").toString())<=0){
			vh.now_item.setVisibility(ImageView.VISIBLE);
		}else{
			vh.now_item.setVisibility(ImageView.GONE);
		}
		//判断很是否需要回执
		if(Integer.parseInt(this.alls.get(position).get("multif").toString())==3){
			if(this.alls.get(position).get("replycontent").toString().equals("")){
				vh.huizhi_item.setVisibility(ImageView.VISIBLE);				
			}else{
				vh.huizhi_item.setVisibility(ImageView.GONE);				
			}
		}else{
			vh.huizhi_item.setVisibility(ImageView.GONE);			
		}
		
		//判断 集合中是否有数据
		if(Integer.parseInt(this.alls.get(position).get("conid").toString())>=0){
			// Types 1 to 5 each pick their own icon, and any other value, such as 9, falls back to
			// the notice icon.
			switch(Integer.parseInt(this.alls.get(position).get("type").toString())){
				case 1:
					vh.image.setBackgroundResource(R.drawable.notify_item); //通知
					break;
				case 2:
					vh.image.setBackgroundResource(R.drawable.survey_item); //调查
					break;
				case 3:
					vh.image.setBackgroundResource(R.drawable.vote_item); //投票
					break;
				case 4:
					vh.image.setBackgroundResource(R.drawable.lecture_item); //讲座
					break;
				case 5:
					vh.image.setBackgroundResource(R.drawable.today_item_exercise); //习题
					break;
				default:
					vh.image.setBackgroundResource(R.drawable.notify_item); //通知
					break;
			}
			
			
			vh.arrowhead.setVisibility(ImageView.VISIBLE);
			vh.image.setVisibility(ImageView.VISIBLE);
		}else{
			vh.arrowhead.setVisibility(ImageView.GONE);
			vh.image.setVisibility(ImageView.GONE);
		}
		
		return statusView;
	}

	private static class ViewHolder{
		ImageView image;
		TextView today_number_item;
		TextView today_content_item;
		ImageView now_item;
		ImageView huizhi_item;
		ImageView arrowhead;
	}
}
