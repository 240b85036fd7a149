/*
 * Shows a paged, pull-to-refresh list of courses for one selection type and submits the rows the
 * user checked. onCreate reads "title" and "type" from the intent, registers the activity in
 * MURP_Main_Service.allActivity and queues a page-1 query through init. Every reply arrives in
 * refresh(Object...), where param[0] picks the case: 1 lays out the first page, 2 appends a
 * further page, 3 shows the submit reply, 4 shows a course introduction, and -100 shows an error
 * screen. The static errorCode decides success or which message each case shows. pagenow, type and
 * ChoiceRegional go into every request, and the adapter exists only after case 1 has succeeded
 * once.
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
import android.widget.ArrayAdapter;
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
import telnera.ui.adapter.MURP_School_My_College_SemesterXK_Public_Send_Adapter;
import telnera.ui.view.MURP_SemesterXK_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.MURP_Model_SemesterXK;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * Registers itself as the pull view's listener and the list's item-click listener in case 1 of
 * refresh, so the pull and click callbacks below only start after a first page has been shown.
 */
public class MURP_School_My_College_SemesterXK_Public_Send extends Activity implements IMurpActivity, MURP_SemesterXK_Pull.OnPullDownListener, AdapterView.OnItemClickListener, Scroll_Over_List_View.LongListener {
	private MURP_Progress_Dialog pd;
	/**
	 * Reset to 0 in onCreate and read in every branch of refresh: 0 means success, while -1, -2
	 * and -3 each select their own message.
	 */
	public static int errorCode;
	private RelativeLayout murp_connect_title_bar;
	private TextView maintitle;
	private Button btback;
	private MURP_SemesterXK_Pull interflow_view;
	private ListView mListView;
	private MURP_School_My_College_SemesterXK_Public_Send_Adapter adapter;
	private Button btsubmit;
	/**
	 * Row count before a page fetch, set in onMore. For example, 21 rows on page 1 give 21, which
	 * is the position of the first row of page 2 that case 2 scrolls to.
	 */
	private int selectedId;
	private String title;
	/**
	 * Parsed from the intent. Type 1 shows the spinner, applies the credit cap and fetches
	 * introductions. Type 0 hides the spinner and sends one xkkh. Any other value joins xkkh
	 * values without a cap.
	 */
	private int type = 0;
	private Scroll_Over_List_View sv;
	/**请求页码**/
	private int pagenow;
	/**切换校区*/
	private final String[] regional = {"全部","周一","周二","周三","周四","周五","周六","周日"};
	private Spinner spin_regional=null;
	private ArrayAdapter<String> regionalAdapter=null;
	/**
	 * Stays empty until a type-1 list is first laid out, so the query from onCreate sends an empty
	 * campus.
	 */
	private String ChoiceRegional="";
	/**
	 * Spinner position, restored each time case 1 rebuilds the layout and the spinner with it.
	 */
	private int index;
	
