/*
 * Shows a list of regions fetched by one parameterless request and opens the classroom screen for
 * the region tapped. init queues a MURP_Task on MURP_Main_Service, and refresh draws the answer
 * only when its status tag equals method, which this class only ever sets to 0. A non-empty answer
 * replaces the title-bar placeholder with a list bound through a SimpleAdapter to each row's
 * "name" value, and its rows are kept for onListItemClick. Failures, told apart by the static
 * errorCode, show a retry screen if no list was shown yet and a toast otherwise. The activity
 * joins MURP_Main_Service.allActivity on create and leaves it on destroy.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

/**
 * As a ListActivity it gets its rows through setListAdapter and its taps through onListItemClick,
 * with no ListView field of its own.
 */
public class MURP_School_My_College_Classroom_Regional extends ListActivity implements IMurpActivity {
	
	private RelativeLayout murp_connect_title_bar;
	 // 返回、标题
	private Button btback;
	private TextView maintitle;

	//标题
	private String title;
    /**
     * Rows of the last non-empty answer; each row map is read for its "name" and "xqcode" keys.
     */
    private List<HashMap<String,Object>> list;

	 /**
	  * 适配器
	  */
	 private ListAdapter adapter;

	// 错误标示
	public  static  int errorCode = 0;
	
	/**
	 * 获取数据方法
	 */
	private int method=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is fixed here rather than taken from the Intent.
		title="选择区域";
		
		
		// The placeholder layout with a visible title bar stays up until the first answer arrives.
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
		// The request needs no parameters, but an empty map is still passed.
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_CLASSROOM_RRGIONAL, tparam);
		MURP_Main_Service.newTask(task);
		// 0 is the only tag refresh will accept, since no other code changes method.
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
		// Every resume sends a new request, so the region list reloads after returning from the
		// classroom screen.
		init();
		MURP_Task.className = "MURP_School_My_College_Classroom_Regional";
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
	 * android.view.View, int, long)
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The click is recorded under this key on every tap, whether or not a screen opens.
		MURP_Click_Sum.Insert_Click("s_school_classroo_regional", this);
		 // Before any list has been shown the list is null. A tap then only records the click and
		 // opens nothing.
		 if(list!=null&&list.size()>0)
		 {
			Intent intent=new Intent(MURP_School_My_College_Classroom_Regional.this,MURP_School_My_College_Classroom.class);
			// Both values go through toString, so a row lacking "xqcode" or "name" throws a
			// NullPointerException; the opened screen receives them as the xqcode and title
			// extras.
			intent.putExtra("xqcode",list.get(position).get("xqcode").toString());
			intent.putExtra("title",list.get(position).get("name").toString());
			startActivity(intent);
		 }
		
	}
	

	/**
	 * 刷新主线程
	 * @param param 请求参数标示
	 */
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) 
	{
		int index = ((Integer) param[0]).intValue();
		// A reply whose tag differs from method is dropped without touching the screen.
		if(method!=index){return;}
		// The field takes a reply's rows only when they are shown, so onListItemClick reads the
		// rows of the list on screen.
		List<HashMap<String,Object>> list=(List<HashMap<String,Object>>) param[1];
		switch (index) 
		{
			// 无信息，网络错误-100，
			case -100:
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
				break;
			}
			case 0:
					 if(errorCode==0)
					 {
						if(list!=null&&list.size()>0)
						 {
							// The list layout is set on each non-empty answer, replacing the
							// placeholder or an earlier list.
							setContentView(R.layout.murp_school_my_college_classroom_layout);
							maintitle = (TextView) findViewById(R.id.clwidget93);
							maintitle.setText(title);
							btback=(Button) findViewById(R.id.school_content_back);
							btback.setOnClickListener(new View.OnClickListener() 
					        {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							
							if(adapter!=null)
							{
								adapter=null;
							}
							this.list=list;
							// Each row uses the one-item layout with its "name" value in the
							// classroomless text view; other keys in the row are not shown.
							adapter = new SimpleAdapter(this, list,
					        		R.layout.murp_school_my_college_classroom_one,
					        		new String[] {"name"}, new int[] { R.id.classroomless}
					        		);
							setListAdapter(adapter);
						 }
						else
						{
							// An empty or null answer leaves both the current screen and the list
							// field as they were.
							Toast.makeText(MURP_School_My_College_Classroom_Regional.this, "暂无信息数据!", 5000).show();
						}
					 }
					 else
					 {
						 // A null adapter means no list has been shown, so the failure replaces
						 // the placeholder with a message and a retry button. errorCode -1, -2 or
						 // -3 chooses the text.
						 if(adapter==null)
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
										// Retry calls init, which keeps method at 0, and shows the
										// loading state until the next answer arrives.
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
							 // The back button is looked up again because the new layout has its
							 // own views.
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
							// With a list already shown, it stays on screen and only a toast
							// reports the failure.
							Toast.makeText(MURP_School_My_College_Classroom_Regional.this, "网络不给力哦!", 5000).show();
						}
						
					 }
				break;
		}

	}
}
