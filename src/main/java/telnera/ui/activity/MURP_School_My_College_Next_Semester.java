/*
 * Fetches rows for the keyword and title passed in the starting intent through MURP_Main_Service
 * tasks, and shows them in a pull-to-refresh list. onResume calls init, which queues the initial
 * request and sets method to 0. A pull-down calls onRefresh, which queues the refresh request and
 * sets method to 1. Results come back through refresh, which drops a result whose index differs
 * from method unless it is -100. It then swaps between the title-bar layout (progress, error text,
 * retry button) and the list layout, with the static errorCode choosing between data and error
 * messages at each step.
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
import telnera.ui.adapter.MURP_School_My_College_Next_Semester_Adapter;
import telnera.ui.view.MURP_School_My_College_Content_Pull;

public class MURP_School_My_College_Next_Semester extends Activity implements
		IMurpActivity, MURP_School_My_College_Content_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener {
	// 0: 初始加载, 1: 下拉刷新
	private int method = 0;
	/**
	 * Static, so every instance shares it. refresh treats 0 as success, while -1, -2 and -3 each
	 * pick an error message. init sets it back to 0 before each initial request.
	 */
	public static int errorCode = 0;
	private TextView maintitle;
	private Button btback;
	private RelativeLayout murp_connect_title_bar;
	private MURP_School_My_College_Content_Pull PSchoolContentView;
	private ListView mListView;
	private MURP_School_My_College_Next_Semester_Adapter adapter;
	/**
	 * Both come from the starting intent's extras. keyword goes into every request, and title is
	 * written again into whichever title view the current layout has after each layout swap.
	 */
	private String keyword, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = (String) this.getIntent().getSerializableExtra("keyword");
		title = (String) this.getIntent().getSerializableExtra("title");
		// The title-bar layout stays up until refresh replaces it with either the list layout or
		// the error state.
		setContentView(R.layout.murp_school_connect_title);

		murp_connect_title_bar = (RelativeLayout) this
				.findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);

		maintitle = (TextView) this
				.findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);

		btback = (Button) this.findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls onDestroy directly, which removes this activity from
				// MURP_Main_Service.allActivity and then calls finish. The back buttons wired
				// later in refresh call finish alone.
				onDestroy();
			}
		});
		// onDestroy removes this entry again.
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {
		// Cleared before the request goes out, so a code left by an earlier request does not send
		// refresh into an error branch.
		errorCode = 0;
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("keyword", keyword);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_NEXT_SEMESTER, tparam);
		MURP_Main_Service.newTask(task);
		// Null until case 0 or 1 in refresh builds the list layout; after that, each resume also
		// calls the pull view's refresh.
		if (PSchoolContentView != null)
			PSchoolContentView.refresh();
		// While method is 0, refresh accepts only index 0 results, so a pull-down result that
		// arrives after this point is dropped.
		method = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
		MURP_Task.className = "MURP_School_My_College_Next_Semester";
	}

	@Override
	public void onRefresh() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("keyword", keyword);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_NEXT_SEMESTER_REFRESH, tparam);
		MURP_Main_Service.newTask(task);
		// From here on refresh accepts index 1 results and drops index 0 ones until init runs
		// again.
		method = 1;
	}

	@Override
	public void onMore() {
	}

	@Override
	protected void onDestroy() {
		// finish is called here as well because the first back button reaches this method directly
		// rather than through the framework.
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] is the result index, and only -100, 0 and 1 are handled. param[1] is the list
		// of row maps, read only once the filter below lets the result through.
		int index = (Integer) param[0];
		// method is only ever 0 or 1, so a -100 result is let through on its own to the case -100
		// branch below.
		if (method == index || index == -100) {
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			switch (index) {
			case -100: {// 请求出错
				// Error state: the title-bar layout is rebuilt from scratch, so title, back and
				// retry are looked up again and rewired. For a code other than -1, -2 or -3 the
				// text keeps whatever the layout holds.
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar mProgress = (ProgressBar) this
						.findViewById(R.id.murp_connect_title_content_progress);
				mProgress.setVisibility(View.GONE);
				maintitle = (TextView) this
						.findViewById(R.id.murp_connect_title_bar_text);
				maintitle.setText(title);
				RelativeLayout rl = (RelativeLayout) this
						.findViewById(R.id.murp_connect_title_bar);
				rl.setVisibility(View.VISIBLE);
				TextView t = (TextView) this
						.findViewById(R.id.murp_connect_title_content_text);
				if (errorCode == -1)
					t.setText("暂无相关数据");
				if (errorCode == -2)
					t.setText("获取数据失败");
				if (errorCode == -3)
					t.setText("您的网络不给力哦");
				Button btrefresh = (Button) this
						.findViewById(R.id.murp_connect_title_content_refresh);
				btrefresh.setVisibility(View.VISIBLE);
				// Retry calls init to queue a fresh initial request, then puts the screen into its
				// loading look: progress shown, retry hidden, text set to the loading message.
				btrefresh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						init();
						ProgressBar mProgress = (ProgressBar) MURP_School_My_College_Next_Semester.this
								.findViewById(R.id.murp_connect_title_content_progress);
						mProgress.setVisibility(View.VISIBLE);
						maintitle = (TextView) MURP_School_My_College_Next_Semester.this
								.findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						Button btrefresh = (Button) MURP_School_My_College_Next_Semester.this
								.findViewById(R.id.murp_connect_title_content_refresh);
						btrefresh.setVisibility(View.GONE);
						TextView t = (TextView) MURP_School_My_College_Next_Semester.this
								.findViewById(R.id.murp_connect_title_content_text);
						t.setText("正在获取数据");
					}
				});
				btback = (Button) this
						.findViewById(R.id.murp_connect_title_bar_back);
				btback.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				break;
			}
			case 0:// 初始化
				// Success: the old adapter's rows are cleared first. A non-empty list then brings
				// in the list layout and a new adapter built on list. A null or empty list only
				// shows a toast and leaves the current layout.
				if (errorCode == 0) {
					if (adapter != null)
						adapter.alls.clear();
					if (list != null && list.size() > 0) {
						setContentView(R.layout.murp_school_content_layout);
						maintitle = (TextView) this
								.findViewById(R.id.school_content_title);
						maintitle.setText(title);
						PSchoolContentView = (MURP_School_My_College_Content_Pull) this
								.findViewById(R.id.schoolcontent_view);
						PSchoolContentView.setOnPullDownListener(this);
						mListView = PSchoolContentView.getListView();
						mListView.setOnItemClickListener(this);
						mListView.setDivider(getResources().getDrawable(
								R.drawable.divider_horizontal_timeline));
						mListView.setCacheColorHint(0);
						btback = (Button) this
								.findViewById(R.id.school_content_back);
						btback.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});
						adapter = new MURP_School_My_College_Next_Semester_Adapter(
								this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Tells the pull view the initial load has finished.
						PSchoolContentView.notifyDidLoad();
					} else {
						Toast.makeText(this, "暂无信息数据!",
								5000).show();
					}
				} else {
					// A failed initial load with no list shown yet (mListView null) turns the
					// screen into the same error state as case -100. Once a list exists it stays,
					// and only a toast is shown.
					if (mListView == null) {
						setContentView(R.layout.murp_school_connect_title);
						ProgressBar mProgress2 = (ProgressBar) this
								.findViewById(R.id.murp_connect_title_content_progress);
						mProgress2.setVisibility(View.GONE);
						maintitle = (TextView) this
								.findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						RelativeLayout rl2 = (RelativeLayout) this
								.findViewById(R.id.murp_connect_title_bar);
						rl2.setVisibility(View.VISIBLE);
						TextView t = (TextView) this
								.findViewById(R.id.murp_connect_title_content_text);
						if (errorCode == -1)
							t.setText("暂无相关数据");
						if (errorCode == -2)
							t.setText("获取数据失败");
						if (errorCode == -3)
							t.setText("您的网络不给力哦");
						Button btrefresh = (Button) this
								.findViewById(R.id.murp_connect_title_content_refresh);
						btrefresh.setVisibility(View.VISIBLE);
						btrefresh.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								init();
								ProgressBar mProgress = (ProgressBar) MURP_School_My_College_Next_Semester.this
										.findViewById(R.id.murp_connect_title_content_progress);
								mProgress.setVisibility(View.VISIBLE);
								maintitle = (TextView) MURP_School_My_College_Next_Semester.this
										.findViewById(R.id.murp_connect_title_bar_text);
								maintitle.setText(title);
								Button btrefresh = (Button) MURP_School_My_College_Next_Semester.this
										.findViewById(R.id.murp_connect_title_content_refresh);
								btrefresh.setVisibility(View.GONE);
								TextView t = (TextView) MURP_School_My_College_Next_Semester.this
										.findViewById(R.id.murp_connect_title_content_text);
								t.setText("正在获取数据");
							}
						});
						btback = (Button) this
								.findViewById(R.id.murp_connect_title_bar_back);
						btback.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});
					} else {
						Toast.makeText(this, "网络不给力哦!",
								5000).show();
					}
				}
				break;
			case 1:// 下拉刷新
				// On refresh success with a non-null list, the list layout is built first if no
				// adapter exists yet; otherwise DelAllData drops the old adapter's data. Both
				// paths then set a new adapter on list, so an empty list still replaces the rows.
				if (errorCode == 0) {
					if (list != null) {
						if (adapter == null) {
							setContentView(R.layout.murp_school_content_layout);
							maintitle = (TextView) this
									.findViewById(R.id.school_content_title);
							maintitle.setText(title);
							PSchoolContentView = (MURP_School_My_College_Content_Pull) this
									.findViewById(R.id.schoolcontent_view);
							PSchoolContentView.setOnPullDownListener(this);
							mListView = PSchoolContentView.getListView();
							mListView.setOnItemClickListener(this);
							mListView.setDivider(getResources().getDrawable(
									R.drawable.divider_horizontal_timeline));
							mListView.setCacheColorHint(0);
							btback = (Button) this
									.findViewById(R.id.school_content_back);
							btback.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									finish();
								}
							});
							adapter = new MURP_School_My_College_Next_Semester_Adapter(
									this, list);
							mListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							adapter.DelAllData();
						}
						adapter = new MURP_School_My_College_Next_Semester_Adapter(
								this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(this, "暂无信息数据!",
								5000).show();
					}
				}
				// -2 and -3 only show toasts here; the list layout and its rows stay as they were.
				if (errorCode == -2) {
					Toast.makeText(this, "获取数据失败!",
							5000).show();
				}
				if (errorCode == -3) {
					Toast.makeText(this, "您的网络不给力哦",
							5000).show();
				}
				// Ends the pull view's refreshing state after every index 1 result, whatever
				// errorCode was.
				PSchoolContentView.notifyDidRefresh();
				break;
			default:
				break;
			}
		}
	}
}
