/*
 * Shows a paged list of items the user has signed up for and lets them ask to withdraw from one.
 * onCreate shows a title-only layout, and init() queues a page-1 task on MURP_Main_Service.
 * Results come back through refresh(), whose first argument picks the case: first load,
 * pull-to-refresh, load-more, withdrawal result or a -100 failure. The outcome of each result is
 * read from the static errorCode. The first successful load swaps in the pull-list layout and
 * builds the adapter, which later cases reuse.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import telnera.ui.adapter.MURP_School_My_College_BMOK_Adapter;
import telnera.ui.view.MURP_School_My_College_BM_Pull;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_BM_OK extends Activity implements
		IMurpActivity , MURP_School_My_College_BM_Pull.OnPullDownListener, AdapterView.OnItemClickListener{
	Button btrefresh;
	private RelativeLayout murp_connect_title_bar;
	/**
	 * Public and static, so every instance shares it; this class only reads it, in refresh(),
	 * where 0 means success and -1, -2 and -3 pick the message shown.
	 */
	public static int errorCode;
	private TextView maintitle;
	private Button btback,btsend;
	private String title;
	RelativeLayout rl;
	/**
	 * Stays null until the first successful load; refresh() uses the null to decide whether to
	 * build the list layout, adapter and mListView, and whether an error can replace the content
	 * or may only be shown as a toast.
	 */
	private MURP_School_My_College_BM_Pull collegeBMPull;
	/**
	 * Page last requested; init() and onRefresh() reset it to 1 and onMore() advances it.
	 */
	private int nowpage = 1;

	private MURP_School_My_College_BMOK_Adapter adapter;
	private ListView mListView;
	ProgressBar pb;
	TextView t;
	/**
	 * Created on the first withdrawal request and reused after that; refresh() cancels it when any
	 * result arrives.
	 */
	private MURP_Progress_Dialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_connect_title);
		title="已报名项目";
		murp_connect_title_bar=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button finishes the screen; the system then runs onDestroy(), which
				// removes it from allActivity.
				finish();
			}
		});
		init();

		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {
		nowpage = 1;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("nowpage", nowpage);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_BMOK, tparam);
		MURP_Main_Service.newTask(task);

	}

	 @Override
	    protected void onResume() {
	        super.onResume();
	    }
	    

	@Override
	public void onRefresh() {
		nowpage = 1;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("nowpage", nowpage);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_BMOK_onRefresh, tparam);
		MURP_Main_Service.newTask(task);
		}

	@Override
	public void onMore() {
		// The page number advances before the request is sent and is taken back in case 2 of
		// refresh() when the load fails, so the next onMore() asks for the failed page again.
		nowpage++;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("nowpage", nowpage);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_BMOK_MORE, tparam);
		MURP_Main_Service.newTask(task);


	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}

	/**
	 * Appends each map as one adapter row built from its lid, mc, lb, sfzh, sfjf and sfyx values;
	 * each map must hold all six keys with non-null values, because toString() on a missing one
	 * throws NullPointerException. A null list adds nothing.
	 */
	public void loadDate(List<HashMap<String, Object>> list) {
		if(list!=null)
		{
			for (int i=0;i<list.size();i++)
			{
				adapter.addItem(list.get(i).get("lid").toString(),list.get(i).get("mc").toString(),list.get(i).get("lb").toString(),list.get(i).get("sfzh").toString(),list.get(i).get("sfjf").toString(),list.get(i).get("sfyx").toString());
			}
		}

	}
	@Override
	public void refresh(Object... param) {
		// Closes the progress dialog of a withdrawal request whatever result comes back; pd stays
		// null until the first request.
		if(pd!=null){
		pd.cancel();
		}
		switch ((Integer) param[0]) {
		case 0:
			if (errorCode == 0) {
			
				// Built only once: a later case 0 success reuses the existing adapter and appends
				// the new rows to it.
				if (collegeBMPull==null){
					setContentView(R.layout.murp_school_my_college_bm_more);
					maintitle = (TextView) findViewById(R.id.murp_school_my_college_bm_title);
				    maintitle.setText(title);
				    btback = (Button) findViewById(R.id.murp_school_my_college_bm_back);
				    btback.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				    btsend = (Button) findViewById(R.id.murp_school_my_college_bm_submit);
				    btsend.setVisibility(View.GONE);
				    collegeBMPull = (MURP_School_My_College_BM_Pull) findViewById(R.id.murp_school_my_college_bm_list);
					collegeBMPull.setOnPullDownListener(MURP_School_My_College_BM_OK.this);
					mListView = collegeBMPull.getListView();
					mListView.setDivider(getResources().getDrawable(
							R.drawable.divider_horizontal_timeline));
					mListView.setDividerHeight(1);
					mListView.setCacheColorHint(Color.parseColor("#00000000"));
					adapter = new MURP_School_My_College_BMOK_Adapter(this);
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(this);
				}
				List<HashMap<String, Object>> list=(List<HashMap<String, Object>>)param[1];
				loadDate(list);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				collegeBMPull.enableAutoFetchMore(true, 1);
				collegeBMPull.notifyDidLoad();
				collegeBMPull.refresh();
			} else {
				// With no list on screen yet, the error replaces the content with a message and a
				// retry button; once the list exists, only the pull view's loading state is ended
				// and a toast is shown, so the loaded rows stay visible.
				if (collegeBMPull==null)
				{
					setContentView(R.layout.murp_school_connect_title);
					pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.GONE);
					t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					if (errorCode == -1) {
						t.setText("暂无相关数据");
					}
					if (errorCode == -2) {
						t.setText("获取数据失败");
					}
					if (errorCode == -3) {
						t.setText("您的网络不给力哦");
					}
					btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.VISIBLE);
					btrefresh.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// init() queues a new first-load task and the loading layout is shown
							// again; collegeBMPull is still null, so the next success builds the
							// list layout.
							init();
							setContentView(R.layout.murp_school_connect_title);
						}
					});
				}
				else{
					collegeBMPull.notifyDidLoad();
					Toast.makeText(MURP_School_My_College_BM_OK.this, "您的网络不给力哦!",
							5000).show();
				}
				break;
			}
			break;
		case 1:
			if (errorCode == 0) {
				List<HashMap<String, Object>> list=(List<HashMap<String, Object>>)param[1];
				// Rows are cleared only on success, so a failed refresh keeps the old list.
				adapter.clean();
				loadDate(list);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				collegeBMPull.enableAutoFetchMore(true, 1);
			} else if (errorCode == -1) {
				// no message when there is no data
			} else if (errorCode == -2) {
				Toast.makeText(MURP_School_My_College_BM_OK.this, "您的网络不给力哦!",
						5000).show();
			} else if (errorCode == -3) {
				Toast.makeText(MURP_School_My_College_BM_OK.this, "您的网络不给力哦!",
						5000).show();
			}
			if(collegeBMPull!=null){
			collegeBMPull.notifyDidRefresh();
			}
			break;
		case 2:
			if (errorCode == 0) {
				
				List<HashMap<String, Object>> list=(List<HashMap<String, Object>>)param[1];
				// Appends the new page below the rows already shown; after pages 1 and 2, a
				// successful page 3 adds its rows at the end.
				loadDate(list);
				adapter.notifyDataSetChanged();
				// notifyDidMore() is also called on failure below, so the pull view leaves its
				// load-more state either way.
				if(collegeBMPull!=null){
				collegeBMPull.notifyDidMore();
				}
		} else {
			nowpage--;
			if(collegeBMPull!=null){
			collegeBMPull.notifyDidMore();
			}
			if (errorCode == -1) {
				Toast.makeText(MURP_School_My_College_BM_OK.this, "暂无最新数据!",
						5000).show();
			} else if (errorCode == -2) {
				Toast.makeText(MURP_School_My_College_BM_OK.this, "您的网络不给力哦!",
						5000).show();
				} else if (errorCode == -3) {
				Toast.makeText(MURP_School_My_College_BM_OK.this, "您的网络不给力哦!",
						5000).show();
			}
}
			break;
		case 3:
			if (errorCode == 0) {
				AlertDialog.Builder box = new AlertDialog.Builder(MURP_School_My_College_BM_OK.this);
				box.setTitle("退选结果");
				box.setIcon(0);
				// The task's result text is shown as it is, in a dialog with one button that
				// closes it.
				String result=param[1].toString();
				box.setMessage(
						result);
				box.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				box.show();
		    }else{
		    	if (errorCode == -1) {
					Toast.makeText(MURP_School_My_College_BM_OK.this, "暂无最新数据!",
							5000).show();
				} else if (errorCode == -2) {
					Toast.makeText(MURP_School_My_College_BM_OK.this, "您的网络不给力哦!",
							5000).show();
					} else if (errorCode == -3) {
					Toast.makeText(MURP_School_My_College_BM_OK.this, "您的网络不给力哦!",
							5000).show();
				}
		    }
		    break;
		case -100:
	    // Uses the same rule as case 0's error branch, an inline message with retry when no list
	    // exists and otherwise a toast; the second toast below is shown in both branches.
	    if(collegeBMPull==null){
		setContentView(R.layout.murp_school_connect_title);
		pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
		pb.setVisibility(View.GONE);
		t = (TextView) findViewById(R.id.murp_connect_title_content_text);
		t.setText("获取数据失败");
		btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
		btrefresh.setVisibility(View.VISIBLE);
		btrefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				init();
			
				setContentView(R.layout.murp_school_connect_title);
			}
		});
	}
	else{
		collegeBMPull.notifyDidLoad();
		Toast.makeText(MURP_School_My_College_BM_OK.this, "您的网络不给力哦!",
				5000).show();
	}
			Toast.makeText(MURP_School_My_College_BM_OK.this, "获取数据失败,请稍后再试!", 2000)
					.show();
			break;
			}		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			AlertDialog.Builder box = new AlertDialog.Builder(MURP_School_My_College_BM_OK.this);
			// Only rows whose sfyx value is "Y" offer withdrawal; any other value shows a notice
			// with just a cancel button.
			if(adapter.mModels.get(position).sfyx.toString().equals("Y"))
			{box.setMessage("是否申请退选？")
					.setCancelable(false)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									if (pd == null) {
										pd = new MURP_Progress_Dialog(
												MURP_School_My_College_BM_OK.this);
									}
									pd.setMessage("正在提交退选申请，请稍后。");
									pd.show();
									// The request carries the tapped row's mc and lid; position is
									// final so the button's listener can read that row.
									HashMap<String, String> param=new HashMap<String,String>();
									param.put("mc", adapter.mModels.get(position).mc);
									param.put("lid", adapter.mModels.get(position).lid);
									MURP_Task task = new MURP_Task(MURP_Task.mURPTask_BMOK_DROP, param);
									MURP_Main_Service.newTask(task);
								
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).show();;}
			else
			{
				box.setMessage("此课程暂不支持退选！")
				.setCancelable(false)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.dismiss();
							}
						}).show();
			}
	}
	
}
