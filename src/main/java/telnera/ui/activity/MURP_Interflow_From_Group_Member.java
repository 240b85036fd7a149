/*
 * Shows the member list of one group: onCreate copies the group id and names from the launching
 * intent into statics of MURP_Interflow_From_Group, shows a placeholder layout and queues a
 * MURP_Task for page 1 of members with MURP_Main_Service. refresh(index, list) takes the results,
 * with index 0 for the first load, 1 for a pull refresh and 2 for loading more. The static
 * errorCode, reset here before each request, decides whether the list layout is built or a message
 * is shown. On success the list is sorted with Custom_PinyinComparator and filled into the adapter
 * by loadDate. A SideBar is tied to the list, and its letter popup is a separate window held in
 * mWindowManager. Tapping a member opens MURP_Interflow_From_Personal.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_Interflow_From_Group_Member_Adapter;
import telnera.ui.view.MURP_Interflow_From_Group_Member_Pull;
import telnera.ui.view.SideBar;
import telnera.util.custom.Custom_PinyinComparator;
import telnera.util.custom.MURP_Model_Member;

/**
 * 说明：班级成员界面
 */

public class MURP_Interflow_From_Group_Member extends Activity implements
		IMurpActivity, MURP_Interflow_From_Group_Member_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener {

	private Button btback;
	/**
	 * Static, so it is shared by every instance; set from the "bname" extra in onCreate and used
	 * as the title on each layout built here.
	 */
	public static String bname = "";
	private TextView title;
	private MURP_Interflow_From_Group_Member_Pull GroupMemberView;
	private ListView mListView;
	private MURP_Interflow_From_Group_Member_Adapter adapter;
	/**
	 * Set only when refresh sets up the SideBar popup; onDestroy and a pull refresh remove
	 * mDialogText from it only while it is non-null.
	 */
	private WindowManager mWindowManager;
	/**
	 * Reset to 0 in this class before each request, and set to -1 by refresh for an empty list.
	 * 0 means the last task succeeded; -1, -2 and -3 pick the messages shown in refresh.
	 */
	public static int errorCode;
	
	private TextView mDialogText;
	private SideBar indexBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent();
		bname = intent.getStringExtra("bname");
		// The "mbid" extra must be a decimal integer string; parseInt throws NumberFormatException
		// if it is absent or not a number, before any layout is shown.
		MURP_Interflow_From_Group.mbid = Integer.parseInt(intent
				.getStringExtra("mbid"));

		MURP_Interflow_From_Group.username = intent.getStringExtra("username");
		MURP_Interflow_From_Group.groupname = intent
				.getStringExtra("groupname");

		// Placeholder layout with its own title and back button; refresh replaces it with the list
		// layout or the error layout once a result arrives.
		setContentView(R.layout.murp_interflow_from_group_member_null);
		title = (TextView) findViewById(R.id.murp_interflow_from_group_member_null_title);
		title.setText(bname);
		btback = (Button) findViewById(R.id.murp_interflow_from_group_member_null_back);
		btback.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
		// Registered with MURP_Main_Service.allActivity here and taken off again in onDestroy.
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {
		errorCode = 0;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("mbid", MURP_Interflow_From_Group.mbid);
		tparam.put("page", 1);
		// Always asks for page 1 of the group in MURP_Interflow_From_Group.mbid; the result is
		// expected back through refresh with index 0.
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SECGROUPCUSTOM_GET, tparam);
		MURP_Main_Service.newTask(task);
		
		// GroupMemberView is null until a successful refresh builds the list layout, so on the
		// first call only the request is sent.
		if (GroupMemberView != null) {
			GroupMemberView.refresh();
		}
		
	}

	/**
	 * Appends without clearing, so callers run adapter.clean first when replacing the list. Each
	 * map needs non-null id, bid, mcid, bname, intr and initial, or toString throws
	 * NullPointerException. The avatar URL joins getUip, "head/", mcid and ".jpg"; mcid 42 gives
	 * "<uip>head/42.jpg".
	 */
	public void loadDate(List<HashMap<String, Object>> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				adapter.addItem(list.get(i).get("id").toString(), list.get(i)
						.get("bid").toString(), list.get(i).get("mcid")
						.toString(), list.get(i).get("bname").toString(), list
						.get(i).get("intr").toString(),
						MURP_Save_Login_Data.getUip(this) + "head/"
								+ list.get(i).get("mcid").toString() + ".jpg",
						list.get(i).get("initial").toString());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MURP_Task.className = "MURP_Interflow_From_Group_Member";
	}

	@Override
	public void onRefresh() {
		// Deletes every row of murp_groupitem before the request, so the refresh does not keep
		// rows from the previous load.
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(this);
		String sql = "delete from murp_groupitem";
		db.execSQL(sql);
		
		errorCode = 0;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("mbid", MURP_Interflow_From_Group.mbid);
		tparam.put("page", 1);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SECGROUPCUSTOM_REFRESH, tparam);
		MURP_Main_Service.newTask(task);
		
		if (GroupMemberView != null) {
			GroupMemberView.refresh();
		}

	}

	@Override
	public void onMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Records the click under "s_interflow_group_member_to_personal" before leaving.
		MURP_Click_Sum.Insert_Click(
				"s_interflow_group_member_to_personal", this);
		MURP_Model_Member model = (MURP_Model_Member) adapter.getItem(position);
		Intent intent = new Intent();
		// The member's umcid is sent as "mcid" and its bname as "cname".
		intent.putExtra("mcid", model.umcid);
		intent.putExtra("cname", model.bname);
		intent.setClass(this, MURP_Interflow_From_Personal.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (mWindowManager != null) {
			// The popup was added straight to the window manager, so it is removed here before the
			// activity goes away.
			mWindowManager.removeView(mDialogText);
			// cleared, so that the popup is removed only once
			mWindowManager = null;
		}
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer (0, 1 or 2), and param[1] must be the member list or null;
		// any other types throw ClassCastException.
		int index = (Integer) param[0];
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
		// An empty list counts as no data (-1): the shown list stays, and each case below ends its
		// loading state and says so. A null list goes on into the switch as it is.
		if (list != null && list.size() == 0 && errorCode == 0) {
			errorCode = -1;
		}
		switch (index) {
		// 初次加载
		case 0:
			if (errorCode == 0) {
				// The list layout, adapter and popup are built only the first time a load
				// succeeds; a later successful first-load result reuses them.
				if (GroupMemberView == null || indexBar == null) {
					setContentView(R.layout.murp_interflow_from_group_member_layout);
					GroupMemberView = (MURP_Interflow_From_Group_Member_Pull) findViewById(R.id.MURP_Interflow_From_Group_Member_listview);
					GroupMemberView.setOnPullDownListener(this);
					mListView = GroupMemberView.getListView();
					mListView.setDivider(getResources().getDrawable(
							R.drawable.divider_horizontal_timeline));
					mListView.setDividerHeight(1);
					mListView.setCacheColorHint(Color.parseColor("#00000000"));

					indexBar = (SideBar) findViewById(R.id.sideBar);
					mDialogText = (TextView) LayoutInflater.from(this).inflate(
							R.layout.list_position, null);
					mDialogText.setVisibility(View.INVISIBLE);
					// The popup is a window that cannot be touched or focused, layered over the
					// app. If adding it throws, the error is dropped and the SideBar gets no text
					// view.
					try {
					mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_APPLICATION,
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
									| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT);
					
					mWindowManager.addView(mDialogText, lp);
					indexBar.setTextView(mDialogText);
					} catch (Exception e) {}


					adapter = new MURP_Interflow_From_Group_Member_Adapter(this,
							mListView);
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(this);

					title = (TextView) findViewById(R.id.murp_interflow_from_group_member_title);
					title.setText(bname);
					btback = (Button) findViewById(R.id.murp_interflow_from_group_member_back);
					btback.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

				}
				// A non-empty result replaces the adapter contents, sorted by pinyin. With a null
				// list, only the loading state below is ended.
				if (list != null && list.size() > 0) {
					adapter.clean();
					Collections.sort(list, new Custom_PinyinComparator());
					loadDate(list);
					mListView.setAdapter(adapter);
					indexBar.setListView(mListView);
					GroupMemberView.enableAutoFetchMore(true, 1);
					adapter.notifyDataSetChanged();
				}
				// Called even when no rows arrived, so the pull view leaves its loading state.
				GroupMemberView.notifyDidLoad();
			} else {
				
				// Nothing is shown yet, so the whole screen becomes an error page. Its message
				// depends on errorCode, and -1 is the empty-list case set above.
				if(GroupMemberView==null) {
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar p = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					p.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					if(errorCode==-1) {
						t.setText("暂无相关数据");
					}
					if(errorCode==-2) {
						t.setText("获取数据失败");
					}
					if(errorCode==-3) {
						t.setText("您的网络不给力哦");
					}
					Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// init resets errorCode and sends a new request before the layout is
							// reset. GroupMemberView is still null, so the next result again goes
							// through this first-load path.
							init();
							setContentView(R.layout.murp_school_connect_title);
						}
					});
					
				} else {
				// A list is already on screen, so it stays as it is; only the loading state ends
				// and a toast is shown.
				GroupMemberView.notifyDidLoad();
				Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
			}
			break;
		// 下拉刷新
		case 1:
			if (errorCode == 0) {
				// A pull refresh rebuilds the whole layout, the adapter and a new popup window
				// every time, in place of the old popup.
				setContentView(R.layout.murp_interflow_from_group_member_layout);
				GroupMemberView = (MURP_Interflow_From_Group_Member_Pull) findViewById(R.id.MURP_Interflow_From_Group_Member_listview);
				GroupMemberView.setOnPullDownListener(this);
				mListView = GroupMemberView.getListView();
				mListView.setDivider(getResources().getDrawable(
						R.drawable.divider_horizontal_timeline));
				mListView.setDividerHeight(1);
				mListView.setCacheColorHint(Color.parseColor("#00000000"));

				indexBar = (SideBar) findViewById(R.id.sideBar);
				// The popup of the list that this refresh replaces goes with it.
				if (mWindowManager != null) {
					mWindowManager.removeView(mDialogText);
				}
				mDialogText = (TextView) LayoutInflater.from(this).inflate(
						R.layout.list_position, null);
				mDialogText.setVisibility(View.INVISIBLE);
				try {
					mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_APPLICATION,
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
									| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT);
					
					mWindowManager.addView(mDialogText, lp);
					indexBar.setTextView(mDialogText);
					} catch (Exception e) {}
				adapter = new MURP_Interflow_From_Group_Member_Adapter(this,
						mListView);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(this);

				title = (TextView) findViewById(R.id.murp_interflow_from_group_member_title);
				title.setText(bname);
				btback = (Button) findViewById(R.id.murp_interflow_from_group_member_back);
				btback.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// Same fill steps as the first load: clean, sort, load and attach the index bar to
				// the new list.
				if (list != null && list.size() > 0) {
					adapter.clean();
					Collections.sort(list, new Custom_PinyinComparator());
					loadDate(list);
					mListView.setAdapter(adapter);
					indexBar.setListView(mListView);
					GroupMemberView.enableAutoFetchMore(true, 1);
					adapter.notifyDataSetChanged();
				}
				GroupMemberView.notifyDidLoad();
			} else {
				// On failure the layout is kept and only a toast tells the user, with the same
				// text for -2 and -3.
				if(errorCode==-1) {
					Toast.makeText(this, "暂无数据,请稍后再试!", 5000).show();
				}
				if(errorCode==-2) {
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
				if(errorCode==-3) {
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
			}
			// Reached on success and on failure, so the pull header always stops refreshing.
			GroupMemberView.notifyDidRefresh();
			break;
			// 上拉刷新
		case 2:
			// Loaded rows are appended unsorted after the current ones. An empty list was already
			// turned into -1 above, so it lands in the outer else; a null list with errorCode 0
			// lands in the inner else.
			if (errorCode == 0) {
				if (list != null && list.size() > 0) {
					loadDate(list);
					Toast.makeText(this, "加载更多完毕", 5000).show();

					adapter.notifyDataSetChanged();

					GroupMemberView.notifyDidMore();
				} else {
					GroupMemberView.notifyDidMore();
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
			} else {
				GroupMemberView.notifyDidMore();
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			break;
		}

	}
}
