/*
 * Shows a list of guide entries fetched by a background task, with a loading or error screen until
 * data arrives. onCreate shows the title-bar layout, reads the title from the launching Intent and
 * registers the activity in MURP_Main_Service.allActivity. onResume calls init, which queues a
 * MURP_Task carrying the page and role. Results come back through refresh, which takes a status
 * code and a list and reads the static errorCode. Status 0 builds the list screen, 1 replaces its
 * contents, 2 appends, and -100 shows failure.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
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

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_calendar_Adapter;
import telnera.util.custom.MURP_Model_Phone;

/**
 * 办事指南。
 * 
 * 
 */
public class MURP_School_Guide extends Activity implements IMurpActivity {

	private String title;
	private ListView mListView;
	private TextView maintitle;
	private MURP_School_calendar_Adapter adapter;
	private Button btback;
	public static int errorCode;
	private int page = 1;
	private String role = "学生";
	private RelativeLayout murp_connect_title_bar;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_connect_title);
		// The title is read from the Intent's "title" extra. MURP_School_My_College sets it to
		// "办事指南", and it is reused for every title view set later.
		title = (String) getIntent().getSerializableExtra("title");
		setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Registered in the shared activity list here and removed again in onDestroy.
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {
		// A request is queued only while nothing is loaded, so coming back to a filled list does
		// not fetch again.
		if (adapter == null || adapter.getCount()==0) {
			// Clears any earlier error code before the new request is queued.
			errorCode = 0;
			HashMap<String, Object> tparam = new HashMap<String, Object>();
			tparam.put("page", page);
			tparam.put("role", role);
			// page starts at 1 and is never changed in this class, so each request asks for the
			// first page for the role "学生".
			MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_Guide, tparam);
			MURP_Main_Service.newTask(task);
		}
	}

	/**
	 * Each row becomes one adapter item built from its Extend1, Extend2 and Extend3 values. A row
	 * missing any of these keys throws at toString. A null list adds nothing. The adapter must
	 * already exist.
	 */
	public void loadDate(final List<HashMap<String, Object>> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				adapter.addItem(list.get(i).get("Extend1").toString(), list
						.get(i).get("Extend2").toString(), list.get(i)
						.get("Extend3").toString());
			}
		}
	}

	protected void onResume() {
		super.onResume();
		init();
		MURP_Task.className = "MURP_School_Phone";
	}

	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		// param[0] must be an Integer status and param[1] a list of rows, which may be null.
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
	
		switch ((Integer) param[0]) {
		// Request failed. If the list was never built, the error layout with a retry button
		// replaces the screen. Otherwise a toast keeps the existing list. The second, short toast
		// is shown in both cases.
		case -100:
			if(mListView==null){
			setContentView(R.layout.murp_school_connect_title);
			ProgressBar p = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
			p.setVisibility(View.GONE);
			TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
			t.setText("获取数据失败");
			Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry goes through init, which re-queues only while no data is loaded, then
					// shows the title-bar layout again.
					init();
					setContentView(R.layout.murp_school_connect_title);
				}
			});
			}else{
				Toast.makeText(MURP_School_Guide.this, "网络不给力哦!", Toast.LENGTH_LONG)
			.show();
			}
			Toast.makeText(MURP_School_Guide.this, "获取数据失败,请稍后再试!", Toast.LENGTH_SHORT).show();
			break;
		// First result. errorCode 0 with rows builds the list screen, 0 without rows only shows a
		// toast, and any other code shows an error screen.
		case 0:
			if (errorCode == 0) {
				if (adapter != null) {
					// Drops the items of any earlier adapter before a fresh one is created below.
					adapter.clean();
				}
				if (list != null && list.size() > 0) {
					// Switching layout invalidates the old view references, so the title, list and
					// back button are looked up and wired again.
					setContentView(R.layout.murp_school_calendar_layout);
					maintitle = (TextView)findViewById(R.id.school_calendar_title);
					maintitle.setText(title);
					mListView = (ListView) findViewById(R.id.school_calendar_view);
					mListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
					mListView.setCacheColorHint(0);
					 btback = (Button) findViewById(R.id.school_calendar_back);
					btback.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							finish();
						}
					});
					adapter = new MURP_School_calendar_Adapter(this);
					loadDate(list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(
										AdapterView<?> parent,
										View view,
										int position,
										long id) {
									// Adapter items are MURP_Model_Phone objects. Their intr field
									// is sent as the page URL and bname as the title, with type 1.
									MURP_Model_Phone number = (MURP_Model_Phone) adapter
											.getItem(position);
									Intent intent = new Intent(
											MURP_School_Guide.this,
											MURP_School_Web.class);
									MURP_Click_Sum.Insert_Click("s_school_guide",  MURP_School_Guide.this);
									intent.putExtra("url", number.intr);
									intent.putExtra("type", 1);
									intent.putExtra("title", number.bname);
									startActivity(intent);
								}
							});
				}else{
					Toast.makeText(MURP_School_Guide.this, "暂无信息数据!",
							Toast.LENGTH_LONG)
					.show();
				}
			} else {
				// Error screen only when no list exists yet. The text depends on the code: -1 no
				// data, -2 fetch failed, -3 network. Any other code keeps the layout's own text.
				if(mListView==null){
				setContentView(R.layout.murp_school_connect_title);
				 ProgressBar p = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				 p.setVisibility(View.GONE);
				maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
				maintitle.setText(title);
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
				rl.setVisibility(View.VISIBLE);
				TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
				if (errorCode == -1) {
					t.setText("暂无相关数据");
				}
				if (errorCode == -2) {
					t.setText("获取数据失败");
				}
				if (errorCode == -3) {
					t.setText("您的网络不给力哦");
				}
				Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Besides re-requesting, the screen is put back into its loading state:
						// progress shown, button hidden, "正在获取数据" shown.
						init();
						ProgressBar p = (ProgressBar) MURP_School_Guide.this.findViewById(R.id.murp_connect_title_content_progress);
						p.setVisibility(View.VISIBLE);
						 maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
						 maintitle.setText(title);
						Button b = (Button) MURP_School_Guide.this.findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.GONE);
						TextView t = (TextView) MURP_School_Guide.this.findViewById(R.id.murp_connect_title_content_text);
						t.setText("正在获取数据");
					}
				});
				Button back = (Button) findViewById(R.id.murp_connect_title_bar_back);
				back.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
				}else{
					Toast.makeText(MURP_School_Guide.this, "网络不给力哦!", Toast.LENGTH_LONG)
				.show();
				}
			}
			break;
		// Replaces the list contents. This relies on mListView and adapter having been set up by
		// status 0.
		case 1:
			if (errorCode == 0) {
				if(list!=null){
					adapter.clean();
					adapter = new MURP_School_calendar_Adapter(this);
					loadDate(list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(MURP_School_Guide.this, "暂无信息数据!",
							Toast.LENGTH_LONG)
					.show();
				}
			}
			if (errorCode == -2) {
				Toast.makeText(MURP_School_Guide.this, "获取数据失败!", Toast.LENGTH_LONG)
						.show();
			}
			if (errorCode == -3) {
				Toast.makeText(MURP_School_Guide.this, "您的网络不给力哦", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case 2:
			if (errorCode == 0) {
				// Append. An empty page only shows "no more data". Otherwise the rows are added to
				// the current adapter and the list is redrawn.
				if(list.size()==0){
					Toast.makeText(MURP_School_Guide.this, "暂无更多的数据！",
							Toast.LENGTH_LONG).show();
				}else{
				loadDate(list);
				adapter.notifyDataSetChanged();
				}
			}else {
				if (errorCode == -1) {
					Toast.makeText(MURP_School_Guide.this, "暂无更多的数据！",
							Toast.LENGTH_LONG).show();
				}
				if (errorCode == -2) {
					Toast.makeText(MURP_School_Guide.this, "获取数据失败!", Toast.LENGTH_LONG)
							.show();
				}
				if (errorCode == -3) {
					Toast.makeText(MURP_School_Guide.this, "您的网络不给力哦", Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		}
		
		
	}

}
