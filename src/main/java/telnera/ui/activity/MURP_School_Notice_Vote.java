/*
 * Shows a paged list of notices fetched with the vote task types, using the same request and
 * result flow as the survey list. Each request is sent as a MURP_Task through
 * MURP_Main_Service.newTask, and the mode is recorded in method. refresh then receives a mode
 * index and a row list and acts fully only when the index matches method or is the failure code
 * -100. The pull-down list view replaces the placeholder layout on the first successful load and
 * is kept from then on. Tapping a row marks it read locally and opens a reply screen chosen by the
 * row's type.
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
 * 交流--投票调查列表
 */

public class MURP_School_Notice_Vote extends Activity implements
		IMurpActivity, MURP_School_Notice_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener {

	/* 交流消息列表 */
	private List<HashMap<String, Object>> list;
	/**
	 * Stays null until a load succeeds. Null checks on it choose between placeholder handling and
	 * list handling.
	 */
	private MURP_School_Notice_Pull GroupInterflowView;
	private ListView mListView;

	/* 群信息投票调查列表加载页数 */
	private int notice_page_now = 1;

	/* 适配器 */
	private MURP_School_Notice_All_Adapter adapter;

	/* 网络请求方式 0：加载列表，1：刷新列表，2：加载更多，3：别处回数据,刷新UI更新数据 */
	public int method;

	/**
	 * The activity itself, used as the Context for toasts and the read-state update.
	 */
	private Context con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		con = this;
		// The loading placeholder stays until refresh puts up the list layout.
		setContentView(R.layout.murp_school_connect_title);

		// Added to the shared collection here and removed in onDestroy.
		MURP_Main_Service.allActivity.add(this);

	}

	@Override
	public void init() {

		// A null adapter means nothing has loaded, so page 1 is requested. Otherwise the existing
		// rows are only redrawn.
		if (adapter == null) {
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("pagenow", 1);

			MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_VOTE, tparam);
			MURP_Main_Service.newTask(task);
		} else {
			adapter.notifyDataSetChanged();
			GroupInterflowView.notifyDidRefresh();
		}

		// refresh ignores results but failures whose index differs from this value.
		method = 0;

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Refresh always starts again from page 1.
		notice_page_now = 1;

		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);

		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_VOTE_REFRESH, tparam);
		MURP_Main_Service.newTask(task);

		method = 1;

	}

	@Override
	public void onMore() {
		// The page number is raised before sending: page 1 loaded means page 2 is requested.
		notice_page_now++;

		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);

		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_VOTE_MORE, tparam);
		MURP_Main_Service.newTask(task);

		method = 2;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Rows whose conid is negative do nothing. Values that are not numeric make parseInt
		// throw.
		if (adapter.alls != null && adapter.alls.size() > 0) {

			if (Integer.parseInt(adapter.alls.get(position).get("conid")
					.toString()) >= 0) {

				/* 将消息更新为已读状态 */
				MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
				// The row's state is set to 1 only when the database update reports success.
				if (murpSQLiteTools.MessageContentSchool_UpdateState(con,
						Integer.parseInt(adapter.alls.get(position).get("conid")
								.toString()))) {

					adapter.alls.get(position).put("state", 1);

				}

				/** 数据统计-信息交流-群信息-集中回复 */
				MURP_Click_Sum.Insert_Click(
						"s_school_notice_notice_vote_to_reply", this);

				Intent intent = null;
				// Type 2 or 3 opens the choice reply screen, and any other type opens the full
				// reply screen.
				if (Integer.parseInt(adapter.alls.get(position).get("type")
						.toString()) == 3
						|| Integer
								.parseInt(adapter.alls.get(position)
										.get("type").toString()) == 2) {
					intent = new Intent(this,
							MURP_School_Notice_Reply_Choice.class);
				} else {
					intent = new Intent(this, MURP_School_Notice_Reply_All.class);
				}

				// Resets the static error code shared with the other notice screens before
				// leaving.
				MURP_School_Notice.errorCode = 0;

				Bundle b = new Bundle();
				// The reply screen receives conid and sendtime as strings from the tapped row.
				b.putString("conid",
						adapter.alls.get(position).get("conid").toString());
				b.putString("sendtime", adapter.alls.get(position)
						.get("sendtime").toString());

				intent.putExtras(b);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		// A single menu entry: group 1, id 1, order 1.
		menu.add(1, 1, 1, "删除");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		item.getItemId();

		return super.onContextItemSelected(item);
	}

	@Override
	public void refresh(Object... param) {

		// param[0] is the mode as an Integer. For modes 0 to 2, param[1] is the list of rows.
		int index = (Integer) param[0];

		// A result for any mode other than the last requested only redraws existing rows; a
		// failure (-100) is taken whatever was requested.
		if (method == index || index == -100) {

			switch (index) {
			case 3:
				// * 当前页面更新

				if (adapter != null) {
					// * 当前页面刷新UI数据
					adapter.notifyDataSetChanged();
				}
				break;

			// First load: build the list view if needed, then show the returned rows. On failure,
			// show the error placeholder or a toast.
			case 0:
				/** 加载 */

				if (MURP_School_Notice.errorCode == 0) {

					if (GroupInterflowView == null) {

						setContentView(R.layout.murp_school_notice_layout);
						GroupInterflowView = (MURP_School_Notice_Pull) findViewById(R.id.murp_school_notice_view);
						GroupInterflowView.setOnPullDownListener(this);

						mListView = GroupInterflowView.getListView();
						mListView.setOnItemClickListener(this);

						mListView.setDivider(null);
						mListView.setCacheColorHint(0);

					}

					// 加载完毕，显示内容
					if (list != null) {
						// The old list object is emptied before the field switches to the new
						// list.
						list.clear();
					}

					list = (List<HashMap<String, Object>>) param[1];
					if (list != null && list.size() > 0) {

						adapter = new MURP_School_Notice_All_Adapter(this, list);
						mListView.setAdapter(adapter);

						adapter.notifyDataSetChanged();
						// Auto-fetch of further pages begins only once a load has returned rows.
						GroupInterflowView.enableAutoFetchMore(true, 1);

					} else {

						Toast.makeText(con, "暂无信息数据!", 5000).show();;

					}

					GroupInterflowView.notifyDidLoad();

				} else {

					// With no list on screen yet, the error goes into the placeholder layout with
					// a retry button.
					if (GroupInterflowView == null) {

						setContentView(R.layout.murp_school_connect_title);

						// 2.隐藏进度条
						ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						bar.setVisibility(View.GONE);

						// 3.显示文字提示
						TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);

						// Each of -1, -2 and -3 sets its own message. Other codes keep the
						// layout's default text.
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
						b.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Because the adapter is still null, init asks for page 1 again
								// and sets method to 0, then the placeholder is shown again.
								init();
								setContentView(R.layout.murp_school_connect_title);
							}
						});

					} else {

						GroupInterflowView.notifyDidLoad();
						Toast.makeText(con, "网络不给力哦!", 5000).show();;

					}

				}

				break;

			case 1:
				/** 刷新 */

				if (MURP_School_Notice.errorCode != -1 && param[1] != null) {

					// -1 or a null list gives the "no data" toast, -2 gives a network toast, and 0
					// swaps in the new rows. Other codes change nothing.
					if (MURP_School_Notice.errorCode == -2) {

						Toast.makeText(con, "您的网络不给力哦,请稍后再试!", 5000).show();;

					} else if (MURP_School_Notice.errorCode == 0) {

						// 刷新列表，修改内容
						if (list != null) {
							list.clear();
						}

						list = (List<HashMap<String, Object>>) param[1];
						if (list != null && list.size() > 0) {

							adapter = new MURP_School_Notice_All_Adapter(this,
									list);
							mListView.setAdapter(adapter);

							adapter.notifyDataSetChanged();

						} else {

							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							Toast.makeText(con, "暂无信息数据!", 5000).show();;

						}

					}

				} else {

					Toast.makeText(con, "暂无信息数据!", 5000).show();;

				}

				// Runs on every path of the refresh case.
				GroupInterflowView.notifyDidRefresh();

				break;

			case 2:

				/** 加载更多 */

				if (MURP_School_Notice.errorCode != -1 && param[1] != null) {

					if (MURP_School_Notice.errorCode == -2) {

						Toast.makeText(con, "您的网络不给力哦,请稍后再试!", 5000).show();;
						// The failed page is asked for again by the next onMore.
						notice_page_now--;

					} else if (MURP_School_Notice.errorCode == 0) {

						list = (List<HashMap<String, Object>>) param[1];
						if (list != null && list.size() > 0) {

							// Adds the page to the adapter that an earlier load or refresh
							// created.
							adapter.addMoreData(list);

							adapter.notifyDataSetChanged();

						} else {

							Toast.makeText(con, "暂无信息数据!", 5000).show();;

						}

					}

				} else {

					Toast.makeText(con, "暂无信息数据!", 5000).show();;

				}
				GroupInterflowView.notifyDidMore();

				break;

			// Mode -100 is a failure of the request last sent (method).
			case -100:
				/** 网络断开-获取数据失败 */

				if (method == 2) {
					// Undoes the increment from onMore: a failed page 4 sets the page back to 3,
					// so page 4 is asked for again next time.
					notice_page_now--;
				}

				// The same split as a load failure: placeholder when no list exists, toast
				// otherwise.
				if (GroupInterflowView == null) {

					setContentView(R.layout.murp_school_connect_title);

					// 2.隐藏进度条
					ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					bar.setVisibility(View.GONE);

					// 3.显示文字提示
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText("获取数据失败");

					Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							init();
							setContentView(R.layout.murp_school_connect_title);
						}
					});

				} else {

					GroupInterflowView.notifyDidLoad();
					Toast.makeText(con, "网络不给力哦!", 5000).show();;

				}

				// This toast follows either branch, so with a list on screen two toasts appear.
				Toast.makeText(this, "获取数据失败,请稍后再试",
						2000).show();

				break;
			}

		} else if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
