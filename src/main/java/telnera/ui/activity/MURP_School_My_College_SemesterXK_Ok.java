/*
 * Shows a list of courses fetched for a given type and lets the user withdraw one of them.
 * onCreate reads title and type from the intent, shows a loading layout and calls init, which
 * queues a list task through onRefresh. Results come back through refresh, where param[0] picks
 * the case, param[1] carries the payload, and the shared static errorCode chooses between building
 * the list, an error screen or a toast. Tapping a row opens a detail dialog whose button queues a
 * drop task. Case 4 shows that kind of result, and its OK button reloads the list, while onRefresh
 * and onMore share pagenow and type with every task they send.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_SemesterXK_Ok_Adapter;
import telnera.ui.view.MURP_SemesterXK_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Model_SemesterXK;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_SemesterXK_Ok extends Activity implements
		IMurpActivity, MURP_SemesterXK_Pull.OnPullDownListener, AdapterView.OnItemClickListener,
		Scroll_Over_List_View.LongListener {
	/**
	 * Taken from the intent, and written back into the title bar each time setContentView swaps
	 * the layout, because each swap brings a fresh title view.
	 */
	private String title;
	/**
	 * Parsed once in onCreate and sent as the "type" parameter with every list, page and drop
	 * task.
	 */
	private int type;
	/**
	 * Page counter for list requests: onRefresh resets it to 1 and onMore raises it by one before
	 * each request.
	 */
	private int pagenow;
	/**
	 * Only ever set to 0 here, so case 2's setSelection always scrolls to the first row.
	 */
	private int selectedId;
	private Button btback;
	private Button btsubmit;
	private TextView send;
	private TextView maintitle;
	private Spinner spin_regional = null;
	private MURP_Progress_Dialog pd;
	private MURP_SemesterXK_Pull interflow_view;
	private Scroll_Over_List_View sv;
	private ListView mListView; // 列表
	private MURP_School_My_College_SemesterXK_Ok_Adapter adapter;
	/**
	 * Static, so all instances share it; init and onRefresh reset it to 0, and refresh reads it to
	 * pick between success, empty, failure and network messages.
	 */
	public static int errorCode;
	private RelativeLayout murp_connect_title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		// Both extras must be present, or toString throws; "type" must hold an integer text such
		// as "2", which parses to 2, or parseInt throws NumberFormatException.
		title = intent.getSerializableExtra("title").toString();
		type = Integer.parseInt(intent.getSerializableExtra("type").toString());
		pagenow = 1;
		selectedId = 0;
		setContentView(R.layout.murp_school_connect_title);
		// Registers the activity in the service's list; onDestroy removes it again.
		MURP_Main_Service.allActivity.add(this);
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(RelativeLayout.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Calling onDestroy here removes the activity from allActivity and then finishes
				// it.
				onDestroy();
			}
		});
		init();
	}

	/**
	 * Resets errorCode and queues the first page only while no adapter exists. Once a list has
	 * been built, a reload relies on interflow_view.refresh() instead.
	 */
	public void init() {
		errorCode = 0;
		if (adapter == null)
			onRefresh();
		if (interflow_view != null) {
			interflow_view.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sv != null) {
			sv.setOnPullDownListener(this);
		}

	}

	@Override
	protected void onDestroy() {

		// Removal comes before super.onDestroy, and finish runs last so the manual call from the
		// back button also closes the screen.
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
		finish();
	}

	@Override
	public void refresh(Object... param) {
		// Any progress dialog opened by a withdraw or reload is closed first, whatever case the
		// result carries.
		if (pd != null)
			pd.cancel();
		// param[0] must be an Integer or the unboxing cast throws; a value matching no case does
		// nothing.
		switch ((Integer) param[0]) {
		// Error screen: the connect layout is rebuilt with its spinner hidden. errorCode -1 shows
		// the no-data text, -2 the fetch-failed text and -3 the weak-network text; any other code
		// keeps the layout's default text.
		case -100:
			setContentView(R.layout.murp_school_connect_title);
			ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
			pb.setVisibility(ProgressBar.GONE);
			maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
			maintitle.setText(title);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
			rl.setVisibility(RelativeLayout.VISIBLE);
			TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
			if (errorCode == -1)
				t.setText("暂无相关数据");
			if (errorCode == -2)
				t.setText("获取数据失败");
			if (errorCode == -3)
				t.setText("您的网络不给力哦");
			final Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);

			btrefresh.setVisibility(Button.VISIBLE);
			// Retry calls init, so errorCode is reset and, with no adapter yet, a new first-page
			// task is queued; the spinner and "fetching" text show until the next refresh call.
			btrefresh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					init();
					ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(ProgressBar.VISIBLE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					btrefresh.setVisibility(Button.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText("正在获取数据");
				}
			});
			btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
			btback.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onDestroy();
				}
			});
			break;
		// First load or full reload: with errorCode 0 the list layout is built, and any other code
		// falls to the error screen below.
		case 0:
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			if (errorCode == 0) {
				// Old rows are cleared before the new adapter is built, so a reload cannot stack
				// rows on top of the previous ones.
				if (adapter != null)
					adapter.clean();
				// A null payload with errorCode 0 only shows the no-data toast and leaves the
				// current layout in place.
				if (param[1] != null) {
					setContentView(R.layout.murp_school_my_college_evaluation_semesterxk_send);
					maintitle = (TextView) findViewById(R.id.evaluation_send_title);
					maintitle.setText(title);
					btback = (Button) findViewById(R.id.evaluation_send_back);
					btback.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							onDestroy();
						}
					});
					btsubmit = (Button) findViewById(R.id.evaluation_send_submit);
					// The submit controls and spinner are hidden because this screen only lists
					// and withdraws courses.
					btsubmit.setVisibility(View.GONE);
					send = (TextView) findViewById(R.id.evaluation_send_submit_text);
					send.setVisibility(View.GONE);
					spin_regional = (Spinner) findViewById(R.id.spin_regional);
					spin_regional.setVisibility(View.GONE);
					interflow_view = (MURP_SemesterXK_Pull) findViewById(R.id.evaluation_send_list);
					interflow_view.setOnPullDownListener(this);
					mListView = interflow_view.getListView();
					mListView.setDivider(getResources().getDrawable(
							R.drawable.divider_horizontal_timeline));
					mListView.setDividerHeight(1);
					mListView.setCacheColorHint(0);// 设置拖动列表的背景颜色，设为透明，不然拖动时背景会变黑色
					// 隐藏滚动条
					mListView.setVerticalScrollBarEnabled(false);
					mListView.setOnItemClickListener(this);
					// A new adapter is filled by loadDate before it is attached, so the list draws
					// all rows on its first pass.
					adapter = new MURP_School_My_College_SemesterXK_Ok_Adapter(this);
					loadDate(list);

					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// The chosen courses come whole (task 134 sends no page, so it would only bring
					// the same rows again), so there is no next page to fetch.
					interflow_view.enableAutoFetchMore(false, 1);
					interflow_view.notifyDidLoad();
				} else {
					Toast.makeText(this, "暂无信息数据!", 5000).show();
				}
			} else {
				// Same error screen as case -100, except its back button calls finish directly
				// instead of onDestroy.
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar pb2 = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				pb2.setVisibility(ProgressBar.GONE);
				this.maintitle = ((TextView) findViewById(R.id.murp_connect_title_bar_text));
				this.maintitle.setText(this.title);
				RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
				rl1.setVisibility(View.VISIBLE);
				TextView t1 = (TextView) findViewById(R.id.murp_connect_title_content_text);
				if (errorCode == -1) {
					t1.setText("暂无相关数据");
				}
				if (errorCode == -2) {
					t1.setText("获取数据失败");
				}
				if (errorCode == -3) {
					t1.setText("您的网络不给力哦");
				}
				final Button btrefresh1 = (Button) findViewById(R.id.murp_connect_title_content_refresh);

				btrefresh1.setVisibility(View.VISIBLE);
				btrefresh1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MURP_School_My_College_SemesterXK_Ok.this.init();
						ProgressBar pb = (ProgressBar) MURP_School_My_College_SemesterXK_Ok.this
								.findViewById(R.id.murp_connect_title_content_progress);
						pb.setVisibility(View.VISIBLE);
						MURP_School_My_College_SemesterXK_Ok.this.maintitle = ((TextView) MURP_School_My_College_SemesterXK_Ok.this
								.findViewById(R.id.murp_connect_title_bar_text));
						MURP_School_My_College_SemesterXK_Ok.this.maintitle
								.setText(MURP_School_My_College_SemesterXK_Ok.this.title);
						btrefresh1.setVisibility(View.GONE);
						TextView t = (TextView) MURP_School_My_College_SemesterXK_Ok.this
								.findViewById(R.id.murp_connect_title_content_text);
						t.setText("正在获取数据");
					}
				});
				this.btback = ((Button) findViewById(R.id.murp_connect_title_bar_back));
				this.btback.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MURP_School_My_College_SemesterXK_Ok.this.finish();
					}
				});
			}
			break;
		// Pull-to-refresh result. A non-empty list clears the existing adapter, or creates one if
		// none exists. An empty or null list keeps the current rows, since loadDate adds nothing.
		// Unlike case 0, auto fetch-more is switched on.
		case 1:
			List<HashMap<String, Object>> list_more = (List<HashMap<String, Object>>) param[1];
			if (errorCode == 0) {
				if ((list_more != null) && (list_more.size() > 0) && (adapter != null)) {
					adapter.clean();
				} else if ((list_more != null) && (list_more.size() > 0))
					adapter = new MURP_School_My_College_SemesterXK_Ok_Adapter(this);
				loadDate(list_more);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				interflow_view.enableAutoFetchMore(true, 1);
				interflow_view.notifyDidLoad();
			} else if (errorCode == -1) {
				Toast.makeText(this, "暂无最新数据!", 5000).show();
			} else if (errorCode == -2) {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			} else if (errorCode == -3) {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			break;
		// Next-page result from onMore: rows are appended only when the list is non-empty and an
		// adapter already exists.
		case 2:
			List<HashMap<String, Object>> list_previous = (List<HashMap<String, Object>>) param[1];
			if (errorCode == 0) {
				if ((list_previous != null) && (list_previous.size() > 0)
						&& (adapter != null)) {
					loadDate(list_previous);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView.setSelection(selectedId);
				}
			} else if (errorCode == -1) {
				Toast.makeText(this, "暂无最新数据!", 5000).show();
			} else if (errorCode == -2) {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			} else if (errorCode == -3) {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			// notifyDidMore is called on every outcome here, errors included.
			if (interflow_view != null) {
				interflow_view.notifyDidMore();
			}
			break;
		// Shows the server's reply text in a dialog; any reply containing "success" is swapped for
		// the congratulation message, and an empty reply counts as busy. -1 shows the busy toast,
		// -2 the network toast, and any other nonzero code the data-error toast.
		case 3:
			if (errorCode == 0) {
				if ((param[1] != null) && (!param[1].toString().equals(""))) {

					String Result = param[1].toString();
					if (Result.contains("success")) {
						Result = "恭喜，提交成功！";
					}
					final AlertDialog dlg = new AlertDialog.Builder(this).create();
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.semesterxk_dialog);
					TextView semesterxk_alert_dialog_title = (TextView) window
							.findViewById(R.id.semesterxk_dialog_title);
					semesterxk_alert_dialog_title.setText("返回结果");
					TextView semesterxk_alert_dialog_xkkh = (TextView) window
							.findViewById(R.id.semesterxk_dialog_xkkh);
					semesterxk_alert_dialog_xkkh.setText(Result);
					LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window
							.findViewById(R.id.semesterxk_dialog_ok);
					TextView semesterxk_alert_dialog_ok_text = (TextView) window
							.findViewById(R.id.semesterxk_dialog_ok_text);
					semesterxk_alert_dialog_ok_text.setText("确定");
					semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
					semesterxk_alert_dialog_ok
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dlg.cancel();
								}
							});
				} else {
					Toast.makeText(this, "服务器正忙，请稍后再试!", 5000).show();
				}
			} else if (errorCode == -1) {
				Toast.makeText(this, "服务器正忙，请稍后再试!", 5000).show();
			} else if (errorCode == -2) {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			} else {
				Toast.makeText(this, "数据异常，请稍后再试!", 5000).show();
			}
			break;
		// Same handling as case 3, but closing the dialog also shows a progress dialog and calls
		// init to reload the course list.
		case 4:
			if (errorCode == 0) {
				if ((param[1] != null) && (!param[1].toString().equals(""))) {
					String Result = param[1].toString();
					if (Result.contains("success")) {
						Result = "恭喜，提交成功！";
					}
					final AlertDialog dlg = new AlertDialog.Builder(this).create();
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.semesterxk_dialog);
					TextView semesterxk_alert_dialog_title = (TextView) window
							.findViewById(R.id.semesterxk_dialog_title);
					semesterxk_alert_dialog_title.setText("返回结果");
					TextView semesterxk_alert_dialog_xkkh = (TextView) window
							.findViewById(R.id.semesterxk_dialog_xkkh);
					semesterxk_alert_dialog_xkkh.setText(Result);
					LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window
							.findViewById(R.id.semesterxk_dialog_ok);
					TextView semesterxk_alert_dialog_ok_text = (TextView) window
							.findViewById(R.id.semesterxk_dialog_ok_text);
					semesterxk_alert_dialog_ok_text.setText("确定");
					semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
					semesterxk_alert_dialog_ok
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dlg.cancel();
									// pd is created lazily and reused; refresh cancels it when the
									// next result arrives.
									if (pd == null)
										pd = new MURP_Progress_Dialog(
												MURP_School_My_College_SemesterXK_Ok.this);
									pd.setMessage("正在获取已选课列表");
									pd.show();
									init();
								}
							});
				} else {
					Toast.makeText(this, "服务器正忙，请稍后再试!", 5000).show();
				}
			} else if (errorCode == -1) {
				Toast.makeText(this, "服务器正忙，请稍后再试!", 5000).show();
			} else if (errorCode == -2) {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			} else {
				Toast.makeText(this, "数据异常，请稍后再试!", 5000).show();
			}
			break;
		}
	}

	@Override
	public void LongClick() {
		/***
		 * hint:长按键事件，有需要请开启
		 */
	}

	/**
	 * position indexes the adapter directly, so the tapped row's model supplies every field in the
	 * dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final MURP_Model_SemesterXK mModels = (MURP_Model_SemesterXK) adapter
				.getItem(position);
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,semesterxk_alert_dialog.xml文件中定义view内容
		window.setContentView(R.layout.semesterxk_alert_dialog);
		TextView semesterxk_alert_dialog_title = (TextView) window
				.findViewById(R.id.semesterxk_alert_dialog_title);
		semesterxk_alert_dialog_title.setText(mModels.lname);
		TextView semesterxk_alert_dialog_xkkh = (TextView) window
				.findViewById(R.id.semesterxk_alert_dialog_xkkh);
		semesterxk_alert_dialog_xkkh.setText("选课课号：" + mModels.xkkh);
		TextView semesterxk_alert_dialog_credit = (TextView) window
				.findViewById(R.id.semesterxk_alert_dialog_credit);
		semesterxk_alert_dialog_credit.setText("学分：" + mModels.credit);
		TextView semesterxk_alert_dialog_teacherlist = (TextView) window
				.findViewById(R.id.semesterxk_alert_dialog_teacherlist);
		semesterxk_alert_dialog_teacherlist.setText("教师：" + mModels.teacherlist);
		TextView semesterxk_alert_dialog_describe = (TextView) window
				.findViewById(R.id.semesterxk_alert_dialog_describe);
		semesterxk_alert_dialog_describe.setText("上课时间：" + mModels.describe);
		TextView semesterxk_alert_dialog_quota = (TextView) window
				.findViewById(R.id.semesterxk_alert_dialog_quota);
		// The label field named quota is filled from mModels.ch, not from quota.
		semesterxk_alert_dialog_quota.setText("上课地点：" + mModels.ch);
		LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window
				.findViewById(R.id.semesterxk_alert_dialog_ok);
		TextView semesterxk_alert_dialog_ok_text = (TextView) window
				.findViewById(R.id.semesterxk_alert_dialog_ok_text);
		String switchtext = "退选";
		semesterxk_alert_dialog_ok_text.setText(switchtext);
		semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
		semesterxk_alert_dialog_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Withdrawal is only sent when txkg is exactly "1"; any other value shows the
				// not-in-withdrawal-period toast instead.
				if ((mModels != null) && (mModels.txkg != null)
						&& (mModels.txkg.equals("1"))) {
					if (pd == null)
						pd = new MURP_Progress_Dialog(MURP_School_My_College_SemesterXK_Ok.this);
					pd.setMessage("正在提交退选");
					pd.show();

					// The drop request carries the row's xkkh and this screen's type. The dialog
					// is cancelled on both branches.
					HashMap<String, String> tparam = new HashMap<String, String>();
					tparam.put("xkkh", mModels.xkkh);
					tparam.put("type", Integer
							.toString(MURP_School_My_College_SemesterXK_Ok.this.type));
					MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SemesterXK_DROP,
							tparam);
					MURP_Main_Service.newTask(task);
				} else {
					Toast.makeText(MURP_School_My_College_SemesterXK_Ok.this,
							"抱歉，当前不在退选期内!", 5000).show();
				}
				dlg.cancel();
			}
		});
	}

	/**
	 * Starts again from page 1 and clears errorCode before queuing the first-page task.
	 */
	@Override
	public void onRefresh() {
		errorCode = 0;
		HashMap<String, String> tparam = new HashMap<String, String>();
		pagenow = 1;
		tparam.put("pagenow", Integer.toString(pagenow));
		tparam.put("type", Integer.toString(type));
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SemesterXK_OK, tparam);
		MURP_Main_Service.newTask(task);
	}

	/**
	 * pagenow is raised before sending: after onRefresh sets it to 1, the first onMore asks for
	 * page 2 and the next for page 3. errorCode is not reset here.
	 */
	@Override
	public void onMore() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		pagenow += 1;
		tparam.put("pagenow", Integer.toString(pagenow));
		tparam.put("type", Integer.toString(type));
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SemesterXK_OK_onRefresh,
				tparam);
		MURP_Main_Service.newTask(task);
	}

	/**
	 * Appends rows in list order. Eleven keys are required and read through toString, so a missing
	 * one throws. The last five are cast to String and passed through NullToString. The twelfth
	 * argument is always "0". An exception from any row is logged and stops the loop, leaving
	 * earlier rows already added.
	 */
	public void loadDate(List<HashMap<String, Object>> list) {
		if (list == null)
			return;
		try {
			for (int i = 0; i < list.size(); i++) {
				adapter.addItem(list.get(i).get("lname").toString(), list.get(i).get(
						"lid").toString(), list.get(i).get("describe").toString(), list
						.get(i).get("ch").toString(), list.get(i).get("type")
						.toString(), list.get(i).get("xktype").toString(), list.get(i)
						.get("xkkh").toString(), list.get(i).get("credit").toString(),
						list.get(i).get("quota").toString(), list.get(i).get("chosen")
								.toString(), list.get(i).get("teacherlist").toString(),
						"0", Custom_String.NullToString((String) list.get(i).get("xzdx")),
						Custom_String.NullToString((String) list.get(i).get("xfxz")),
						Custom_String.NullToString((String) list.get(i).get("kxkg")),
						Custom_String.NullToString((String) list.get(i).get("txkg")),
						Custom_String.NullToString((String) list.get(i).get("kcdm")));
			}
		} catch (Exception e) {
			Custom_Test.Log("MURP_School_My_College_SemesterXK_Public_Send loadDate = null ",
					e.toString(), -1);
		}
	}

	/**
	 * Takes the same fields and the same logging on failure as loadDate, but walks from the last
	 * entry to the first and passes each one to insertItem.
	 */
	public void insertDate(List<HashMap<String, Object>> list) {
		try {
			if (list == null)
				return;
			for (int i = list.size() - 1; i >= 0; i--) {
				adapter.insertItem(list.get(i).get("lname").toString(), list.get(i).get(
						"lid").toString(), list.get(i).get("describe").toString(), list
						.get(i).get("ch").toString(), list.get(i).get("type")
						.toString(), list.get(i).get("xktype").toString(), list.get(i)
						.get("xkkh").toString(), list.get(i).get("credit").toString(),
						list.get(i).get("quota").toString(), list.get(i).get("chosen")
								.toString(), list.get(i).get("teacherlist").toString(),
						"0", Custom_String.NullToString((String) list.get(i).get("xzdx")),
						Custom_String.NullToString((String) list.get(i).get("xfxz")),
						Custom_String.NullToString((String) list.get(i).get("kxkg")),
						Custom_String.NullToString((String) list.get(i).get("txkg")),
						Custom_String.NullToString((String) list.get(i).get("kcdm")));
			}
		} catch (Exception e) {
			Custom_Test.Log("MURP_School_My_College_SemesterXK_Public_Send insertDate = null ",
					e.toString(), -1);
		}
	}
}
