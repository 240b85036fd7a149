/*
 * Hosts a tabbed view of records: it queues a mURPTask_SCHOOL_Records task, then builds one tab
 * and one pager page for each of the count received in refresh. init resets the shared errorCode,
 * queues the task and sets method to 0. refresh acts only when the callback id equals method; for
 * id 0 it either builds the tab strip, cursor and pager, or shows an error screen whose retry
 * button calls init again. Each page is a MURP_School_My_Records_Content activity started through
 * a LocalActivityManager with its index as the "type" extra, and its decor view becomes the page.
 * Tab taps and page swipes stay in step through currIndex and the cursor animation.
 */
package telnera.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Schedule_Adapter;

/**
 * @ Description: 成绩查询父Activity
 */
public class MURP_School_My_Records extends Activity implements IMurpActivity {

	private TextView maintitle;
	private Button btback;
	private String title;
	private ProgressDialog pd;
	private Bundle savedInstanceState;
	private RelativeLayout murp_connect_title_bar;
	/**
	 * Public and static, so one value is shared by every instance; init and the refresh button
	 * reset it to 0, and refresh reads it to pick the message or toast.
	 */
	public static int errorCode;/*
								 * 0)**成功 -1)**暂无数据 -2)**获取失败 -3)**网络不佳
								 */

	private int method;// 和handle配合使用

