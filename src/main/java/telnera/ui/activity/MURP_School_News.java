/*
 * Shows school news as a pull-to-refresh list that pages through items topnum at a time. Requests
 * are queued as tasks carrying news_id and topnum. The answer comes back through refresh, whose
 * first parameter marks a first load (0), a pull refresh (1) or a further page (2). The status is
 * read from the static errorCode, which each request resets to 0. The loading layout stays until
 * the first non-empty answer swaps in the list layout; after that, failures only show a toast.
 * Tapping a row opens it in MURP_School_Web.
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

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Content;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_News_Adapter;
import telnera.ui.view.MURP_Interflow_Pull;
import telnera.util.custom.MURP_Net_State;
import telnera.util.custom.MURP_Model_News;

/**
 * 校园新闻：任务78读缓存，79下拉刷新，80加载更多
 */
public class MURP_School_News extends Activity implements IMurpActivity,
		MURP_Interflow_Pull.OnPullDownListener, AdapterView.OnItemClickListener {

	/**
	 * Status of the last request, reset to 0 before each one and read in refresh. 0 means the list
	 * is usable; -1, -2 and -3 pick the error text.
	 */
	public static int errorCode;
	private MURP_Interflow_Pull news_view;
	private ListView mListView;
	private MURP_School_News_Adapter adapter;
	// 每页条数
	private int topnum = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {
		// 图片下载设置与网络类型（同交流页），列表加载图片前读取
		if (MURP_Task.ISDOWNLOAD == -1) {
			// -1 means the setting has not been read yet. It is parsed from saved content once and
			// then kept in the shared static.
			MURP_Task.ISDOWNLOAD = Integer.parseInt(MURP_Save_Content.getisDownload(this));
		}
		// ISWIFI is 0 on Wi-Fi and 1 otherwise. It is recomputed on every resume because the
		// network can change.
		MURP_Task.ISWIFI = MURP_Net_State.isWifiActive(this) ? 0 : 1;
		// Asks for the first page only while nothing is shown, so returning to the screen keeps
		// the loaded list.
		if (adapter == null || adapter.getCount() == 0) {
			errorCode = 0;
			MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SCHOOL_NEWS, param(0)));
		}
	}

	/**
	 * news_id 0 asks for the newest page; onMore passes the id of the last shown item instead.
	 */
	private HashMap<String, Integer> param(int news_id) {
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("news_id", news_id);
		tparam.put("topnum", topnum);
		return tparam;
	}

	/**
	 * Appends rows in order. Every row must carry all these keys: the text values must be
	 * non-null, and id, extend2 and isread must be Integer.
	 */
	public void loadDate(List<HashMap<String, Object>> list) {
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> m = list.get(i);
			adapter.addItem((Integer) m.get("id"), m.get("time").toString(), m.get("type").toString(),
					m.get("title").toString(), m.get("nettime").toString(), m.get("intime").toString(),
					m.get("href").toString(), m.get("filepath").toString(), m.get("dres").toString(),
					m.get("extend1").toString(), (Integer) m.get("extend2"), (Integer) m.get("isread"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
		// Set on every resume so that MURP_Task.className names this screen while it is in front.
		MURP_Task.className = "MURP_School_News";
	}

	@Override
	public void onRefresh() {
		errorCode = 0;
		MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SCHOOL_NEWS_REFRESH, param(0)));
	}

	@Override
	public void onMore() {
		errorCode = 0;
		// 从已显示的最后一条之后继续
		MURP_Model_News last = (MURP_Model_News) adapter.getItem(adapter.getCount() - 1);
		MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SCHOOL_NEWS_MORE, param(last.id)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MURP_Model_News model = (MURP_Model_News) adapter.getItem(position);
		if (model != null) {
			MURP_Click_Sum.Insert_Click("s_school_news", this);
			Intent intent = new Intent(this, MURP_School_Web.class);
			intent.putExtra("url", model.href);
			intent.putExtra("type", 0);
			intent.putExtra("title", model.title);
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
				// The list layout and its listeners are set up only once; later loads only replace
				// the adapter.
				if (news_view == null) {
					setContentView(R.layout.murp_school_news_main);
					news_view = (MURP_Interflow_Pull) findViewById(R.id.new_refresh_view);
					news_view.setOnPullDownListener(this);
					mListView = news_view.getListView();
					mListView.setOnItemClickListener(this);
					mListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
					mListView.setCacheColorHint(0);
				}
				adapter = new MURP_School_News_Adapter(this, mListView);
				loadDate(list);
				mListView.setAdapter(adapter);
				// Auto fetching stays on only after a full page: with topnum 20, 20 rows keep it
				// on and 12 turn it off.
				news_view.enableAutoFetchMore(list.size() >= topnum, 1);
				news_view.notifyDidLoad();
			} else if (news_view == null) {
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
						// init queues the request again, and the layout change brings back the
						// loading view with its progress bar.
						MURP_School_News.this.setContentView(R.layout.murp_school_connect_title);
					}
				});
			} else {
				// A list is already showing, so a failure only ends the loading state and shows a
				// toast.
				news_view.notifyDidLoad();
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			break;
		case 1:
			if (errorCode == 0 && list != null && list.size() > 0) {
				// A pull refresh replaces all rows with the new first page.
				adapter = new MURP_School_News_Adapter(this, mListView);
				loadDate(list);
				mListView.setAdapter(adapter);
				news_view.enableAutoFetchMore(list.size() >= topnum, 1);
			} else {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			// Called whether or not the refresh worked, so the pull header always closes.
			news_view.notifyDidRefresh();
			break;
		case 2:
			if (errorCode == 0 && list != null && list.size() > 0) {
				loadDate(list);
				adapter.notifyDataSetChanged();
				news_view.enableAutoFetchMore(list.size() >= topnum, 1);
			} else {
				// An empty or failed page turns auto fetching off.
				news_view.enableAutoFetchMore(false, 0);
				Toast.makeText(this, "暂无更多的数据！", 5000).show();
			}
			news_view.notifyDidMore();
			break;
		}
	}
}
