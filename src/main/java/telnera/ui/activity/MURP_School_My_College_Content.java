/*
 * Shows a list of content items fetched for the "keyword" extra, with pull-down refresh, under the
 * "title" extra. onResume calls init, which sends a content task and sets method to 0; a pull-down
 * calls onRefresh, which sends a refresh task and sets method to 1. Results come back through
 * refresh(type, rows), which drops any type other than the last one sent, except -100. The static
 * errorCode then decides between three outcomes: build the pull-down list layout, show the
 * title-bar layout with a message and retry button, or only show a toast. Each setContentView
 * replaces the views, so the title, back button and listeners are looked up and wired again after
 * every swap.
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

public class MURP_School_My_College_Content extends Activity implements
		IMurpActivity, MURP_School_My_College_Content_Pull.OnPullDownListener,
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * Public and static, so all instances share one value; refresh reads it when a result arrives:
	 * 0 means success, and -1, -2 and -3 each pick their own message; init resets it to 0 before
	 * each first-load request.
	 */
	public static int errorCode = 0;

	/**
	 * The request type last sent: 0 from init(), 1 from onRefresh(). refresh() drops any result
	 * whose type differs, except a failed request (-100).
	 */
	private int method = 0;

	private MURP_School_My_College_Content_Adapter adapter;

	private ListView mListView;

	private MURP_School_My_College_Content_Pull PSchoolContentView;

	private String keyword;

	private String title;

	private Button btback;
	
	private TextView maintitle;
	
	private RelativeLayout murp_connect_title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any layout is set: keyword goes into every request, and title is written
		// into each layout the activity swaps in.
		keyword = (String) getIntent().getSerializableExtra("keyword");
		title = (String) getIntent().getSerializableExtra("title");
		// Starts on the title-bar layout, which holds the progress, message and retry views; the
		// list layout is set only once a non-empty result arrives.
		setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar =(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Registered in the shared allActivity list here and removed again in onDestroy.
		MURP_Main_Service.allActivity.add(MURP_School_My_College_Content.this);
	}

	@Override
	public void init() {
		errorCode = 0;
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("keyword", keyword);
		MURP_Task ptask = new MURP_Task(MURP_Task.mURPTask_SCHOOL_CONTENT, tparam);
		MURP_Main_Service.newTask(ptask);
		// PSchoolContentView is set only after the list layout has been built, so on the first
		// resume it is null and this call is skipped.
		if (PSchoolContentView != null)
			PSchoolContentView.refresh();
		// From here on refresh accepts only type-0 results, so a reply to an earlier pull-down
		// that arrives later is ignored.
		method = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
		// Records this activity's name in the static MURP_Task.className each time it comes to the
		// front.
		MURP_Task.className = "MURP_School_My_College_Content";
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the request type of the result and param[1] its row list; both casts assume
		// that order.
		int m = (Integer) param[0];
		// Example: after a pull-down, method is 1, so a late type-0 reply (m = 0) is dropped here,
		// while m = -100 always gets through whatever method holds.
		if (method != m && m != -100)
			return;
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
		switch (m) {
		case -100: {
			// A failed request always switches to the error layout, replacing any list on screen;
			// if errorCode is 0 or any value other than -1, -2 or -3, the message keeps the
			// layout's own text.
			setContentView(R.layout.murp_school_connect_title);
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
			progressBar.setVisibility(View.GONE);
			maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
			maintitle.setText(title);
			RelativeLayout rl=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
			rl.setVisibility(View.VISIBLE);
			TextView t1 = (TextView) findViewById(R.id.murp_connect_title_content_text);
			if (errorCode == -1)
				t1.setText("暂无相关数据");
			if (errorCode == -2)
				t1.setText("获取数据失败");
			if (errorCode == -3)
				t1.setText("您的网络不给力哦");
			Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
			btrefresh.setVisibility(View.VISIBLE);
			// Retry calls init, which resets errorCode and method to 0 and sends a new request;
			// the progress bar then shows and the button hides until the next result arrives.
			btrefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					init();
					ProgressBar progressBar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					progressBar.setVisibility(View.VISIBLE);
					maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					Button button = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					button.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText("正在获取数据");
				}
			});
			// The layout was just set again, so the back button is a new view and needs its
			// listener again.
			btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
			btback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		}
		case 0:
			if (errorCode == 0) {
				// The previous adapter's alls is cleared and redrawn before the new list is
				// checked, whatever the new list holds.
				if (adapter != null) {
					adapter.alls.clear();
					adapter.notifyDataSetChanged();
				}
				if (list != null && list.size() > 0) {
					// Only a non-empty list builds the list layout; a null or empty list gets just
					// a toast.
					setContentView(R.layout.murp_school_content_layout);
					maintitle = (TextView) findViewById(R.id.school_content_title);
					maintitle.setText(title);
					PSchoolContentView = (MURP_School_My_College_Content_Pull) findViewById(R.id.schoolcontent_view);
					PSchoolContentView.setOnPullDownListener(this);
					mListView = PSchoolContentView.getListView();
					mListView.setOnItemClickListener(this);
					mListView.setDivider(getResources().getDrawable(
							R.drawable.divider_horizontal_timeline));
					mListView.setCacheColorHint(0);
					btback = (Button) findViewById(R.id.school_content_back);
					btback.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					adapter = new MURP_School_My_College_Content_Adapter(this,
							list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Called after the adapter is set, once the list holds the new rows.
					PSchoolContentView.notifyDidLoad();
				} else
					Toast.makeText(this, "暂无信息数据!", 5000).show();
			} else {
				// mListView is null until a list layout has been built, so a first-load error
				// shows the error layout with retry, while an error after a list was shown keeps
				// that list and only shows a toast.
				if (mListView == null) {
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar progressBar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					progressBar.setVisibility(View.GONE);
					maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					RelativeLayout rl=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
					rl.setVisibility(View.VISIBLE);
					TextView t1 = (TextView) findViewById(R.id.murp_connect_title_content_text);
					if (errorCode == -1)
						t1.setText("暂无相关数据");
					if (errorCode == -2)
						t1.setText("获取数据失败");
					if (errorCode == -3)
						t1.setText("您的网络不给力哦");
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.VISIBLE);
					btrefresh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							init();
							ProgressBar progressBar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
							progressBar.setVisibility(View.VISIBLE);
							maintitle = (TextView)findViewById(R.id.murp_connect_title_bar_text);
							maintitle.setText(title);
							Button button = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							button.setVisibility(View.GONE);
							TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
							t.setText("正在获取数据");
						}
					});
					btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
					btback.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				} else
					Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			break;
		case 1:
			if (errorCode == 0) {
				if (list != null) {
					// A pull-down result with no adapter yet builds the list layout first; an
					// existing adapter has DelAllData called on it instead.
					if (adapter == null) {
						setContentView(R.layout.murp_school_content_layout);
						maintitle = (TextView) findViewById(R.id.school_content_title);
						maintitle.setText(title);
						PSchoolContentView = (MURP_School_My_College_Content_Pull) findViewById(R.id.schoolcontent_view);
						PSchoolContentView.setOnPullDownListener(this);
						mListView = PSchoolContentView.getListView();
						mListView.setOnItemClickListener(this);
						mListView.setDivider(getResources().getDrawable(
								R.drawable.divider_horizontal_timeline));
						mListView.setCacheColorHint(0);
						btback = (Button) findViewById(R.id.school_content_back);
						btback.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						adapter = new MURP_School_My_College_Content_Adapter(
								this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else
						adapter.DelAllData();
					// In both branches a new adapter over the reply rows is then set on mListView.
					adapter = new MURP_School_My_College_Content_Adapter(this,
							list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else
					Toast.makeText(this, "暂无信息数据!", 5000).show();
			}
			// These checks run for every type-1 result: -2 and -3 show a toast, while -1 shows
			// nothing in this case.
			if (errorCode == -2)
				Toast.makeText(this, "获取数据失败!", 5000).show();
			if (errorCode == -3)
				Toast.makeText(this, "您的网络不给力哦", 5000).show();
			// Reached for every type-1 result, success or failure, so the pull-down state is told
			// the refresh is over.
			PSchoolContentView.notifyDidRefresh();
			break;
		}
	}

	@Override
	public void onRefresh() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("keyword", keyword);
		// Same keyword as init, but with the refresh task type.
		MURP_Task ptask = new MURP_Task(MURP_Task.mURPTask_SCHOOL_CONTENT_REFRESH, tparam);
		MURP_Main_Service.newTask(ptask);
		// Only type-1 results are accepted until init runs again.
		method = 1;

	}

	@Override
	public void onMore() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(MURP_School_My_College_Content.this);
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