	/**
	 * Tab labels, read back to front: with cjlength 3 the tabs show chengji[2], chengji[1],
	 * chengji[0]. Its 21 entries bound how many tabs can get a label.
	 */
	final String[] chengji = new String[] { "一", "二", "三", "四", "五", "六", "七",
			"八", "九", "十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
			"二十", "二十一" };
	private TextView[] tvArray;
	private Context context = null;
	private LocalActivityManager manager = null;
	private LinearLayout mLayout;
	private ViewPager pager = null;
	/**
	 * Width of one tab in pixels, set by InitImageView and used by onPageSelected to place the
	 * cursor.
	 */
	private int offset = 0;
	private ImageView cursor;
	/**
	 * Index of the page the cursor sits under; onPageSelected animates from it and then updates
	 * it.
	 */
	private int currIndex = 0;
	final ArrayList<View> pagerlist = new ArrayList<View>();
	/**
	 * Tab count taken from param[1] of a successful load; it is -1 until then.
	 */
	private int cjlength = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = (String) getIntent().getSerializableExtra("title");
		// Kept so the LocalActivityManager made later in refresh can be given the state passed to
		// onCreate.
		this.savedInstanceState = savedInstanceState;
		// Starts on the shared loading layout with its progress bar; refresh replaces it with the
		// tab layout or the error screen once the task answers.
		setContentView(R.layout.murp_school_connect_title);

		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_My_Records.this.finish();
			}
		});
		init();
		/* 写入点击量 */
		MURP_Click_Sum.Insert_Click("s_school_my_records", context);

		MURP_Main_Service.allActivity.add(this);
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.murp_school_records_cursor);
		int screenW = MURP_Task.screenWidth;
		// Integer division: a 720 pixel screen with 3 tabs gives offset 240. cjlength must be
		// positive here, which refresh checks before calling.
		offset = (screenW / cjlength);// 每个标签的宽度
		Matrix matrix = new Matrix();
		// Shifts the cursor image by (offset - 80) / 2, so with offset 240 it starts 80 pixels
		// from the left edge.
		matrix.postTranslate((offset - 80) / 2, 0);

		cursor.setImageMatrix(matrix);

	}

	private void initTextView() {

	}

	@SuppressWarnings("deprecation")
	private void initPagerViewer() {
		// A reload rebuilds the pager from scratch, so the old page views and the pager reference
		// are dropped first.
		if (pager != null) {
			pager.removeAllViews();
			pager = null;
		}
		if (pagerlist != null) {
			pagerlist.clear();
		}
		pager = (ViewPager) findViewById(R.id.murp_school_records_pager);
		// The instance is used only for getClass when building each Intent.
		MURP_School_My_Records_Content activity = new MURP_School_My_Records_Content();
		for (int i = 0; i < cjlength; i++) {
			Intent mIntent = new Intent(context, activity.getClass());
			// Page i gets its index as a string; the content activity parses it back and uses it
			// to pick which records to load.
			mIntent.putExtra("type", Integer.toString(i));
			pagerlist.add(getView(Integer.toString(i), mIntent));
		}
		pager.setAdapter(new MURP_School_Schedule_Adapter(pagerlist));
		// Resetting currIndex together with the current item keeps the cursor animation's start in
		// line with page 0.
		pager.setCurrentItem(0);
		currIndex = 0;
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private View getView(String id, Intent intent) {
		// Starts the activity under the given id through manager and returns its window's decor
		// view as the page content, so manager must exist before this runs.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void init() {
		// Cleared before queuing so an error from an earlier load does not steer the next refresh.
		errorCode = 0;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("type", 0);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_Records, tparam);/* 任务对象 */
		MURP_Main_Service.newTask(task);
		// refresh handles only callbacks whose id equals method, so this selects the id 0 branch
		// for the reply.
		method = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records a class name string on MURP_Task as shared static state each time this screen
		// comes to the front.
		MURP_Task.className = "MURP_School_My_College_Content";
	}

	// 生命周期，退出时调用
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (manager != null) {
			// Tells the hosted page activities to end, passing whether this activity is finishing.
			manager.dispatchDestroy(isFinishing());
		}
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	@Override
	public void refresh(Object... param) {
		if (pd != null) {
			pd.dismiss();
		}
		int methodID = (Integer) param[0];
		// Callbacks with any other id are ignored, apart from dismissing the dialog above.
		if (method == methodID) {
			switch (methodID) {
			case -100: {
				// The error screen is built by reloading the loading layout and turning its
				// progress bar off, so every view must be looked up again.
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar pbar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				pbar.setVisibility(View.GONE);
				maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
				maintitle.setText(title);
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
				rl.setVisibility(View.VISIBLE);
				TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
				// errorCode picks the message; 0 or any other value leaves the layout's own text.
				if (errorCode == -1) {
					t.setText("暂无相关数据");
				}
				if (errorCode == -2) {
					t.setText("获取数据失败");
				}
				if (errorCode == -3) {
					t.setText("您的网络不给力哦");
				}
				Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				btrefresh.setVisibility(View.VISIBLE);
				// Retry calls init again and puts the screen back into its loading state until the
				// next refresh.
				btrefresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						init();
						ProgressBar pbar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						pbar.setVisibility(View.VISIBLE);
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
					@Override
					public void onClick(View v) {
						MURP_School_My_Records.this.finish();
					}
				});
				break;
			}
			case 0:
				if (MURP_School_My_Records.errorCode == 0) {
					// param[1] carries the tab count; zero or less only shows a toast and keeps
					// the current layout.
					cjlength = (Integer) param[1];
					if (cjlength > 0) {
						setContentView(R.layout.murp_school_my_records);// 改变布局
						maintitle = (TextView) findViewById(R.id.murp_school_records_title);
						maintitle.setText(title);
						btback = (Button) findViewById(R.id.murp_school_records_back);
						btback.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MURP_School_My_Records.this.finish();
							}
						});
						Button btrefresh = (Button) findViewById(R.id.murp_school_records_refresh);
						btrefresh.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog is made once and reused; refresh dismisses it when
								// the reply comes.
								if (pd == null) {
									pd = new ProgressDialog(
											MURP_School_My_Records.this);
								}
								pd.setMessage("正在获取最新数据");
								pd.show();
								MURP_School_My_Records.errorCode = 0;
								HashMap<String, Integer> tparam = new HashMap<String, Integer>();
								tparam.put("type", 0);
								// This uses the onRefresh task type instead of init's, but still
								// sets method to 0 so the reply lands in the same branch.
								MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_Records_onRefresh,
										tparam);/* 任务对象 */
								MURP_Main_Service.newTask(task);
								method = 0;
							}
						});
						tvArray = new TextView[cjlength];
						mLayout = (LinearLayout) findViewById(R.id.murp_school_records_title_layout);
						String[] str = new String[cjlength];
						// Builds the labels in reverse order, e.g. cjlength 2 gives 二 then 一.
						for (int i = 0; i < cjlength; i++) {
							str[i] = chengji[cjlength - (i + 1)];
						}
						for (int i = 0; i < cjlength; i++) {
							tvArray[i] = new TextView(this);
							tvArray[i].setText(str[i]);
							// Each view's id is its index, and its listener moves the pager to
							// that same index.
							tvArray[i].setId(i);
							tvArray[i].setTextAppearance(this,
									R.style.tab_bottom);
							// Width FILL_PARENT with weight 1 splits the strip evenly across all
							// tabs.
							LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
									android.view.ViewGroup.LayoutParams.FILL_PARENT,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
									1);
							tvArray[i].setGravity(Gravity.CENTER);
							tvArray[i].setOnClickListener(new MyOnClickListener(
									i));
							// Only the first tab starts highlighted, matching setCurrentItem(0) in
							// initPagerViewer.
							if (i == 0) {
								tvArray[i].setTextColor(Color.parseColor("#AA1E17"));
							}
							mLayout.addView(tvArray[i], p);
						}

						context = this;
						// The manager must exist before initPagerViewer, because getView starts
						// each page through it. It is given the state saved in onCreate. The pages
						// of a previous load end with their manager.
						if (manager != null) {
							manager.dispatchDestroy(true);
						}
						manager = new LocalActivityManager(this, true);
						manager.dispatchCreate(savedInstanceState);

						// Order matters: InitImageView needs cjlength set above, and
						// initPagerViewer needs manager to start the pages.
						InitImageView();
						initTextView();
						initPagerViewer();

					} else {
						Toast.makeText(this, "暂无信息数据!", 5000).show();
					}
				} else {
					// mLayout is set only after a successful load, so an existing tab screen is
					// kept and only a toast is shown; otherwise the full error screen replaces the
					// loading layout.
					if (mLayout != null) {
						Toast.makeText(this, "网络不给力哦!", 5000).show();
					} else {
						setContentView(R.layout.murp_school_connect_title);
						ProgressBar pbar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						pbar.setVisibility(View.GONE);
						maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
						rl.setVisibility(View.VISIBLE);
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
						Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						btrefresh.setVisibility(View.VISIBLE);
						btrefresh.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								init();
								ProgressBar pbar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
								pbar.setVisibility(View.VISIBLE);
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
							@Override
							public void onClick(View v) {
								MURP_School_My_Records.this.finish();
							}
						});
					}
				}
				break;
			// Reports only errorCode -2 and -3, as toasts, without changing the layout.
			case 1:
				if (errorCode == -2) {
					Toast.makeText(this, "获取数据失败!", 5000).show();
				}
				if (errorCode == -3) {
					Toast.makeText(this, "您的网络不给力哦", 5000).show();
				}
				break;
			}
		}

	}

	// -----设置点击事件---------
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Selecting the page triggers onPageSelected, which moves the cursor and recolours the
			// tabs.
			pager.setCurrentItem(index);
		}
	}

	// -----定义ViewPager的事件--------
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The cursor moves from the old tab's start to the new one's: with offset 240, going
			// from page 0 to page 2 animates x from 0 to 480.
			int one = offset * currIndex;// 游标的起始位置

			int two = offset * arg0;
			Animation animation = new TranslateAnimation(one, two, 0, 0);

			// Only the selected label gets the highlight colour; all others get the plain colour.
			for (int i = 0; i < tvArray.length; i++) {
				if (i == arg0) {
					tvArray[i].setTextColor(Color.parseColor("#AA1E17"));
				} else {
					tvArray[i].setTextColor(Color.parseColor("#8B8989"));
				}
			}
			currIndex = arg0;
			// Fill-after keeps the cursor drawn at the end position, since the animation does not
			// move the view itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}
}
