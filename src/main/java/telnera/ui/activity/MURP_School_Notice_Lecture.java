/*
 * Shows a paged, pull-to-refresh list of lecture notices and opens a reply screen for a tapped
 * row. onCreate shows a loading layout and registers the activity in
 * MURP_Main_Service.allActivity. init, onRefresh and onMore queue lecture MURP_Tasks with a
 * "pagenow" parameter and store the request kind in method. refresh takes a result kind in
 * param[0] and rows in param[1], and reads success or failure from the shared static
 * MURP_School_Notice.errorCode. The list layout is put in place only after the first successful
 * load.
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
 * 学工 讲座
 */
public class MURP_School_Notice_Lecture extends Activity implements IMurpActivity,
	MURP_School_Notice_Pull.OnPullDownListener, AdapterView.OnItemClickListener {
	private Context con;
	private MURP_School_Notice_Pull GroupInterflowView;
	private ListView mListView;
	/**
	 * Page number last requested: 1 at start and after onRefresh, raised by onMore, lowered when a
	 * load-more fails.
	 */
	private int notice_page_now = 1;
	/**
	 * Null until a first or refreshed load brings at least one row; init decides by this whether
	 * to fetch or only redraw.
	 */
	private MURP_School_Notice_All_Adapter adapter;
	private List<HashMap<String, Object>> list;
	/**
	 * Tracks which request is in flight: 0 for the first load, 1 for pull-to-refresh, 2 for
	 * load-more. refresh() acts only on results whose index matches this value, and on failures
	 * (-100).
	 */
	public int method;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		setContentView(R.layout.murp_school_connect_title);
		// Paired with the removal in onDestroy, so the service's list holds this activity only
		// while it is alive.
		MURP_Main_Service.allActivity.add(this);
	}


	public void init() {
		// No adapter means nothing has loaded, so page 1 is requested; otherwise existing rows are
		// redrawn and the refresh state closed without a request.
		if (adapter == null) {
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("pagenow", 1);
			MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_LECTURE,tparam);
			MURP_Main_Service.newTask(task);

		} else {
			adapter.notifyDataSetChanged();
			GroupInterflowView.notifyDidRefresh();
		}
		// Set once the task is queued, so refresh takes result kind 0.
		method = 0;

	}


	protected void onResume() {
		super.onResume();

	}

	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	public void onRefresh() {
		// Paging starts over on refresh, so the following onMore asks for page 2.
		notice_page_now = 1;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_LECTURE_REFRESH,tparam);
		MURP_Main_Service.newTask(task);
		method = 1;

	}

	public void onMore() {
		// Raised before the request; from 2 it asks for page 3, and a failed load-more lowers it
		// so that page is requested again.
		notice_page_now++;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_LECTURE_MORE,tparam);
		MURP_Main_Service.newTask(task);
		method = 2;

	}

	/**
	 * ListView点击
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {

		// Looks up rows in adapter.alls by position, so with no rows a click does nothing.
		if (adapter.alls != null && adapter.alls.size() > 0) {
			// Rows with a negative conid are ignored; a conid that is not an integer makes
			// parseInt throw.
			if (Integer.parseInt(adapter.alls.get(position).get("conid")
					.toString()) >= 0) {
				MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
				// Sets the row's state to 1 only if the SQLite update succeeds, matching the row
				// to the stored state.
				if (murpSQLiteTools.MessageContentSchool_UpdateState(con,
						Integer.parseInt(adapter.alls.get(position).get(
								"conid").toString()))) {
					adapter.alls.get(position).put("state", 1);
				}
				
				MURP_Click_Sum.Insert_Click("s_school_notice_notice_lecture_to_reply", this);
				
				Intent intent;
				// 2：单选 3：多选，进入选择回复页
				if (Integer.parseInt(adapter.alls.get(position).get("type")
						.toString()) == 3
						|| Integer
								.parseInt(adapter.alls.get(position).get("type")
										.toString()) == 2) {
					intent = new Intent(this,
							MURP_School_Notice_Reply_Choice.class);
				} else {
					intent = new Intent(this,
							MURP_School_Notice_Reply_All.class);
				}
				// Reset so the reply screen starts from errorCode 0 instead of this list's last
				// result.
				MURP_School_Notice.errorCode = 0;
				Bundle b = new Bundle();
				// conid and sendtime travel to the reply screen as strings taken from the row map.
				b.putString("conid",
						adapter.alls.get(position).get("conid").toString());
				b.putString("sendtime",
						adapter.alls.get(position).get("sendtime").toString());
				intent.putExtras(b);
				startActivity(intent);
			}
		}

	}

	/**
	 * 长按ListView item事件
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		// A single item, group 1 and id 1; onContextItemSelected hands every choice on to the
		// superclass.
		menu.add(1, 1, 1, "删除");

	}

	/**
	 * 长按菜单选择
	 */
	public boolean onContextItemSelected(MenuItem item) {
		item.getItemId();

		return super.onContextItemSelected(item);
	}

	public void refresh(Object... param) {
		// The cast throws unless param[0] is an Integer; param[1] is the row list where a branch
		// reads it.
		int index = (Integer) param[0];
		// Results for a different request kind than the one last sent only trigger a redraw; a
		// failure (-100) is taken whatever was sent.
		if (method == index || index == -100) {
			switch (index) {
			case 0:
				if (MURP_School_Notice.errorCode == 0) {
					// Built on the first successful load only; later loads keep the same pull
					// view.
					if (GroupInterflowView == null) {
						setContentView(R.layout.murp_school_notice_layout);
						GroupInterflowView = (MURP_School_Notice_Pull) findViewById(R.id.murp_school_notice_view);
						GroupInterflowView.setOnPullDownListener(this);
						mListView = GroupInterflowView.getListView();
						mListView.setOnItemClickListener(this);
						mListView.setDivider(null);
						mListView.setCacheColorHint(0x00000000);
					}
					// The old list object is emptied before the field takes the new rows.
					if (list != null) {
						list.clear();
					}
					list = (List<HashMap<String, Object>>) param[1];
					if (list != null && list.size() > 0) {
						adapter = new MURP_School_Notice_All_Adapter(this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Auto fetch-more starts only when rows came back; an empty first page
						// gets a toast and no adapter.
						GroupInterflowView.enableAutoFetchMore(true, 1);
					} else {
						Toast.makeText(con, "暂无信息数据!", 5000).show();
					}

					GroupInterflowView.notifyDidLoad();
				} else {
					// Before any list is shown, the failure shows an error text chosen by
					// errorCode (-1, -2, -3; other codes keep the layout's text) plus a retry
					// button.
					if (GroupInterflowView == null) {
						setContentView(R.layout.murp_school_connect_title);
						ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						bar.setVisibility(View.GONE);
						TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
						if (MURP_School_Notice.errorCode == -1) {
							t.setText("暂无相关数据");
						}
						if (MURP_School_Notice.errorCode == -2) {
							t.setText("获取数据失败");
						}

						if (MURP_School_Notice.errorCode == -3) {
							t.setText("您的网络不给力哦");
						}

						Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.VISIBLE);
						b.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								// adapter is still null here, so init requests page 1 again;
								// setContentView then builds fresh views without the hidden
								// progress bar and shown button.
								init();
								setContentView(R.layout.murp_school_connect_title);

							}
						});
					} else {
						GroupInterflowView.notifyDidLoad();
						Toast.makeText(con, "网络不给力哦!", 5000).show();
					}
				}
				break;
			case 1:
				// A null row list is treated as no data even when errorCode is 0; any code other
				// than -1, -2 or 0 only closes the refresh state.
				if (MURP_School_Notice.errorCode == -1
						|| param[1] == null) {
					Toast.makeText(con, "暂无信息数据!", 5000).show();
				} else if (MURP_School_Notice.errorCode == -2) {
					Toast.makeText(con, "您的网络不给力哦,请稍后再试!", 5000).show();

				} else if (MURP_School_Notice.errorCode == 0) {
					if (list != null) {
						list.clear();
					}
					list = (List<HashMap<String, Object>>) param[1];
					if (list != null && list.size() > 0) {
						adapter = new MURP_School_Notice_All_Adapter(this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						Toast.makeText(con, "暂无信息数据!", 5000).show();
					}
				}
				GroupInterflowView.notifyDidRefresh();
				break;
			case 2:
				if (MURP_School_Notice.errorCode == -1
						|| param[1] == null) {
					Toast.makeText(con, "暂无信息数据!", 5000).show();
				} else if (MURP_School_Notice.errorCode == -2) {
					Toast.makeText(con, "您的网络不给力哦,请稍后再试!", 5000).show();
					// The failed page is asked for again by the next onMore.
					notice_page_now--;

				} else if (MURP_School_Notice.errorCode == 0) {
					// Rows of the new page are appended to the adapter; the list field keeps just
					// this page.
					list = (List<HashMap<String, Object>>) param[1];
					if (list != null && list.size() > 0) {
						adapter.addMoreData(list);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(con, "暂无信息数据!", 5000).show();
					}
				}
				GroupInterflowView.notifyDidMore();
				break;
			case 3:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case -100:
				// Reverses onMore's increment, e.g. a failed request for page 3 returns the
				// counter to 2.
				if (method == 2) {
					notice_page_now--;
				}
				// Same retry screen as a failed first load, always with the failure text.
				if (GroupInterflowView == null) {
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					bar.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText("获取数据失败");
					Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							init();
							setContentView(R.layout.murp_school_connect_title);

						}
					});
				} else {
					GroupInterflowView.notifyDidLoad();
					Toast.makeText(con, "网络不给力哦!", 5000).show();
				}
				// Appears on every failure, after any toast from the branch above.
				Toast.makeText(this, "获取数据失败,请稍后再试", 2000).show();
				break;

			}
		} else {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

}
