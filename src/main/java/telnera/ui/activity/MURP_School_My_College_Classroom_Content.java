/*
 * Loads the classroom content for the keyword and xqcode passed in the starting Intent and shows
 * it in a pull-down list. init queues a MURP_Task with those two values on MURP_Main_Service, and
 * refresh receives the answer as a status tag plus a list of row maps. The method field, set by
 * init and onRefresh, picks how that answer is drawn: a resume or retry answer rebuilds the list
 * layout, while a pull-down answer puts a new adapter on the existing list. Failures, told apart
 * by the static errorCode, show either a retry screen or a toast. The activity joins
 * MURP_Main_Service.allActivity on create and leaves it on destroy.
 */
package telnera.ui.activity;

import android.app.Activity;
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
import telnera.ui.adapter.MURP_School_My_College_Content_Adapter;
import telnera.ui.view.MURP_School_My_College_Content_Pull;

public class MURP_School_My_College_Classroom_Content extends Activity implements IMurpActivity,MURP_School_My_College_Content_Pull.OnPullDownListener,AdapterView.OnItemClickListener  {
	
	/*内容页面*/
	private MURP_School_My_College_Content_Pull PSchoolContentView;
	/**
	 * List inside PSchoolContentView; it stays null until an answer builds the list layout, and
	 * case 0 uses that null to choose between a retry screen and a toast.
	 */
	private ListView mListView;
	
	
	
	private RelativeLayout murp_connect_title_bar;
	 // 返回、标题
	private Button btback;
	private TextView maintitle;
	
	/*keyword*/
	private String keyword;
	
	
	private String title;								//标题
	private String xqcode;								//院区代码
	/*内容页面*/
	 private MURP_School_My_College_Content_Adapter adapter;
	 
	// 错误标示
	public  static  int errorCode = 0;
	
	/**
	 * 获取数据方法
	 */
	private int method=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read as Serializable and cast to String; a missing extra leaves its field
		// null.
		keyword=(String)getIntent().getSerializableExtra("keyword");
		title=(String)getIntent().getSerializableExtra("title");
		xqcode=(String)getIntent().getSerializableExtra("xqcode");
		// The placeholder layout stays up until the first answer arrives; here its title bar is
		// made visible and given the title and a back button.
		setContentView(R.layout.murp_school_connect_title);
		