	/**
	 * The extras "title" and "type" must both be present, because toString on a missing extra
	 * throws. "type" must also parse as an int, for example "1" becoming 1. The loading layout
	 * stays on screen until refresh replaces it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		title = intent.getSerializableExtra("title").toString();
		type = Integer.parseInt(intent.getSerializableExtra("type").toString());
		pagenow = 1;
		selectedId = 0;
		errorCode = 0;
		setContentView(R.layout.murp_school_connect_title);
		// Added here and removed again in onDestroy.
		MURP_Main_Service.allActivity.add(this);
		murp_connect_title_bar = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onDestroy();
			}
		});
		init();
	}

	/**
	 * Queues the page-1 query with the current type and campus and returns at once. It does not
	 * change any view.
	 */
	public void init() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		pagenow = 1;
		tparam.put("pagenow", Integer.toString(pagenow));
		tparam.put("type", Integer.toString(type));
		tparam.put("campus", ChoiceRegional);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SemesterXK_Query, tparam);
		MURP_Main_Service.newTask(task);
	}

	protected void onResume() {
		super.onResume();
		if (sv != null) {
			sv.setOnPullDownListener(this);
		}
	}

	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
		this.finish();
	}

	/**
	 * param[0] must be an Integer code, and param[1] holds the payload, a row list or a reply
	 * string. The progress dialog is cancelled first, so it closes whichever reply arrives.
	 */
	public void refresh(Object... param) {
		if (pd != null) {
			pd.cancel();
		}
		switch ((Integer) param[0]) {
		// Turns the loading layout into an error screen. An errorCode other than -1, -2 or -3
		// leaves the layout's own text in place.
		case -100: {
			setContentView(R.layout.murp_school_connect_title);
			ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
			pb.setVisibility(View.GONE);
			maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
			maintitle.setText(title);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
			rl.setVisibility(View.VISIBLE);
			TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
			if(errorCode == -1){
				t.setText("暂无相关数据");
			}
			if(errorCode == -2){
				t.setText("获取数据失败");
			}
			if(errorCode == -3){
				t.setText("您的网络不给力哦");
			}
			Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
			btrefresh.setVisibility(View.VISIBLE);
			// Retry queues page 1 again and puts the screen back into its loading state before the
			// reply comes.
			btrefresh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					init();
					ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.VISIBLE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.GONE);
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
			if (interflow_view != null) {
				interflow_view.notifyDidLoad();
			}
			break;
		}
		case 1:
			// Unchecked cast. The list may be null, and then no rows are added.
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			if (errorCode == 0) {
				// Each successful page-1 reply inflates the whole list layout again, so every
				// listener and the spinner are bound anew below.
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
				btsubmit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// results collects the checked xkkh values, xf sums their credit, and
						// maxfx holds the limit.
						String results = "";
						double xf = 0;
						int maxfx = 0;
						if(adapter == null){
							Toast.makeText(MURP_School_My_College_SemesterXK_Public_Send.this, "您未选择课程!", 5000).show();
						}else{
							// Row 0 alone supplies xfxz, the cap that is read only for type 1. Its
							// kxkg of "0" blocks submission for the whole list. parseInt turns "4"
							// into 4.
							MURP_Model_SemesterXK mModels = (MURP_Model_SemesterXK) adapter.getItem(0);
							if(mModels != null && type==1){
								maxfx = Integer.parseInt(mModels.xfxz);
							}
							if(mModels != null &&  mModels.kxkg.equals("0")){
								Toast.makeText(MURP_School_My_College_SemesterXK_Public_Send.this, "抱歉，当前未在选课期内!", 5000).show();
							}else{
								if(adapter.mModels != null && adapter.mModels.size()>0){
									// For type 0, each checked row overwrites results, so the last
									// checked xkkh is sent. Other types append xkkh plus "/", so
									// rows A and B give "A/B/".
									for(int i=0;i<adapter.mModels.size();i++){
										mModels = (MURP_Model_SemesterXK) adapter.getItem(i);
										if(mModels.Select){
											if(type!=0){
												results += mModels.xkkh+"/";
												if(type==1){
													xf += Double.parseDouble(mModels.credit);
												}
											}else{
												results = mModels.xkkh;
												if(type==1){
													break;
												}
											}
										}
									}
								}
								// Only the elective list (type 1) is capped by credit. xf keeps
								// fractional credits: 2.5 and 1.5 add up to 4 against maxfx.
								if(type==1 && xf > maxfx){
									Toast.makeText(MURP_School_My_College_SemesterXK_Public_Send.this, "抱歉，已选学分已超出最大学分!当前最大学分为："+maxfx, 5000).show();
								}else{
									// An empty string means no row was checked, so nothing is
									// sent.
									if(!results.equals("")){
										// Created once and reused for later requests. refresh
										// cancels it when the reply comes in.
										if(pd == null){
											pd = new MURP_Progress_Dialog(MURP_School_My_College_SemesterXK_Public_Send.this);
										}
										pd.setMessage("正在提交选课");
										pd.show();
										// The joined xkkh values travel under "xkkhlbox" together
										// with the current campus and type.
										HashMap<String, String> tparam = new HashMap<String, String>();
										tparam.put("campus", ChoiceRegional);
										tparam.put("type", Integer.toString(type));
										tparam.put("xkkhlbox", results);
										MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SemesterXK_Send, tparam);
										MURP_Main_Service.newTask(task);
									}else{
										Toast.makeText(MURP_School_My_College_SemesterXK_Public_Send.this, "您未选择课程!", 5000).show();
									}
								}
							}
						}
					}
				});
				// Only type 1 shows the spinner. Type 0 hides it, and other types leave the
				// layout's default visibility.
				switch (type) {
				case 0:
					spin_regional=(Spinner)findViewById(R.id.spin_regional);
					spin_regional.setVisibility(View.GONE);
					break;

				case 1:
					spin_regional=(Spinner)findViewById(R.id.spin_regional);
					spin_regional.setVisibility(View.VISIBLE);
					regionalAdapter =new ArrayAdapter<String>(this,R.layout.simple_spinner_item,regional);
					regionalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spin_regional.setAdapter(regionalAdapter);
					// Restores the earlier choice after the rebuilt layout has produced a new
					// spinner.
					spin_regional.setSelection(index,true);
					// The first type-1 layout falls back to the first label, and later queries
					// send that label.
					if(ChoiceRegional.equals("")){
						ChoiceRegional=regional[0];
					}
					spin_regional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						// Stores the label and its position, then asks the pull view to reload.
						// interflow_view is assigned further down, before any selection can be
						// delivered.
						public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
							ChoiceRegional = regional[position];
							index = position;
							if(ChoiceRegional!=null)
							{
								interflow_view.refresh();//按所选校区重新加载列表
							}
							else
							{
								Toast.makeText(MURP_School_My_College_SemesterXK_Public_Send.this, "请重新选择校区!", 5000).show();
							}
						}

						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
					break;
				}
				interflow_view = (MURP_SemesterXK_Pull) findViewById(R.id.evaluation_send_list);
				interflow_view.setOnPullDownListener(this);
				mListView = interflow_view.getListView();
				mListView.setDivider(null);
				mListView.setDividerHeight(1);
				mListView.setCacheColorHint(Color.TRANSPARENT);
				mListView.setVerticalScrollBarEnabled(false);
				mListView.setOnItemClickListener(this);
				// An existing adapter is cleared so the new page 1 replaces the old rows, also when
				// the page brings none. Without an adapter one is made.
				if (adapter != null) {
					adapter.clean();
				} else {
					adapter = new MURP_School_My_College_SemesterXK_Public_Send_Adapter(this);
				}
				// Rows are loaded before the adapter is attached, and notifyDataSetChanged then
				// redraws them.
				loadDate(list);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				interflow_view.enableAutoFetchMore(true, 1);
			} else {
				// Without a list already shown, this builds the same error screen as case -100,
				// but back finishes the activity directly. With a list, a toast appears and the
				// rows already shown stay.
				if(mListView == null){
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.GONE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
					rl.setVisibility(View.VISIBLE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					if(errorCode == -1){
						t.setText("暂无相关数据");
					}
					if(errorCode == -2){
						t.setText("获取数据失败");
					}
					if(errorCode == -3){
						t.setText("您的网络不给力哦");
					}
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.VISIBLE);
					btrefresh.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							init();
							ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
							pb.setVisibility(View.VISIBLE);
							maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
							maintitle.setText(title);
							Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							btrefresh.setVisibility(View.GONE);
							TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
							t.setText("正在获取数据");
						}
					});
					btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
					btback.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							MURP_School_My_College_SemesterXK_Public_Send.this.finish();
						}
					});
				}else{
					if (errorCode == -1) {
						Toast.makeText(this,"暂无数据!", 5000).show();
					}else if (errorCode == -2) {
						Toast.makeText(this, "网络不给力哦!", 5000).show();
					}else if (errorCode == -3) {
						Toast.makeText(this, "网络不给力哦!", 5000).show();
					}
				}
			}
			if (interflow_view != null) {
				interflow_view.notifyDidLoad();
			}
			// A page of fewer than 21 rows, or none, is taken as the last page. With 15 rows
			// load-more is switched off, while 21 rows keep it on.
			if(interflow_view != null && (list==null || (list!=null && list.size()<21))){
				interflow_view.enableLoadMore(false);
			}
			break;
		case 2:
			// A further page is appended only if it has rows and an adapter already exists. The
			// list then jumps to selectedId, the first new row.
			List<HashMap<String, Object>> list2 = (List<HashMap<String, Object>>) param[1];
			if (errorCode == 0) {
				if(list2 != null && list2.size() > 0 && adapter != null){
					loadDate(list2);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView.setSelection(selectedId);
				}
			}else{
				if (errorCode == -1) {
					Toast.makeText(this,"暂无数据!", 5000).show();
				}else if (errorCode == -2) {
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}else if (errorCode == -3) {
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
			}
			if (interflow_view != null) {
				interflow_view.notifyDidMore();
				// Same 21-row threshold as for the first page.
				if(list2 == null || (list2!=null && list2.size()<21)){
					interflow_view.enableLoadMore(false);
				}
			}
			break;
		// A null or empty reply gives a busy message. A reply containing "success" is replaced by
		// a fixed message, and any other reply is shown as it came.
		case 3:
			if (errorCode == 0) {
				if(param[1]==null || param[1].toString().equals("")){
					Toast.makeText(this,"服务器正忙，请稍后再试!", 5000).show();
				}else{
					String Result = param[1].toString();
					if(Result.contains("success")){
						Result="恭喜，提交成功！";
					}
					// The dialog is shown before its window receives the custom layout. Its OK row
					// closes it through cancel.
					final AlertDialog dlg = new AlertDialog.Builder(MURP_School_My_College_SemesterXK_Public_Send.this)
		    		.create();
			    	dlg.show();
			    	Window window = dlg.getWindow();
					window.setContentView(R.layout.semesterxk_dialog);
					TextView semesterxk_alert_dialog_title=(TextView)window.findViewById(R.id.semesterxk_dialog_title);
					semesterxk_alert_dialog_title.setText("返回结果");
					TextView semesterxk_alert_dialog_content=(TextView)window.findViewById(R.id.semesterxk_dialog_xkkh);
					semesterxk_alert_dialog_content.setText(Result);
					LinearLayout semesterxk_alert_dialog_ok=(LinearLayout)window.findViewById(R.id.semesterxk_dialog_ok);
					TextView semesterxk_alert_dialog_ok_text=(TextView)window.findViewById(R.id.semesterxk_dialog_ok_text);
					semesterxk_alert_dialog_ok_text.setText("确定");
					semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
					semesterxk_alert_dialog_ok.setOnClickListener(new android.view.View.OnClickListener() {
			        	public void onClick(View view){
			        		dlg.cancel();
			        	}
					});
				}
			}else{
				// -1 gives the busy message and -2 the network message. Any other code, -3
				// included, gives the generic message.
				if (errorCode == -1) {
					Toast.makeText(this,"服务器正忙，请稍后再试!", 5000).show();
				}else if (errorCode == -2) {
					Toast.makeText(this,"网络不给力哦!", 5000).show();
				}else {
					Toast.makeText(this, "数据异常，请稍后再试!", 5000).show();
				}
			}
			break;
		// Shows the introduction text exactly as received, in the same dialog layout under a
		// different title.
		case 4:
			if (errorCode == 0) {
				if(param[1]==null || param[1].toString().equals("")){
					Toast.makeText(this, "服务器正忙，请稍后再试!", 5000).show();
				}else{
					String Result = param[1].toString();
					final AlertDialog dlg = new AlertDialog.Builder(MURP_School_My_College_SemesterXK_Public_Send.this)
		    		.create();
			    	dlg.show();
			    	Window window = dlg.getWindow();
					window.setContentView(R.layout.semesterxk_dialog);
					TextView semesterxk_alert_dialog_title=(TextView)window.findViewById(R.id.semesterxk_dialog_title);
					semesterxk_alert_dialog_title.setText("课程简介");
					TextView semesterxk_alert_dialog_bt=(TextView)window.findViewById(R.id.semesterxk_dialog_xkkh);
					semesterxk_alert_dialog_bt.setText(Result);
					LinearLayout semesterxk_alert_dialog_ok=(LinearLayout)window.findViewById(R.id.semesterxk_dialog_ok);
					TextView semesterxk_alert_dialog_ok_text=(TextView)window.findViewById(R.id.semesterxk_dialog_ok_text);
					semesterxk_alert_dialog_ok_text.setText("确定");
					semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
					semesterxk_alert_dialog_ok.setOnClickListener(new android.view.View.OnClickListener() {
			        	public void onClick(View view){
			        		dlg.cancel();
			        	}
					});
				}
			}else{
				if (errorCode == -1) {
					Toast.makeText(this,"服务器正忙，请稍后再试!", 5000).show();
				}else if (errorCode == -2) {
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}else {
					Toast.makeText(this, "数据异常，请稍后再试!", 5000).show();
				}
			}
			break;
		default:
			break;

		}
	}

	public void LongClick() {
	}

	/**
	 * Type 0 only shows a toast. Type 1 queues an introduction request for the row's kcdm behind
	 * the progress dialog. Other types do nothing.
	 */
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		MURP_Model_SemesterXK mModels  = (MURP_Model_SemesterXK) adapter.getItem(position);
		if(type==0){
			Toast.makeText(this, "体育课暂无简介!", 5000).show();
		}else if(type==1){
			if(pd == null){
				pd = new MURP_Progress_Dialog(MURP_School_My_College_SemesterXK_Public_Send.this);
			}
			pd.setMessage("正在获取课程简介");
			pd.show();
			HashMap<String, String> tparam = new HashMap<String, String>();
			tparam.put("kcdm", mModels.kcdm);
			MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SemesterXK_Introduction, tparam);
			MURP_Main_Service.newTask(task);
		}
	}

	/**
	 * Sends the same request as init, with pagenow back at 1.
	 */
	public void onRefresh() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		pagenow = 1;
		tparam.put("campus", ChoiceRegional);
		tparam.put("type", Integer.toString(type));
		tparam.put("pagenow", Integer.toString(pagenow));
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SemesterXK_Query, tparam);
		MURP_Main_Service.newTask(task);
	}

	/**
	 * pagenow rises before the request is built, so after page 1 this asks for page 2. This uses a
	 * different task constant from the page-1 query.
	 */
	public void onMore() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		pagenow += 1;
		tparam.put("campus", ChoiceRegional);
		tparam.put("type", Integer.toString(type));
		tparam.put("pagenow", Integer.toString(pagenow));
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SemesterXK_onRefresh,
				tparam);
		MURP_Main_Service.newTask(task);
		if (adapter != null) {
			// Remembers the current row count, such as 21 after one full page, so case 2 can
			// scroll to the first appended row.
			selectedId = adapter.getCount();
		}
	}

	/**
	 * Each map must contain all 17 keys. A missing key throws on toString, the exception is
	 * logged, rows added earlier in the loop stay, and the remaining maps are skipped.
	 */
	public void loadDate(List<HashMap<String, Object>> list) {
		try {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					adapter.addItem(list.get(i).get("lname").toString(), list
							.get(i).get("lid").toString(), list.get(i).get(
							"describe").toString(), list.get(i).get("ch")
							.toString(), list.get(i).get("type").toString(),
							list.get(i).get("xktype").toString(), list.get(i)
									.get("xkkh").toString(), list.get(i).get(
									"credit").toString(), list.get(i).get(
									"quota").toString(), list.get(i).get(
									"chosen").toString(), list.get(i).get(
									"teacherlist").toString(), list.get(i).get(
									"isselect").toString(), list.get(i).get(
									"xzdx").toString(), list.get(i).get("xfxz")
									.toString(),list.get(i).get("kxkg").toString(),
									list.get(i).get("txkg").toString(),
									list.get(i).get("kcdm").toString(), type);
				}
			}
		} catch (Exception e) {
			Custom_Test.Log(
					"MURP_School_My_College_SemesterXK_Public_Send loadDate = null ",
					e.toString(), -1);
		}
	}
	/**
	 * Walks the list from last to first and hands each row's same 17 fields and type to
	 * insertItem. Failures are logged as in loadDate.
	 */
	public void insertDate(List<HashMap<String, Object>> list) {
		try {
			if (list != null) {
				for (int i = list.size()-1; i >=0 ; i--) {
					adapter.insertItem(list.get(i).get("lname").toString(), list
							.get(i).get("lid").toString(), list.get(i).get(
							"describe").toString(), list.get(i).get("ch")
							.toString(), list.get(i).get("type").toString(),
							list.get(i).get("xktype").toString(), list.get(i)
									.get("xkkh").toString(), list.get(i).get(
									"credit").toString(), list.get(i).get(
									"quota").toString(), list.get(i).get(
									"chosen").toString(), list.get(i).get(
									"teacherlist").toString(), list.get(i).get(
									"isselect").toString(), list.get(i).get(
									"xzdx").toString(), list.get(i).get("xfxz")
									.toString(),list.get(i).get("kxkg").toString(),
									list.get(i).get("txkg").toString(),
									list.get(i).get("kcdm").toString(), type);
				}
			}
		} catch (Exception e) {
			Custom_Test.Log(
					"MURP_School_My_College_SemesterXK_Public_Send insertDate = null ",
					e.toString(), -1);
		}
	}
}
