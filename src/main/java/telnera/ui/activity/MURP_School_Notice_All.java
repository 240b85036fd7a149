/*
 * Shows the all-notices list: it starts on a loading layout, queues page requests on the main
 * service and receives their results through refresh, which swaps in a pull-to-refresh list the
 * first time a load succeeds. method holds the kind of the outstanding request (0 initial load, 1
 * pull refresh, 2 load more), and refresh applies a result only when its kind matches or it is a
 * failure. Tapping an item marks it read in the local database and opens a reply screen chosen by
 * the item's type.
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

public class MURP_School_Notice_All extends Activity implements IMurpActivity, MURP_School_Notice_Pull.OnPullDownListener, AdapterView.OnItemClickListener
{
	/**
	 * Null until the first successful initial load; refresh uses that to choose between a
	 * full-screen error layout and a toast over the existing list.
	 */
	private MURP_School_Notice_Pull GroupInterflowView = null;
	private Context con = null;

	private ListView mListView;
	private MURP_School_Notice_All_Adapter adapter;
	private List<HashMap<String, Object>> list;

	/**
	 * Public so the host tab activity can reset it to 0 when it queues a reload itself.
	 */
	public int method;
	private int notice_page_now = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		con = this;
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init()
	{
		// With no adapter nothing has been shown yet, so page 1 is requested; once data exists the
		// list is only redrawn and the pull view told that the refresh is over.
		if(adapter == null)
		{
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("pagenow", 1);
			MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_CONTENT, tparam);
			MURP_Main_Service.newTask(task);
		}
		else
		{
			adapter.notifyDataSetChanged();
			GroupInterflowView.notifyDidRefresh();
		}
		method = 0;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void onRefresh() // 刷新数据
	{
		// A pull refresh restarts paging, so the next load-more asks for page 2.
		notice_page_now = 1;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_REFRESH, tparam);
		MURP_Main_Service.newTask(task);
		method = 1;
	}

	@Override
	public void onMore() // 加载更多数据
	{
		// The page number grows by one on each load-more and is only reset to 1 by onRefresh; a
		// failed load-more steps it back in refresh, so the next one asks for that page again.
		notice_page_now++;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_MORE, tparam);
		MURP_Main_Service.newTask(task);
		method = 2;
	}

	/**
	 * ListView单击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position is used unchecked as an index into alls.
		if (adapter.alls != null && adapter.alls.size() > 0)
		{
			// A negative conid marks an entry that is not a normal message, and tapping it does
			// nothing.
			if (Integer.parseInt(adapter.alls.get(position).get("conid").toString()) >= 0)// 判断是否是正常的消息
			{
				MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
				// This if governs only the state update; the braced block after it runs whether or
				// not the database update succeeds.
				if (murpSQLiteTools.MessageContentSchool_UpdateState(con,Integer.parseInt(adapter.alls.get(position).get("conid").toString())) == true)
					adapter.alls.get(position).put("state", 1);// 如果读数据库成功把所选中message部分的status参数设为1
				{
					MURP_Click_Sum.Insert_Click("s_school_notice_notice_all_to_reply", this);// 记录点击量
					Intent intent;
					// Types 2 and 3 open the choice reply screen and every other type the general
					// one; type and conid are parsed from their string form.
					if (Integer.parseInt(adapter.alls.get(position).get("type").toString())!= 3 && Integer.parseInt(adapter.alls.get(position).get("type").toString()) != 2)
						intent = new Intent(this, MURP_School_Notice_Reply_All.class);// 一般通知
					else
						intent = new Intent(this,MURP_School_Notice_Reply_Choice.class);// 选课或者调查

					MURP_School_Notice.errorCode = 0;
					Bundle b = new Bundle();
					b.putString("conid", adapter.alls.get(position).get("conid").toString());
					b.putString("sendtime", adapter.alls.get(position).get("sendtime").toString());
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 长按弹出菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		// Group, item id and order are all 1; onContextItemSelected matches on item id 1.
		menu.add(1, 1, 1, "删除");
	}

	/**
	 * 弹出菜单点击时间
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
			case 1:
				;
				break;
		}
		return super.onContextItemSelected(item);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param)
	{
		// param[0] is the result kind as an Integer; for kinds 0, 1 and 2, param[1] holds the list
		// of rows.
		int index = (Integer) param[0];
		// When the kind does not match method, only the adapter is redrawn and the list is left
		// alone; a failure (-100) is taken whatever was requested.
		if(method==index||index==-100)//防止click出现数据错误
		{
			switch (index)
			{
				case -100:// 获取数据失败
					if (method == 2)
						notice_page_now--;
					// No list has been shown yet, so the failure replaces the loading layout and
					// offers a retry button.
					if (GroupInterflowView == null)
					{
						setContentView(R.layout.murp_school_connect_title);
						((ProgressBar) findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
						((TextView) findViewById(R.id.murp_connect_title_content_text)).setText("获取数据失败");
						Button b = ((Button) findViewById(R.id.murp_connect_title_content_refresh));
						b.setVisibility(View.VISIBLE);
						b.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// adapter is still null on this path, so init queues the initial
								// load again, and the loading layout stays up until the result
								// arrives.
								init();
								setContentView(R.layout.murp_school_connect_title);
							}
						});
					}
					else
					{
						GroupInterflowView.notifyDidLoad();
						Toast.makeText(con, "网络不给力哦!", 5000).show();
					}
					Toast.makeText(this, "获取数据失败,请稍后再试", 2000).show();
					break;
				case 0:
					if(MURP_School_Notice.errorCode == 0)
					{
						// The pull layout and its list view are built once and reused by later
						// initial loads.
						if (GroupInterflowView == null)
						{
							setContentView(R.layout.murp_school_notice_layout);
							GroupInterflowView = (MURP_School_Notice_Pull) findViewById(R.id.murp_school_notice_view);
							GroupInterflowView.setOnPullDownListener(this);
							mListView = GroupInterflowView.getListView();
							mListView.setOnItemClickListener(this);
							mListView.setDivider(null);
							mListView.setCacheColorHint(0);
						}
						if (list != null)
							list.clear();
						list = (List<HashMap<String, Object>>) param[1];
						if (list == null || list.size()<=0)
							Toast.makeText(con, "暂无信息数据!", 5000).show();
						else
						{
							adapter = new MURP_School_Notice_All_Adapter(this,list);
							mListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Auto fetch is switched on only once rows exist, so an empty first
							// page does not start a load-more.
							GroupInterflowView.enableAutoFetchMore(true, 1);
						}
						GroupInterflowView.notifyDidLoad();
					}
					else
					{
						if (GroupInterflowView == null)
						{
							setContentView(R.layout.murp_school_connect_title);
							((ProgressBar) findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
							TextView t = ((TextView) findViewById(R.id.murp_connect_title_content_text));
							if(MURP_School_Notice.errorCode == -1)
								t.setText("暂无相关数据");
							if(MURP_School_Notice.errorCode == -2)
								t.setText("获取数据失败");
							if(MURP_School_Notice.errorCode == -3)
								t.setText("您的网络不给力哦");
							Button b = ((Button) findViewById(R.id.murp_connect_title_content_refresh));
							b.setVisibility(View.VISIBLE);
							b.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									init();
									setContentView(R.layout.murp_school_connect_title);
								}
							});
						}
						else//不是第一次加载，仍然从GroupInterflowView里面取值。ListView，并且提示网络不力
						{
							GroupInterflowView.notifyDidLoad();
							Toast.makeText(con, "网络不给力哦!", 5000).show();
						}
					}
					break;
				case 1:
					// Reached after onRefresh set method to 1; onRefresh is registered on the pull
					// view only once that view exists, which the notifyDidRefresh call below
					// relies on.
					if (MURP_School_Notice.errorCode == -1 || param[1] == null)
						Toast.makeText(con, "暂无信息数据!", 5000).show();
					else if (MURP_School_Notice.errorCode == -2)
						Toast.makeText(con, "您的网络不给力哦,请稍后再试!", 5000).show();
					else if (MURP_School_Notice.errorCode == 0)// 正常
					{
						if (list != null)
							list.clear();
						list = (List<HashMap<String, Object>>) param[1];
						// An empty refresh keeps the old adapter and only redraws it.
						if (list == null || list.size() <= 0)
						{
							if (adapter != null)
								adapter.notifyDataSetChanged();
							Toast.makeText(con, "暂无信息数据!", 5000).show();
						}
						else
						{
							adapter = new MURP_School_Notice_All_Adapter(this, list);
							mListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}
					GroupInterflowView.notifyDidRefresh();
					break;
				case 2:
					// Load-more rows are appended to the current adapter rather than replacing it,
					// and the pull view is told the load is over in each case.
					if (MURP_School_Notice.errorCode == -1 || param[1] == null)
						Toast.makeText(con, "暂无信息数据!", 5000).show();
					else if (MURP_School_Notice.errorCode == -2)
					{
						Toast.makeText(con, "您的网络不给力哦,请稍后再试!", 5000).show();
						notice_page_now--;
					}
					else if (MURP_School_Notice.errorCode == 0)// 正常
					{
						list = (List<HashMap<String, Object>>) param[1];
						if (list == null || list.size()<=0)
							Toast.makeText(con, "暂无信息数据!", 5000).show();
						else
						{
							adapter.addMoreData(list);
							adapter.notifyDataSetChanged();
						}
					}
					GroupInterflowView.notifyDidMore();
					break;
				case 3:
					if (adapter != null)
						adapter.notifyDataSetChanged();
					break;
			}
		}
		else//其他页面点击情况下只更新UI
		{
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}
}