		murp_connect_title_bar=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
			btback=(Button) findViewById(R.id.murp_connect_title_bar_back);
			btback.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		// onDestroy removes this same instance from the shared collection.
		MURP_Main_Service.allActivity.add(this);
	}
	@Override
	public void init() 
	{
		
		// errorCode is reset before the request so that a code left by an earlier failure is not
		// read together with the new answer.
		errorCode=0;
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("keyword", keyword);
		tparam.put("xqcode", xqcode);
		// The request carries keyword and xqcode; either may be null if the Intent lacked it.
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_CLASSROOM_CONTRNT, tparam);
		MURP_Main_Service.newTask(task);
		// PSchoolContentView exists only after a list layout was built, so the first load skips
		// this call.
		if(PSchoolContentView!=null){
			PSchoolContentView.refresh();
		}
		// refresh hands the answer to the case of this tag; 0 marks a first load or a retry.
		method=0;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreate, sends a new request, so returning
		// to this screen reloads the list.
		init();
		MURP_Task.className = "MURP_School_My_College_Classroom_Content";
	}
	
	
	/**
	 * 下拉刷新
	 */
	public void onRefresh() 
	{
		init();
		// Swapping these two lines would leave method at 0, so a pull-down answer would rebuild
		// the whole layout and never reach notifyDidRefresh.
		method=1;
	}
	/**
	 * 更多
	 */
	public void onMore() {
		
	}
	
	/**
	 * 销毁
	 */
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}
	


	/**
	 * 条目点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	
	
	
	/**
	 * 刷新主线程
	 * @param param 请求参数标示
	 */
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) 
	{
		// Task 154's answer comes as 0, or -100 when it failed: a failure goes to case -100, an
		// answer to the case of the request that waits for it. init resets method to 0, and
		// onRefresh sets it to 1 afterwards, so a pull-down result is handled by case 1 and a resume
		// or retry result by case 0.
		int index = (Integer) param[0] == -100 ? -100 : method;
		// The unchecked cast does not check element types, and list may be null; each case tests
		// it before use.
		List<HashMap<String, Object>> list=(List<HashMap<String, Object>>) param[1];
		switch (index) 
		{
			// 无信息，网络错误-100，
			case -100:
			{
				// A failed request replaces the screen with the placeholder layout even if a list
				// was shown. The text comes from errorCode: -1 no related data, -2 fetch failed,
				// -3 weak network; any other value keeps the layout's own text.
				setContentView(R.layout.murp_school_connect_title);
				 ProgressBar pbarIN=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
				 pbarIN.setVisibility(View.GONE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
				 RelativeLayout rl=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
				 rl.setVisibility(View.VISIBLE);
				 TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
				 if(errorCode==-1){t.setText("暂无相关数据");};
				 if(errorCode==-2){t.setText("获取数据失败");};
				 if(errorCode==-3){t.setText("您的网络不给力哦");};
				 Button btrefresh=(Button)findViewById(R.id.murp_connect_title_content_refresh);
				 btrefresh.setVisibility(View.VISIBLE);
				 // Retry sends a new request through init, which sets method to 0, and puts the
				 // screen in a loading state (progress shown, button hidden, fetching text) until
				 // refresh redraws it.
				 btrefresh.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							init();
							ProgressBar pbarIN=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
							pbarIN.setVisibility(View.VISIBLE);
							maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
							maintitle.setText(title);
							Button btrefresh=(Button)findViewById(R.id.murp_connect_title_content_refresh);
							btrefresh.setVisibility(View.GONE);
							TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
							t.setText("正在获取数据");
						}
					});
				 // The back button is looked up again because setContentView made new views; the
				 // one wired in onCreate belonged to the replaced layout.
				 btback=(Button) findViewById(R.id.murp_connect_title_bar_back);
				 btback.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				break;
			}

			case 1:
				 if(errorCode==0)
				 {
					 if(list!=null)
					 {
						 // With an adapter in place, its rows are cleared first.
						 if(adapter!=null)
						 {
							 adapter.DelAllData();
						 }
						 else
						 {
							 // With no adapter yet, the list layout is built here, the same way
							 // case 0 builds it.
							 setContentView(R.layout.murp_school_content_layout);
								maintitle = (TextView) findViewById(R.id.school_content_title);
								maintitle.setText(title);
							PSchoolContentView=(MURP_School_My_College_Content_Pull)findViewById(R.id.schoolcontent_view);
							 // listview
							 PSchoolContentView.setOnPullDownListener(this);
							 mListView=PSchoolContentView.getListView();
							 mListView.setOnItemClickListener(this);
							 mListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
							mListView.setCacheColorHint(0); // 滑动时背景透明
							 btback=(Button) findViewById(R.id.school_content_back);
							 btback.setOnClickListener(new View.OnClickListener() 
							 {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							 adapter = new MURP_School_My_College_Content_Adapter(MURP_School_My_College_Classroom_Content.this, list);
							   //适配器加载数据源
							   mListView.setAdapter(adapter);
							   adapter.notifyDataSetChanged();
						 }
					// Both branches end by putting a new adapter over list on mListView, so after
					// a pull-down the list shows exactly the new answer.
					adapter= new MURP_School_My_College_Content_Adapter(MURP_School_My_College_Classroom_Content.this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					 }
					 else
					 {
						 // A null list keeps the rows that were shown before, because DelAllData
						 // ran only for a non-null list.
						 Toast.makeText(MURP_School_My_College_Classroom_Content.this, "暂无信息数据!", 5000).show();
					 }
				 }
				 if(errorCode==-2)
				 {
					 Toast.makeText(MURP_School_My_College_Classroom_Content.this, "获取数据失败!", 5000).show();
				 }
				 if(errorCode==-3)
				 {
					 Toast.makeText(MURP_School_My_College_Classroom_Content.this, "您的网络不给力哦", 5000).show();
				 }
				 // This runs for every errorCode, so the pull-down ends whether the answer
				 // succeeded or not; -1 gets no message in this case.
				 PSchoolContentView.notifyDidRefresh();
				break;

		case 0:
			if(errorCode==0)
			{
				 // Old rows are cleared before the list is checked, so an empty answer leaves an
				 // emptied list plus a toast rather than stale rows.
				 if(adapter!=null){adapter.alls.clear();adapter.notifyDataSetChanged();}
				if(list!=null&&list.size()>0)
				{
					// A non-empty answer always rebuilds the layout and a fresh adapter, even when
					// a list is already shown, so the views start over.
					setContentView(R.layout.murp_school_content_layout);
					maintitle = (TextView) findViewById(R.id.school_content_title);
					maintitle.setText(title);
					PSchoolContentView=(MURP_School_My_College_Content_Pull)findViewById(R.id.schoolcontent_view);
					 // listview
					 PSchoolContentView.setOnPullDownListener(this);
					 mListView=PSchoolContentView.getListView();
					 mListView.setOnItemClickListener(this);
					 mListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
					mListView.setCacheColorHint(0); // 滑动时背景透明
					 btback=(Button) findViewById(R.id.school_content_back);
					 btback.setOnClickListener(new View.OnClickListener() 
				        {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					 adapter = new MURP_School_My_College_Content_Adapter(MURP_School_My_College_Classroom_Content.this, list);
				 //适配器加载数据源
				   mListView.setAdapter(adapter);
				   adapter.notifyDataSetChanged();
					PSchoolContentView.notifyDidLoad();
				}
				else
				{
					Toast.makeText(MURP_School_My_College_Classroom_Content.this, "暂无信息数据!", 5000).show();
				}
			}
			else
			{
				// A null mListView means no list was ever built, so the failure takes over the
				// screen with a retry button; otherwise the old list stays and only a toast
				// appears.
				if(mListView==null)
				{
					
					setContentView(R.layout.murp_school_connect_title);
					 ProgressBar pbarIN=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
					 pbarIN.setVisibility(View.GONE);
						maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
					 RelativeLayout rl=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
					 rl.setVisibility(View.VISIBLE);
					 TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
					 if(errorCode==-1){t.setText("暂无相关数据");};
					 if(errorCode==-2){t.setText("获取数据失败");};
					 if(errorCode==-3){t.setText("您的网络不给力哦");};
					 Button btrefresh=(Button)findViewById(R.id.murp_connect_title_content_refresh);
					 btrefresh.setVisibility(View.VISIBLE);
					 btrefresh.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								init();
								ProgressBar pbarIN=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
								pbarIN.setVisibility(View.VISIBLE);
								maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
								maintitle.setText(title);
								Button btrefresh=(Button)findViewById(R.id.murp_connect_title_content_refresh);
								btrefresh.setVisibility(View.GONE);
								TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
								t.setText("正在获取数据");
							}
						});
					 btback=(Button) findViewById(R.id.murp_connect_title_bar_back);
					 btback.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});
				}
				else
				{
					Toast.makeText(MURP_School_My_College_Classroom_Content.this, "网络不给力哦!", 5000).show();
				}
				
			}
			break;
		}
		}

}
