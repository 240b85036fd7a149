/*
 * Shows the user's conversation list, mixing group chats and personal contacts, and routes taps
 * and long presses on it to chat screens or to local record cleanup. The screen first shows a
 * loading layout; init prefers the locally stored first page and hands it to refresh(0, list), and
 * asks the server only when that local list is empty and the XMPP connection is up.
 * refresh(Object...) is the single entry point for results: its first argument picks the case, and
 * the static errorCode tells it whether the data is usable. The pull-down list, its adapter and
 * its listeners are built only once non-empty data first arrives, so until then every use of them
 * is null-checked. Visible rows start at list position 1, and adapter index position-1 backs each
 * item.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

import telnera.Custom_Test;
import telnera.communication.Constants;
import telnera.communication.NotificationService;
import telnera.communication.ServiceManager;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Auto_Meg_Service;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_Interflow_Adapter;
import telnera.ui.view.MURP_Interflow_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.MURP_Model_Group;
import telnera.util.custom.MURP_Net_State;
import telnera.util.local.MURP_Interflow_Get_List;
import telnera.util.network.MURP_Interflow_Get;

/**
 * Acts as its own pull-down, item-click and long-press listener; the long-press handler is an
 * anonymous class attached when the list is first built.
 */
public class MURP_Interflow extends Activity implements IMurpActivity,MURP_Interflow_Pull.OnPullDownListener,AdapterView.OnItemClickListener,Scroll_Over_List_View.LongListener
{
	private MURP_Interflow_Adapter adapter;
	private NotificationManager messageNotificationManager;	
	/**
	 * Public and static so that whoever supplies a result can report its outcome. refresh treats 0
	 * as success and maps -1, -2 and -3 to the "no data", "fetch failed" and "weak network"
	 * messages.
	 */
	public	static int errorCode=0;
	/**
	 * Stays null until refresh case 0 gets its first non-empty list, so its nullness tells refresh
	 * whether the list layout or the loading/status layout is on screen.
	 */
	private MURP_Interflow_Pull Interflow_Pull_View;
	private ListView mListView;
	private Scroll_Over_List_View sv;
	/**
	 * Page number sent with every server fetch; reList resets it to 1 and nothing here advances
	 * it.
	 */
	public static Integer groupnowpage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// Loading layout; refresh case 0 replaces it with the list layout only when data arrives.
		setContentView(R.layout.murp_school_connect_title);
		messageNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Paired with the removal in onDestroy, so the shared activity list never keeps a
		// destroyed screen.
		MURP_Main_Service.allActivity.add(this);
		init();
	}

	/**
	 * Runs from onCreate, onResume, after each long-press action and from the retry buttons, so a
	 * fresh create calls it twice and it must stay safe to repeat. ISDOWNLOAD is read from storage
	 * only while it still holds -1, and ISWIFI becomes 0 on Wi-Fi and 1 otherwise.
	 */
	public void init()
	{
		if(MURP_Task.ISDOWNLOAD==-1)
		{
			MURP_Task.ISDOWNLOAD=Integer.parseInt(MURP_Save_Content.getisDownload(this));
		}
		if(MURP_Net_State.isWifiActive(this))
		{
			MURP_Task.ISWIFI=0;
		}else
		{
			MURP_Task.ISWIFI=1;
		}
		// The local page goes through refresh(0, ...), the same path as server results, so both
		// feed one adapter in the same way.
		List<HashMap<String, Object>> list = MURP_Interflow_Get_List.group_get_local(1,this);
		if(list!=null&&!list.isEmpty())
		{
				refresh(0, list);
		}else
		{
			if(Constants.xmppManager!=null&&XmppConnection.getConnectionS()!=null&&XmppConnection.getConnectionS().isConnected())
			{
				MURP_Interflow_Get.GroupGet(MURP_Main_Service.umcid, groupnowpage, this);
			}else
			{
				// Without a connection no fetch will ever answer, so the pull view is told the
				// refresh has ended to stop its indicator.
				if(Interflow_Pull_View!=null)
					Interflow_Pull_View.notifyDidRefresh();
			}
			if(Interflow_Pull_View!=null)
				Interflow_Pull_View.refresh();
		}
	}

	/**
	 * Appends one adapter row per map, in list order. Every key read must be present with a
	 * non-null value, or toString throws; the catch then ends the loop, so rows after a bad entry
	 * are dropped while earlier ones stay added. The avatar URL joins the saved user IP prefix,
	 * "head/", the bid and ".jpg", so bid "12" gives "<uip>head/12.jpg". It calls the adapter
	 * directly, and a null adapter lands in the same catch.
	 */
	@SuppressWarnings("unchecked")
	public void loadDate(List<HashMap<String, Object>> list)
	{
		if (list != null)
		{
			String name = "";
			try
			{
				for (int i = 0; i < list.size(); i++)
				{
					name = list.get(i).get("username").toString();
					if (name == null)
					{
						name = "";
					}
					adapter.addItem(list.get(i).get("bid").toString(), list.get(i).get("bname").toString(), list.get(i).get("intr").toString(), list.get(i).get("btype").toString(), list.get(i).get("counts").toString(), list.get(i).get("type").toString(), list.get(i).get("msgcount").toString(),MURP_Save_Login_Data.getUip(this) + "head/" + list.get(i).get("bid").toString() + ".jpg", name,list.get(i).get("groupname").toString());

				}
			} catch (Exception e)
			{
				Custom_Test.Log("loadDate", name+"", -1);
			}
		}

	}

	/**
	 * Static, so code without an instance can queue a fresh first-page group fetch on the main
	 * service; refresh case 2 calls it.
	 */
	public static void reList()
	{
		groupnowpage = 1;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("nowpage", groupnowpage);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_GROUP_GET, tparam);
		MURP_Main_Service.newTask(task);
	}
	public static void reIntList(Context con)
	{		
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Records this screen's name in the shared task state each time it comes to the front.
		MURP_Task.className="MURP_Interflow";
		// Despite its name, NETWORKERROR ends up true when checkNet reports a connection and false
		// when it does not, and every method here reads it that way.
		if (MURP_Net_State.checkNet(this) == false)
		{
			MURP_Task.NETWORKERROR = false;
		} else
		{
			MURP_Task.NETWORKERROR = true;
		}
		if (sv != null)
			sv.setOnPullDownListener(this);
		init();
	}

	@Override
	protected void onDestroy()
	{
		MURP_Main_Service.allActivity.remove(this);
			finish();
		super.onDestroy();
	}

	/**
	 * Pull-down handler. With no network it opens system settings (the general page above API 10,
	 * the wireless page on older versions). With network but no XMPP session it shows a connecting
	 * toast, stops the notification service, starts the message service if it is not running and
	 * restarts the push service. It then fetches only if the connection flag is already true;
	 * otherwise it ends the refresh, so the user must pull again once connected.
	 */
	public void onRefresh()
	{
		if (MURP_Net_State.checkNet(this) == false)
		{
			MURP_Task.NETWORKERROR = false;
		} else
		{
			MURP_Task.NETWORKERROR = true;
		}
		if (MURP_Task.NETWORKERROR == false)
		{
			if (android.os.Build.VERSION.SDK_INT > 10)
			{
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			} else
			{
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		} else if (XmppConnection.isconnection == false || XmppConnection.getConnectionS() == null)
		{
			Toast.makeText(MURP_Interflow.this, "连接中,请稍后", 5000).show();
			stopService(NotificationService.getIntent());
			if(MURP_Auto_Meg_Service.isrunmsg==false)
			{
				//重启推送消息服务
				Intent itmsg = new Intent("com.garrotec.student.u11417.MURP_Auto_Meg_Service");
				startService(itmsg);
			}
			ServiceManager serviceManager = new ServiceManager(MURP_Interflow.this);
			serviceManager.setNotificationIcon(R.drawable.icon);
			serviceManager.startService();
		}
		if (XmppConnection.isconnection == true&&MURP_Net_State.checkNet(Constants.xmppManager.getContext()))
		{
			MURP_Interflow_Get.GroupGet(MURP_Main_Service.umcid, groupnowpage, MURP_Interflow.this);
		} else
		{
			if(Interflow_Pull_View!=null)
				Interflow_Pull_View.notifyDidRefresh();
		}
	}

	public void onMore()
	{

	}

	/**
	 * Row 0 has no model and only repeats the network and reconnect checks, without fetching.
	 * Other rows map to adapter index position-1; for example, a tap on position 3 reads item 2.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (adapter != null)
		{
			if(position==0)
			{
				if (MURP_Net_State.checkNet(this) == false)
				{
					MURP_Task.NETWORKERROR = false;
				} else
				{
					MURP_Task.NETWORKERROR = true;
				}
				if (MURP_Task.NETWORKERROR == false)
				{
					if (android.os.Build.VERSION.SDK_INT > 10)
					{
						startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					} else
					{
						startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				} else if (Constants.xmppManager == null||Constants.xmppManager.isConnected()==false)
				{
					Toast.makeText(MURP_Interflow.this, "连接中,请稍后", 5000).show();
					stopService(NotificationService.getIntent());
					if(MURP_Auto_Meg_Service.isrunmsg==false)
					{
						//重启推送消息服务
						Intent itmsg = new Intent("com.garrotec.student.u11417.MURP_Auto_Meg_Service");
						startService(itmsg);
					}
					ServiceManager serviceManager = new ServiceManager(MURP_Interflow.this);
					serviceManager.setNotificationIcon(R.drawable.icon);
					serviceManager.startService();
				}
			}else
			{
				MURP_Model_Group mModels = (MURP_Model_Group) adapter.getItem(position - 1);
				if (mModels.type.equals("group"))
				{
					// Opening a group clears notification id 1, zeroes the group's unread count in
					// murp_groupbase and marks its messages read before the chat screen starts.
					MURP_Click_Sum.Insert_Click("s_interflow_to_group", this);
					messageNotificationManager.cancel(1);
					adapter.SetList(position - 1);
					try{
						SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow.this);
						String sql = "update murp_groupbase set msgcount = 0  where bid = " + Integer.parseInt(mModels.bid);
						db.execSQL(sql);
						SQLiteDatabase db1 = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow.this);
						sql = "update murp_messagecontent set isread=1 where groupid=?";
						db1.execSQL(sql, new Object[] { mModels.bid.toString() });
					}catch (Exception ex){
						Custom_Test.Log("当前页面群组回执报错 = " , ex.toString());
					}
					MURP_Interflow_From_Group.isjoin = false;
					// A bid of 0 or below goes to the member screen, and the bid itself is passed
					// as "groupname"; positive bids open the normal group chat with the real group
					// name.
					if (Integer.parseInt(mModels.bid) <= 0)
					{
						MURP_Click_Sum.Insert_Click("s_interflow_School_group_member", this);
						Intent intent1 = new Intent();
						intent1.putExtra("mbid", mModels.bid);
						intent1.putExtra("bname", mModels.bname);
						intent1.putExtra("username", mModels.username);
						intent1.putExtra("groupname", mModels.bid);
						intent1.setClass(MURP_Interflow.this, MURP_Interflow_From_Group_Member.class);
						startActivity(intent1);
					}else
					{
						Intent intent1 = new Intent();
						intent1.putExtra("mbid", mModels.bid);
						intent1.putExtra("bname", mModels.bname);
						intent1.putExtra("username", mModels.username);
						intent1.putExtra("groupname", mModels.groupname);
						intent1.setClass(MURP_Interflow.this, MURP_Interflow_From_Group.class);
						startActivity(intent1);
					}
				}else
				{
					// Personal rows clear notification id 0 and mark read only the person-type
					// messages whose sender is this contact.
					MURP_Click_Sum.Insert_Click("s_interflow_to_personal", this);
					messageNotificationManager.cancel(0);
					try
					{
						SQLiteDatabase db1 = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow.this);
						String sql = "update murp_messagecontent set isread=1 where messagetype='person' and sendumcid=?";
						db1.execSQL(sql, new Object[] { mModels.bid.toString() });
					} catch (Exception ex)
					{
						Custom_Test.Log("当前页面群组回执报错 = ", ex.toString());
					}
					adapter.SetList(position - 1);
					Intent intent1 = new Intent();
					intent1.putExtra("mcid", mModels.bid.toString());
					intent1.putExtra("cname", mModels.bname);
					intent1.setClass(MURP_Interflow.this, MURP_Interflow_From_Personal.class);
					startActivity(intent1);
				}
				// Queued after either branch with empty parameters, so every item tap also
				// triggers this cleanup task.
				HashMap<String, Integer> tparam=new HashMap<String, Integer>();
				MURP_Task task = new MURP_Task(MURP_Task.mURPTask_UPDATA_INTERFLOW_CLEAN, tparam);
				MURP_Main_Service.newTask(task);
			}
		}
	}

	public void LongClick()
	{

	}

	/**
	 * Back does not finish the screen; it hands over to promptExit and consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MURP_Main_Service.promptExit(this);
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * param[0] must be an Integer case code. Cases 0 and 1 expect param[1] to be a list of row
	 * maps, and case 2 expects message text. A code outside 0, 1, 2 and -100 only updates the
	 * network flag.
	 */
	@SuppressWarnings("unchecked")
	public void refresh(Object... param)
	{

		if (MURP_Net_State.checkNet(this) == false)
		{
			MURP_Task.NETWORKERROR = false;
		} else
		{
			MURP_Task.NETWORKERROR = true;
		}
		int index = (Integer) param[0];
		switch (index)
		{
		// Pull-to-refresh result. On success it replaces the adapter contents and enables
		// automatic fetch-more with 1. On failure, -2 and -3 show a toast and -1 stays silent.
		// Either way the pull header is closed.
		case 1:
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			if (errorCode == 0 && list != null && list.size() > 0)
			{
				if (adapter != null)
				{
					adapter.clean();
				}
				loadDate(list);
				if(mListView!=null)
					mListView.setAdapter(adapter);
				if(adapter!=null)
					adapter.notifyDataSetChanged();
				if(Interflow_Pull_View!=null)
					Interflow_Pull_View.enableAutoFetchMore(true, 1);
			} else
			{
				if (errorCode == -1)
				{
				} else if (errorCode == -2)
				{
					Toast.makeText(MURP_Interflow.this, "网络不给力哦!", 5000).show();
				} else if (errorCode == -3)
				{
					Toast.makeText(MURP_Interflow.this, "网络不给力哦!", 5000).show();
				}
			}
			if (Interflow_Pull_View != null)
				Interflow_Pull_View.notifyDidRefresh();
			break;
		// Initial or local load. The first success builds the list layout once, and later calls
		// reuse it. A failure before the list exists shows the status layout with a retry button;
		// a failure after keeps the old list and only toasts.
		case 0:
			List<HashMap<String, Object>> list1 = (List<HashMap<String, Object>>) param[1];
			if (errorCode == 0 && list1 != null && list1.size() > 0)
			{
				if (Interflow_Pull_View == null)
				{
					setContentView(R.layout.murp_interflow_layout);
					Interflow_Pull_View = (MURP_Interflow_Pull) findViewById(R.id.GroupInterflow_view);
					Interflow_Pull_View.setOnPullDownListener(this);
					mListView = Interflow_Pull_View.getListView();
					mListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
					mListView.setDividerHeight(1);
					// A transparent cache colour hint keeps the list from drawing an opaque
					// background behind rows while scrolling.
					mListView.setCacheColorHint(Color.parseColor("#00000000"));
					adapter = new MURP_Interflow_Adapter(this, mListView);
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(this);
					sv = new Scroll_Over_List_View(this);
					sv.setOnPullDownListener(this);
					mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
					{
						public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id)
						{
							// Long-press positions are shifted by the header row in the same way
							// as clicks; the header row itself has no menu.
							if (pos == 0)
								return false;
							// Same position-1 mapping as taps; mModels is final because the dialog
							// callbacks below read it.
							final MURP_Model_Group mModels = (MURP_Model_Group) adapter.getItem(pos - 1);
							if (mModels.type.equals("group"))
							{
								String[] itemStrings = { "清空记录" };
								new AlertDialog.Builder(MURP_Interflow.this).setTitle("请选择").setItems(itemStrings, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										switch (which)
										{
										// Group clear looks up the group's row by bid and, if it
										// exists, soft-deletes its messages (ifdelete=1) and
										// blanks its intr both in the table and in the in-memory
										// model; with no row, nothing changes. init afterwards
										// reloads the list from local storage.
										case 0:
											// 清空
											SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow.this);
											String sql = "select * from murp_groupbase where bid = ?";
											// The chosen group's own row, by its bid.
											Cursor value = db.rawQuery(sql, new String[] { String.valueOf(mModels.bid) });
											String groupid = "";
											if (value != null && value.getCount() > 0)
											{
												value.moveToFirst();
												// The query filters on bid, so the loop simply keeps
												// the last row's bid, which equals mModels.bid.
												while (!value.isAfterLast())
												{
													groupid = value.getString(value.getColumnIndex("bid"));
													value.moveToNext();
												}
												SQLiteDatabase db1 = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow.this);
												sql = "update murp_messagecontent set ifdelete=1 where groupid=?";
												db1.execSQL(sql, new Object[] { groupid });
												sql = "update murp_groupbase set intr ='' where bid = ?";
												db1.execSQL(sql, new Object[] { groupid });
												mModels.intr = "";
											}
											if (value != null)
												value.close();
										case 1:
											break;
										}
										init();
									}
								}).create().show();
							} else
							{
								String[] itemStrings = { "清空记录", "删除" };
								new AlertDialog.Builder(MURP_Interflow.this).setTitle("请选择").setItems(itemStrings, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_Interflow.this);
										String sql;
										switch (which)
										{
										case 0:
											// 清空
											sql = "delete from murp_messagecontent where groupid = 0 and (umcid = ? or  sendumcid = ?)";
											db.execSQL(sql, new Object[] { String.valueOf(mModels.bid), String.valueOf(mModels.bid) });
											sql = "update murp_friend set intr =' ' where bid = ?";
											db.execSQL(sql, new Object[] { String.valueOf(mModels.bid) });
											mModels.intr = "";
											break;
										case 1:
											// 删除好友
											sql = "delete from murp_friend where bid = ? and bname = ?";
											db.execSQL(sql, new Object[] { String.valueOf(mModels.bid), String.valueOf(mModels.bname) });
											sql = "delete from murp_messagecontent where groupid = 0 and (umcid = ? or sendumcid = ?)";
											db.execSQL(sql, new Object[] { String.valueOf(mModels.bid), String.valueOf(mModels.bid) });
										case 2:
											break;
										}
										init();
									}
								}).create().show();
							}
							return false;
						}
					});

				}
				// Reached both on first build and on later loads; contents are replaced rather
				// than appended.
				adapter.clean();
				loadDate(list1);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (Interflow_Pull_View != null)
					Interflow_Pull_View.notifyDidLoad();

			} else if (Interflow_Pull_View == null)
			{
				setContentView(R.layout.murp_school_connect_title);
				((ProgressBar) this.findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
				TextView t = (TextView) this.findViewById(R.id.murp_connect_title_content_text);
				if (errorCode == -1)
				{
					t.setText("暂无相关数据");
				}
				if (errorCode == -2)
				{
					t.setText("获取数据失败");
				}
				if (errorCode == -3)
				{
					t.setText("您的网络不给力哦");
				}
				Button b = (Button) this.findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(View.VISIBLE);
				// Retry puts the loading layout back and starts over through init.
				b.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						setContentView(R.layout.murp_school_connect_title);
						init();
					}
				});
			} else
			{
				if (Interflow_Pull_View != null)
					Interflow_Pull_View.notifyDidLoad();
				Toast.makeText(MURP_Interflow.this, "网络不给力哦!", 5000).show();
			}
			break;
		// Generic failure: it mirrors case 0's failure handling by whether the list exists, then
		// always adds a second "try again later" toast.
		case -100:
			if (Interflow_Pull_View == null)
			{
				setContentView(R.layout.murp_school_connect_title);
				((ProgressBar) this.findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
				((TextView) this.findViewById(R.id.murp_connect_title_content_text)).setText("获取数据失败");
				Button b = (Button) this.findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						setContentView(R.layout.murp_school_connect_title);
						init();
					}
				});
			} else
			{
				if (Interflow_Pull_View != null)
					Interflow_Pull_View.notifyDidLoad();
				Toast.makeText(MURP_Interflow.this, "网络不给力哦!", 5000).show();
			}
			Toast.makeText(MURP_Interflow.this, "获取数据失败,请稍后再试", 2000).show();
			break;
		case 2:
			try
			{
				AlertDialog.Builder box = new AlertDialog.Builder(this);
				// param[1] is the message text placed before the "log in again?" question.
				box.setMessage(param[1] + "是否再次登录?");
				box.setNeutralButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Confirming marks the user online and restarts the push services in the
						// same order as onRefresh.
						Constants.isonline=true;
						Toast.makeText(MURP_Interflow.this, "正在重连，请稍后再试", 5000).show();
						stopService(NotificationService.getIntent());
						if(MURP_Auto_Meg_Service.isrunmsg==false)
						{
							//重启推送消息服务
							Intent itmsg = new Intent("com.garrotec.student.u11417.MURP_Auto_Meg_Service");
							startService(itmsg);
						}
						ServiceManager serviceManager = new ServiceManager(MURP_Interflow.this);
						serviceManager.setNotificationIcon(R.drawable.icon);
						serviceManager.startService();
					}
				});
				box.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
						Intent intent = NotificationService.getIntent();
						stopService(intent);
					}
				});
				box.create().show();
			}catch (Exception e){
				Custom_Test.Log("AlertDialog异常", e.getMessage(), -1);
			}
			// show() does not block, so the first-page reload is queued at once, before the user
			// has answered the dialog.
			reList();
			break;
		}
	}
}
