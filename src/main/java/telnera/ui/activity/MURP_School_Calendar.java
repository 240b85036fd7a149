/*
 * Shows the school calendar as a list and opens a tapped entry in MURP_School_Web. onCreate shows
 * a title-bar layout, and onResume calls init, which queues a calendar task with MURP_Main_Service
 * only while no entries are loaded. Results arrive in refresh as an index plus a list of maps.
 * Index -100 is a failure, 0 is the first load that builds the list layout, 1 replaces the entries
 * and 2 appends them. The static errorCode is reset by init and read by refresh to choose between
 * showing data and a failure message. The activity is registered in MURP_Main_Service.allActivity
 * while it exists.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_calendar_Adapter;
import telnera.util.custom.MURP_Model_Phone;

public class MURP_School_Calendar extends Activity implements IMurpActivity {
	/**
	 * Public and static, so code outside this class can set it before refresh runs. Zero means
	 * success; -1, -2 and -3 each pick a different message in refresh.
	 */
	public static int errorCode=0;
	private ListView mListView;
	private MURP_School_calendar_Adapter adapter;
	private Button btback;
	private TextView maintitle;
	private RelativeLayout murp_connect_title_bar;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same title string is written into both the title-bar layout and the list layout, so
		// it is kept in a field.
		this.title=(String)getIntent().getSerializableExtra("title");
		this.setContentView(R.layout.murp_school_connect_title);
	
		this.setContentView(R.layout.murp_school_connect_title);
		this.murp_connect_title_bar=(RelativeLayout)this.findViewById(R.id.murp_connect_title_bar);
	    murp_connect_title_bar.setVisibility(RelativeLayout.VISIBLE);
		
		this.maintitle=(TextView)this.findViewById(R.id.murp_connect_title_bar_text);
		this.maintitle.setText(title);
		this.btback = (Button) this.findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MURP_School_Calendar.this.finish();
			}
		});
		// onDestroy removes this entry again, so the list holds the activity only while it is
		// alive.
		MURP_Main_Service.allActivity.add(this);
	}

	/**
	 * Skips the request when the adapter already has items, so returning to a filled screen sends
	 * nothing. The first onResume after onCreate always sends one, because the adapter is still
	 * null then.
	 */
	public void init() {
		if (adapter == null||adapter.getCount()==0) {
			errorCode=0;
			HashMap<String, Object> tparam = new HashMap<String, Object>();
			// task 141 loads the school calendar entries
			MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_Calendar,
					tparam);
			MURP_Main_Service.newTask(task);
		}
	}

	/**
	 * Adds one row per map, using the toString of the Extend1, Extend2 and Extend3 values. A null
	 * list adds nothing, and a map missing one of those keys throws a NullPointerException. The
	 * adapter must already exist.
	 */
	public void loadDate(List<HashMap<String, Object>> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				adapter.addItem(list.get(i).get("Extend1").toString(),
						list.get(i).get("Extend2").toString(), list.get(i).get(
								"Extend3").toString());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
		// Set after init, on every resume.
		MURP_Task.className = "MURP_School_Phone";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the result kind and param[1] the list of maps. param[1] is cast before the
		// switch for every index.
		int index = (Integer) param[0];
		List<HashMap<String,Object>> list = (List<HashMap<String, Object>>)param[1];
		switch (index) {
		
		case -100:
			// A null mListView means the list layout was never shown, so the whole screen is
			// replaced with a failure view and a retry button. Otherwise the loaded list stays and
			// only a toast appears. Both branches then show a second, short toast.
			if (mListView==null){
				  setContentView(R.layout.murp_school_connect_title);
				  ProgressBar pImage=(ProgressBar)this.findViewById(R.id.murp_connect_title_content_progress);
				  pImage.setVisibility(ProgressBar.GONE);
				  TextView t=(TextView)this.findViewById(R.id.murp_connect_title_content_text);
				  t.setText("获取数据失败");
				  Button b=(Button)this.findViewById(R.id.murp_connect_title_content_refresh);
				  b.setVisibility(Button.VISIBLE);
				  b.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The adapter is still null or empty here, so init queues a new
							// request. Resetting the layout afterwards brings back the progress
							// indicator.
							MURP_School_Calendar.this.init();
							MURP_School_Calendar.this.setContentView(R.layout.murp_school_connect_title);
						}
					});
			}else{
				Toast.makeText(this, "网络不给力哦!", Toast.LENGTH_LONG).show();
			}
			Toast.makeText(this, "获取数据失败,请稍后再试!", Toast.LENGTH_SHORT).show();
			break;
		
		case 0:
			if (errorCode==0){
				if (adapter != null) {
					adapter.clean();
				}
				// An empty or null list leaves the screen on the title-bar layout and only shows a
				// toast.
				if (list!=null&&list.size()>0){
					setContentView(R.layout.murp_school_calendar_layout);
					maintitle=(TextView)this.findViewById(R.id.school_calendar_title);
					this.maintitle.setText(this.title);
					mListView=(ListView)this.findViewById(R.id.school_calendar_view);
					mListView.setDivider(this.getResources().getDrawable(
							R.drawable.divider_horizontal_timeline));
					mListView.setCacheColorHint(0);
					btback= (Button) this.findViewById(R.id.school_calendar_back);
					btback.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							MURP_School_Calendar.this.finish();
						}
					});
					// loadDate must run after the adapter is created, because it writes into this
					// field. For example, a list of three maps yields three rows before
					// setAdapter.
					adapter = new MURP_School_calendar_Adapter(this);
					loadDate(list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// Each adapter item is a MURP_Model_Phone: its intr goes out as the
							// url and its bname as the title. The click is counted before the web
							// activity starts.
							MURP_Model_Phone number = (MURP_Model_Phone) adapter
									.getItem(arg2);
							Intent intent = new Intent(MURP_School_Calendar.this,
									MURP_School_Web.class);
							MURP_Click_Sum.Insert_Click("s_school_calendar", MURP_School_Calendar.this);
							intent.putExtra("url", number.intr);
							intent.putExtra("type", 1);
							intent.putExtra("title", number.bname);
							startActivity(intent);
						}
					});
				}else{
					Toast.makeText(this, "暂无信息数据!", Toast.LENGTH_LONG).show();
				}
			}else{
				// On an error code, the failure view is built only when no list was ever shown;
				// otherwise a toast is enough.
				if (mListView==null){
					  setContentView(R.layout.murp_school_connect_title);
					  ProgressBar pImage=(ProgressBar)this.findViewById(R.id.murp_connect_title_content_progress);
					  pImage.setVisibility(ProgressBar.GONE);
				
					  maintitle=(TextView)this.findViewById(R.id.murp_connect_title_bar_text);
					  this.maintitle.setText(title);
					  RelativeLayout rl=(RelativeLayout)this.findViewById(R.id.murp_connect_title_bar);
					  rl.setVisibility(RelativeLayout.VISIBLE);
					  TextView t=(TextView)this.findViewById(R.id.murp_connect_title_content_text);
					  // These are separate checks, so an error code other than these three keeps
					  // the layout's default text.
					  if (errorCode==-1){
						t.setText("暂无相关数据");  
					  }
					  if (errorCode==-2){
							t.setText("获取数据失败");  
						  }
					  if (errorCode==-3){
							t.setText("您的网络不给力哦");  
						  }
					  
					  Button b=(Button)this.findViewById(R.id.murp_connect_title_content_refresh);
					  b.setVisibility(Button.VISIBLE);
					  b.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The retry handler puts the screen back into its loading state by
								// showing the progress bar, hiding the button and changing the
								// text, until the next refresh arrives.
								MURP_School_Calendar.this.init();
								ProgressBar pImage=(ProgressBar)MURP_School_Calendar.this.findViewById(R.id.murp_connect_title_content_progress);
								pImage.setVisibility(ProgressBar.VISIBLE);
								
								 maintitle=(TextView)MURP_School_Calendar.this.findViewById(R.id.murp_connect_title_bar_text);
								 MURP_School_Calendar.this.maintitle.setText(title);
								Button b=(Button)MURP_School_Calendar.this.findViewById(R.id.murp_connect_title_content_refresh);
								b.setVisibility(Button.GONE);
								TextView t=(TextView)MURP_School_Calendar.this.findViewById(R.id.murp_connect_title_content_text);
								t.setText("正在获取数据");  	
							}
						});
					  
					  Button back=(Button)this.findViewById(R.id.murp_connect_title_bar_back);
					  back.setOnClickListener(new OnClickListener() {	
							@Override
							public void onClick(View v) {
								MURP_School_Calendar.this.finish();
							}
						});
				    }else{
				    	Toast.makeText(this, "网络不给力哦!", Toast.LENGTH_LONG).show();
				    }
			}
			break;	
			
		case 1:
			// Replacing the entries relies on mListView and adapter from an earlier case 0 load.
			if (errorCode==0){						
				if (list!=null){
					adapter.clean();
					adapter = new MURP_School_calendar_Adapter(this);
					loadDate(list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}else{
						Toast.makeText(this, "暂无信息数据!", Toast.LENGTH_LONG).show();
					}
				}
			// Code -1 shows no toast in this case.
			if (errorCode==-2){
					Toast.makeText(this, "获取数据失败!", Toast.LENGTH_LONG).show();
				}
			if (errorCode==-3){
					Toast.makeText(this, "您的网络不给力哦", Toast.LENGTH_LONG).show();
				}
			break;
			
		case 2:
			if (errorCode==0){
				// Appending calls list.size() directly, so this case expects a non-null list. An
				// empty list only shows a toast.
				if (list.size()==0){
					Toast.makeText(this, "暂无更多的数据！", Toast.LENGTH_LONG).show();
					}else{
						loadDate(list);
						adapter.notifyDataSetChanged();
					}
				}else{
					if (errorCode==-1){
						Toast.makeText(this, "暂无更多的数据！", Toast.LENGTH_LONG).show();
					}
					if (errorCode==-2){
						Toast.makeText(this, "获取数据失败!", Toast.LENGTH_LONG).show();
					}
					if (errorCode==-3){
						Toast.makeText(this, "您的网络不给力哦", Toast.LENGTH_LONG).show();
					}
				}
			break;
		default:
			break;
		}
	}
	
}
