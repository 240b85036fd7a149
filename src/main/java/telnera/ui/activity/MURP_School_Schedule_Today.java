/*
 * Shows today's schedule rows in a pull-to-refresh list, with no paging. onCreate queues the first
 * load once. refresh gets 0 for that load and 1 for a pull refresh, and reads the status from the
 * static errorCode that each request resets. The loading layout stays until the first non-empty
 * load swaps in the list layout. Tapping a course row opens MURP_School_Course_Information with
 * that row's fields.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_Today_Adapter;
import telnera.ui.view.MURP_Interflow_Pull;

/**
 * 今日日程：早操、今明两天的课程与考试，任务75加载，76下拉刷新
 */
public class MURP_School_Schedule_Today extends Activity implements IMurpActivity,
		MURP_Interflow_Pull.OnPullDownListener, AdapterView.OnItemClickListener {

	/**
	 * Status of the last request, read in refresh. 0 means the rows are usable; -1, -2 and -3
	 * choose the error text.
	 */
	public static int errorCode;
	private MURP_Interflow_Pull today_view;
	private ListView mListView;
	private MURP_Today_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
		init();
	}

	@Override
	public void init() {
		// Requests only while no adapter exists. The retry button, which is shown only before the
		// first list, can therefore call it again.
		if (adapter == null) {
			errorCode = 0;
			MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_TODAY_SCHEDULE, new HashMap<String, Object>()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MURP_Task.className = "MURP_School_Schedule_Today";
	}

	@Override
	public void onRefresh() {
		errorCode = 0;
		MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_TODAY_SCHEDULE_REFRESH, new HashMap<String, Object>()));
	}

	/**
	 * Left empty because the schedule arrives as one list, so there is nothing to page.
	 */
	@Override
	public void onMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight to adapter.alls, the rows the adapter was built from.
		HashMap<String, Object> row = adapter.alls.get(position);
		// 今天(2)、明天(3)的课程打开课程详情
		int type = Integer.parseInt(row.get("id").toString());
		if (type == 2 || type == 3) {
			MURP_Click_Sum.Insert_Click("s_school_schedule_today_course", this);
			Intent intent = new Intent(this, MURP_School_Course_Information.class);
			for (String key : new String[] { "lesson", "begintime", "classroom", "kcid", "teacher",
					"weeknum", "bid", "bname", "extend3" }) {
				// Each of the nine values is passed as Serializable, so every one must be a
				// Serializable type or null.
				intent.putExtra(key, (Serializable) row.get(key));
			}
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through promptExit instead of closing the screen.
			MURP_Main_Service.promptExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
		switch ((Integer) param[0]) {
		case 0:
			if (errorCode == 0 && list != null && list.size() > 0) {
				if (today_view == null) {
					setContentView(R.layout.murp_school_my_college_today_pull);
					today_view = (MURP_Interflow_Pull) findViewById(R.id.todaypull_view);
					today_view.setOnPullDownListener(this);
					mListView = today_view.getListView();
					mListView.setOnItemClickListener(this);
					mListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
					mListView.setCacheColorHint(0);
				}
				// Each successful first load builds a fresh adapter over the returned list.
				adapter = new MURP_Today_Adapter(this, list);
				mListView.setAdapter(adapter);
				today_view.notifyDidLoad();
			} else if (today_view == null) {
				// 尚无列表时显示错误与重试按钮
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				bar.setVisibility(View.GONE);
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
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						init();
						MURP_School_Schedule_Today.this.setContentView(R.layout.murp_school_connect_title);
					}
				});
			} else {
				today_view.notifyDidLoad();
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			break;
		case 1:
			// Unlike the first load, an empty but non-null list is accepted here, so a refresh
			// with no rows clears the list.
			if (errorCode == 0 && list != null) {
				adapter.DelAllData();
				adapter.addMoreData(list);
			} else {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			// Called in every case so that the pull header closes.
			today_view.notifyDidRefresh();
			break;
		}
	}
}
