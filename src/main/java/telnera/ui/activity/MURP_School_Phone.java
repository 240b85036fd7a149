/*
 * Shows a paged, pull-to-refresh list of school phone entries and places a call when an entry is
 * tapped. Requests go out as MURP_Task objects through MURP_Main_Service, and results come back
 * through refresh(code, list): code 0 is the first load, 1 a pull refresh, 2 a further page and
 * -100 a failure. The static errorCode is reset to 0 before each request and read by refresh to
 * choose between its success and error branches. Until the first non-empty load, school_phone_view
 * is null, and several branches test it to choose between a full-screen error page with a retry
 * button and a simple toast.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Phone_Adapter;
import telnera.ui.view.MURP_School_Phone_Pull;
import telnera.util.custom.MURP_Model_Phone;

/**
 * 学校电话
 */
public class MURP_School_Phone extends Activity implements IMurpActivity,MURP_School_Phone_Pull.OnPullDownListener,AdapterView.OnItemClickListener{
	private RelativeLayout murp_connect_title_bar;
	private TextView maintitle;
	private Button btback;
	private String title;
	/**
	 * Public and static, reset to 0 here before every request and read in refresh; any nonzero
	 * value sends refresh to its error branches, where -1, -2 and -3 pick the message.
	 */
	public static int errorCode;
	private MURP_School_Phone_Pull school_phone_view;
	private ListView mListView;
	private MURP_School_Phone_Adapter adapter;
	/**
	 * Page index sent with each request: init and onRefresh reset it to 1, and onMore raises it.
	 */
	private int pagenumber=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholder layout with title bar, progress bar, message and retry button, shown until
		// the first data arrives.
		setContentView(R.layout.murp_school_connect_title);
		title="学校电话";
		setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle=(TextView)findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback=(Button)findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				MURP_School_Phone.this.finish();
			}
		});
		// Registers in the shared allActivity list; onDestroy removes it again.
		MURP_Main_Service.allActivity.add(this);	
	}
	/**
	 * 默认初始化数据
	 */
	@Override
	public void init() {
		// Fetches only while there is no adapter or it is empty, so resuming after a successful
		// load keeps the list and sends no request.
		if(adapter==null||adapter.getCount()==0){
			errorCode=0;
			pagenumber=1;
			HashMap<String,Object> tparam=new HashMap<String,Object>();
			tparam.put("pagenumber", pagenumber);
			MURP_Task task=new MURP_Task(MURP_Task.mURPTask_UPHONE,tparam);
			MURP_Main_Service.newTask(task);
			// Non-null only after a first non-empty load has built the list layout.
			if(school_phone_view!=null){
				school_phone_view.refresh();
			}
		}
	}
	
	/**
	 * 加载数据
	 */
	public void loadDate(List<HashMap<String,Object>> list){
		if(list!=null){
			for(int i=0;i<list.size();i++){
				// Each map must hold "bid", "bname" and "intr"; a missing key makes get return
				// null and toString throw a NullPointerException.
				adapter.addItem(list.get(i).get("bid").toString(), list.get(i).get("bname").toString(), list.get(i).get("intr").toString());			
			}
		}else
			return;
	}

	/*
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MURP_Model_Phone number = (MURP_Model_Phone) adapter.getItem(position);
		// intr is the value read from the "intr" key in loadDate; it is dialed with the CALL
		// action, which calls at once rather than opening the dialer, and an empty value places no
		// call.
		if(number != null && !number.intr.equals("")){
			Intent phoneIntent = new Intent("android.intent.action.CALL", 
	                Uri.parse("tel:" + number.intr)); 
            startActivity(phoneIntent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate never calls init, so the first request of the screen is sent here, and again on
		// every later resume while the list is empty.
		init();
		MURP_Task.className="MURP_School_Phone";
	}
	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onRefresh() {
		errorCode=0;
		pagenumber=1;
		HashMap<String,Object> tparam=new HashMap<String,Object>();
		tparam.put("pagenumber", pagenumber);
		MURP_Task task=new MURP_Task(MURP_Task.mURPTask_UPHONE_REFRESH,tparam);
		MURP_Main_Service.newTask(task);
	}

	/**
	 * 获取更多
	 */
	@Override
	public void onMore() {
		errorCode=0;
		// pagenumber is raised before the request, so the page index moves forward even if that page
		// later fails; the next onMore asks for the page after it.
		pagenumber=pagenumber+1;
		HashMap<String,Object> tparam=new HashMap<String,Object>();
		tparam.put("pagenumber", pagenumber);
		MURP_Task task=new MURP_Task(MURP_Task.mURPTask_UPHONE_MORE,tparam);
		MURP_Main_Service.newTask(task);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}
	/*
	 * 接收参数刷新界面
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// Both elements are read before the switch, so every caller must pass at least two
		// parameters, even for -100.
		List<HashMap<String,Object>> list=(List<HashMap<String,Object>>)param[1];
		switch((Integer)param[0]){
		case -100:
			// No list yet: rebuild the placeholder page with the progress bar hidden and a retry
			// button.
			if(school_phone_view==null){
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar bar=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
				bar.setVisibility(View.GONE);
				TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
				t.setText("获取数据失败");
				Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						init();
						// Reinflating the placeholder drops the error text and button set above;
						// init sends a new request because the adapter is still null here.
						MURP_School_Phone.this.setContentView(R.layout.murp_school_connect_title);
					}
				});
			}else{
				school_phone_view.notifyDidLoad();
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			// Shown in both branches, after the toast of the else branch.
			Toast.makeText(this, "获取数据失败,请稍后再试!", 2000).show();
			break;
		case 0:
			if(errorCode==0){
				/*
				 * 初始化数据
				 */
				if(adapter!=null)
					adapter.clean();
				// A null or empty first page only shows a toast; the current layout stays as it
				// is.
				if(list!=null&&list.size()>0){
					// Switching layouts replaces every view, so the title and back button are
					// looked up again in the new layout.
					setContentView(R.layout.murp_school_phone_layout);
					maintitle=(TextView)findViewById(R.id.school_phone_title);
					maintitle.setText(title);
					school_phone_view=(MURP_School_Phone_Pull) findViewById(R.id.school_phone_view);
					school_phone_view.setOnPullDownListener(this);
					mListView = school_phone_view.getListView();
					mListView.setOnItemClickListener(this);
					mListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
					/*
					 * 设置拖动列表的背景颜色
					 */
					mListView.setCacheColorHint(0);
					btback=(Button)findViewById(R.id.school_phone_back);
					btback.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							MURP_School_Phone.this.finish();
						}
					});
					// A fresh adapter is built on each first load; mListView and the adapter are
					// set here and later branches depend on them.
					adapter=new MURP_School_Phone_Adapter(this);
					loadDate(list);
					mListView.setAdapter(adapter);
					// A full page of 20 or more items means more may follow: 20 items turn auto
					// fetch on, 13 turn it off.
					if(list.size()>=20){
						school_phone_view.enableAutoFetchMore(true, 1);
					}
					else{
						school_phone_view.enableAutoFetchMore(false, 0);
					}
					adapter.notifyDataSetChanged();
					school_phone_view.notifyDidLoad();		
				}
				else{
					Toast.makeText(this, "暂无信息数据!", 5000).show();
				}
			}
			else{
				// Error before any list exists: full-page message chosen by errorCode; a code
				// outside -1 to -3 leaves the layout's default text.
				if(school_phone_view==null){
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar bar=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
					bar.setVisibility(View.GONE);
					maintitle=(TextView)findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					RelativeLayout rl=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
					rl.setVisibility(View.VISIBLE);
					TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
					if(errorCode==-1){
						t.setText("暂无相关数据");
					}
					if(errorCode==-2){
						t.setText("获取数据失败");
					}
					if(errorCode==-3){
						t.setText("您的网络不给力哦");
					}
					Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View arg0) {
							// This retry stays on the same layout: it shows the progress bar,
							// hides the button and sets a loading text instead of reinflating.
							init();
							ProgressBar bar=(ProgressBar)MURP_School_Phone.this.findViewById(R.id.murp_connect_title_content_progress);
							bar.setVisibility(View.VISIBLE);
							maintitle=(TextView)findViewById(R.id.murp_connect_title_bar_text);
							maintitle.setText(title);
							Button b=(Button) MURP_School_Phone.this.findViewById(R.id.murp_connect_title_content_refresh);
							b.setVisibility(View.GONE);
							TextView t=(TextView)MURP_School_Phone.this.findViewById(R.id.murp_connect_title_content_text);
							t.setText("正在获取数据");
						}
					});
					Button back=(Button)findViewById(R.id.murp_connect_title_bar_back);
					back.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							MURP_School_Phone.this.finish();
						}
					});
				}else{
					// Once the list is shown, an error only ends the loading state and shows a
					// toast.
					school_phone_view.notifyDidLoad();
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
			}
			break;
		case 1:
			/*
			 * 刷新数据
			 */
			if(errorCode==0){
				if(list!=null){
					// Depends on adapter and mListView from an earlier first load; the old adapter
					// is cleared and a new one replaces it instead of being reused.
					adapter.clean();
					adapter=new MURP_School_Phone_Adapter(this);
					loadDate(list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if(list.size()>=20){
						school_phone_view.enableAutoFetchMore(true, 1);
					}
					else{
						school_phone_view.enableAutoFetchMore(false, 0);
					}
				}else{
					Toast.makeText(this, "暂无信息数据!", 5000).show();
				}
			}
			// Code -1 gives no toast here; notifyDidRefresh below ends the pull state whatever the
			// outcome.
			if(errorCode==-2){
				Toast.makeText(this, "获取数据失败!", 5000).show();
			}if(errorCode==-3){
				Toast.makeText(this, "您的网络不给力哦", 5000).show();
			}
			school_phone_view.notifyDidRefresh();
			break;
		case 2:
			/*
			 * 获取更多
			 */
			if(errorCode==0){
				// list must not be null here, since size is called directly.
				if(list.size()==0){
					Toast.makeText(this, "暂无更多的数据！", 5000).show();
					if(school_phone_view!=null){
						school_phone_view.enableAutoFetchMore(false, 1);
					}
				}else{
					// A further page is appended to the current adapter, not swapped in.
					loadDate(list);
					adapter.notifyDataSetChanged();
				}
				// Also runs for an empty page, so after the branch above the last call is
				// enableAutoFetchMore(false, 0).
				if(list.size()>=20){
					school_phone_view.enableAutoFetchMore(true, 1);
				}
				else{
					school_phone_view.enableAutoFetchMore(false, 0);
				}
				if(school_phone_view!=null){
					school_phone_view.notifyDidMore();
				}
			}
			else{
				if(school_phone_view!=null){
					// The more-loading state is ended on error as well as on success.
					school_phone_view.notifyDidMore();
				}
				if(errorCode==-1)
					Toast.makeText(this, "暂无更多的数据！", 5000).show();
				if(errorCode==-2)
					Toast.makeText(this, "获取数据失败!", 5000).show();
				if(errorCode==-3){
					Toast.makeText(this, "您的网络不给力哦", 5000).show();
				}
			}
			break;
		}
	}
}
