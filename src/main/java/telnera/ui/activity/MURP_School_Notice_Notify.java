/*
 * Shows a paged list of school notices and opens a reply screen for the one tapped. init,
 * onRefresh and onMore each queue a task on MURP_Main_Service with a page number and record the
 * kind of request in method. refresh then takes the reply, whose first parameter is a request kind
 * and whose second is the row list. It reads the shared MURP_School_Notice.errorCode to pick
 * between showing rows, a toast or a full error screen. The activity adds itself to
 * MURP_Main_Service.allActivity on create and removes itself on destroy.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Tools;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Notice_All_Adapter;
import telnera.ui.view.MURP_School_Notice_Pull;

/**
 * 通知界面
 *
 */
public class MURP_School_Notice_Notify extends Activity implements IMurpActivity, MURP_School_Notice_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener{
	/**
	 * Stays null until the first successful first-page reply builds the list layout. refresh uses
	 * that null to choose between the full error screen and a toast.
	 */
	private MURP_School_Notice_Pull GroupInterflowView;
	private ListView mListView;
	/**
	 * Holds the rows of the latest first-page or refresh reply. On load-more it is overwritten
	 * with just the new page, while the adapter keeps the accumulated rows.
	 */
	private List<HashMap<String, Object>> list;
	private MURP_School_Notice_All_Adapter adapter;
	/**
	 * Page counter for paging. It is reset to 1 on refresh and advanced before each load-more
	 * request. It is rolled back when that request fails, not when it returns no rows.
	 */
	private int notice_page_now = 1;
	/**
	 * Kind of the latest request: 0 first page, 1 refresh, 2 load-more. refresh applies only
	 * replies whose kind matches this value, or failures.
	 */
	public int method;
	private Context con;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con=this;
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
	}
	@Override
	public void init() {
		// A null adapter means no rows have been shown yet, so page 1 is requested. Otherwise the
		// existing rows are redrawn and the refresh indicator is closed.
		if(adapter==null){
			HashMap<String,Integer> tparam = new HashMap<String,Integer>();
			tparam.put("pagenow",1);
			MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY,tparam);
			MURP_Main_Service.newTask(task);
		}else{
			adapter.notifyDataSetChanged();
			GroupInterflowView.notifyDidRefresh();
		}
		method = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A refresh restarts paging. For example, after pages 1 to 3 have loaded, the next
		// load-more asks for page 2 again.
		notice_page_now =1;
		HashMap<String,Integer> tparam = new HashMap<String,Integer>();
		tparam.put("pagenow",notice_page_now);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY_REFRESH,tparam);
		MURP_Main_Service.newTask(task);
		method = 1;
	}
	@Override
	public void onMore() {
		// The counter advances before the request is queued, so from 1 this asks for page 2.
		// refresh undoes the step if that request fails.
		notice_page_now =notice_page_now+1;
		HashMap<String,Integer>tparam=new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY_MORE, tparam);
		MURP_Main_Service.newTask(task);
		method = 2;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes adapter.alls directly. Each row is a map whose conid, state and type
		// values are parsed as integers from their string forms.
		if(adapter.alls!=null&&adapter.alls.size()>0){
			// Rows with a negative conid do nothing when tapped.
			if(Integer.parseInt(adapter.alls.get(position).get("conid").toString())>=0){
				MURP_SQLite_Tools murpSQLiteTools= new MURP_SQLite_Tools();
				// State 0 marks an unread row. It is set to 1 in memory only if the local database
				// update succeeds, so the list then draws the row as read.
				if(Integer.parseInt(adapter.alls.get(position).get("state").toString())==0){
					if (murpSQLiteTools.MessageContentSchool_UpdateState(con, Integer.parseInt(adapter.alls.get(position).get("conid").toString()))) {
						adapter.alls.get(position).put("state", 1);
					}
				}
				MURP_Click_Sum.Insert_Click("s_school_notice_notice_notify_to_reply", this);
				Intent intent;
				// Type 2 or 3 opens the choice reply screen; every other type opens the reply-all
				// screen.
				if(Integer.parseInt(adapter.alls.get(position).get("type").toString())==3||Integer.parseInt(adapter.alls.get(position).get("type").toString())==2){
					intent=new Intent(this,MURP_School_Notice_Reply_Choice.class);
				}else{
					intent=new Intent(this,MURP_School_Notice_Reply_All.class);
				}
				// Resets the shared error code before the next screen starts loading.
				MURP_School_Notice.errorCode=0;
				Bundle b=new Bundle();
				b.putString("conid", adapter.alls.get(position).get("conid").toString());
				b.putString("sendtime", adapter.alls.get(position).get("sendtime").toString());
				intent.putExtras(b);
				startActivity(intent);			
			}
		}
		
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Adds one item with group, id and order all 1, labelled "删除" (delete).
		menu.add(1, 1, 1, "删除");
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		item.getItemId();
		return super.onContextItemSelected(item);
	}
	@Override
	public void refresh(Object... param) {
		// The reply kind comes from param[0]; cases 0, 1 and 2 also read the row list from
		// param[1].
		int method=(Integer)param[0];
		// Only a reply matching the most recently issued request kind, or a failure, is applied.
		// Any other reply just redraws the current adapter.
		if(this.method==method||method==-100){
			switch (method) {
			case 0://初始化首页数据
				// An error code of 0 means success. The first success swaps in the pull-list
				// layout and wires its listeners once.
				if(MURP_School_Notice.errorCode==0){
					if(GroupInterflowView==null){
						setContentView(R.layout.murp_school_notice_layout);
						GroupInterflowView = (MURP_School_Notice_Pull) findViewById(R.id.murp_school_notice_view);
						GroupInterflowView.setOnPullDownListener(this);						
						mListView = GroupInterflowView.getListView();
						mListView.setOnItemClickListener(this);
						mListView.setDivider(null);
						mListView.setCacheColorHint(0);					
					}
					if(list!=null){
						list.clear();
					}
					list=(List<HashMap<String, Object>>)param[1];
					if(list!=null&&list.size()>0){
						adapter = new MURP_School_Notice_All_Adapter(this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Automatic fetching of more rows is switched on only when the first page
						// has rows.
						GroupInterflowView.enableAutoFetchMore(true, 1);
					}else{
							Toast.makeText(con, "暂无信息数据!",5000).show();
					}
					GroupInterflowView.notifyDidLoad();
				}else{
					// With no list shown yet, the error text is chosen by code: -1, -2 or -3. Any
					// other code keeps the layout's own text. The retry button calls init, which
					// requests page 1 because the adapter is still null.
					if(GroupInterflowView==null){
						setContentView(R.layout.murp_school_connect_title);
						((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
						TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
						if(MURP_School_Notice.errorCode==-1){							
							t.setText("暂无相关数据");
						}
						if (MURP_School_Notice.errorCode == -2) {
							
							t.setText("获取数据失败");
						}
						if(MURP_School_Notice.errorCode==-3){
							
							t.setText("您的网络不给力哦");
						}
						Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.VISIBLE);
						b.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								init();
								setContentView(R.layout.murp_school_connect_title);
							}
						});
					}else{
						GroupInterflowView.notifyDidLoad();
						Toast.makeText(con, "网络不给力哦!",5000).show();
					}
				}
				break;
			case 1://下拉刷新
				// An error code of -1 or a null list gives the "no data" toast, and -2 gives the
				// network toast. Only code 0 replaces the rows. Every outcome closes the refresh
				// indicator.
				if(MURP_School_Notice.errorCode!=-1&&param[1]!=null){
					if(MURP_School_Notice.errorCode == -2){
						Toast.makeText(con, "您的网络不给力哦,请稍后再试!",5000).show();
					}else if(MURP_School_Notice.errorCode == 0){
						if(list!=null){
							list.clear();
						}
						list=(List<HashMap<String, Object>>)param[1];
						if(list!=null&&list.size()>0){
							adapter = new MURP_School_Notice_All_Adapter(this, list);
							mListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}else{
							// An empty refresh keeps the old adapter and its rows and only redraws
							// them.
							if(adapter!=null){
								adapter.notifyDataSetChanged();
							}
							Toast.makeText(con, "暂无信息数据!",5000).show();
						}
					}
				}else{
					Toast.makeText(con, "暂无信息数据!",5000).show();
				}
				GroupInterflowView.notifyDidRefresh();
				break;
			case 2://加载更多
				if(MURP_School_Notice.errorCode!=-1&&param[1]!=null){
					if(MURP_School_Notice.errorCode == -2){
						Toast.makeText(con, "您的网络不给力哦,请稍后再试!",5000).show();
						// Rolls back the page step from onMore. For example, a failed request for
						// page 3 sets the counter back to 2, so the next pull asks for page 3
						// again.
						notice_page_now--;
					}else if(MURP_School_Notice.errorCode == 0){
						list=(List<HashMap<String, Object>>)param[1];
						if(list!=null&&list.size()>0){
							// Load-more appends the new page to the adapter rather than replacing
							// its rows.
							adapter.addMoreData(list);
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(con, "暂无信息数据!",5000).show();
						}
					}
				}else{
					Toast.makeText(con, "暂无信息数据!",5000).show();
				}
				GroupInterflowView.notifyDidMore();	
				break;
			case 3://更新数据
				// Redraws the current rows and brings no new data.
				if(adapter!=null){			
					adapter.notifyDataSetChanged();
				}
				break;
			case -100://所有失败类型
				// Any failure after a load-more request rolls back the page step. The user then
				// sees the error screen if no list exists yet, or a toast if one does, and in both
				// cases a second "failed" toast.
				if(this.method==2){
					notice_page_now--;
				}
				if(GroupInterflowView==null){
					setContentView(R.layout.murp_school_connect_title);
					((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
					((TextView)findViewById(R.id.murp_connect_title_content_text))
							.setText("获取数据失败");
					Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							init();
							setContentView(R.layout.murp_school_connect_title);
						}
					});
				}else{
					GroupInterflowView.notifyDidLoad();
					Toast.makeText(con, "网络不给力哦!",5000).show();
				}
				Toast.makeText(this, "获取数据失败,请稍后再试", 2000).show();
				break;
			default:
				break;
			}		
		}else{
			// A reply of a kind other than the latest request does not touch the data; it only
			// redraws.
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	}
}
