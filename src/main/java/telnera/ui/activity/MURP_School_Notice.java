/*
 * Hosts six notice categories as swipeable pages: each page is a separate activity started through
 * a LocalActivityManager, and its window's decor view is placed in a ViewPager. Tapping a title
 * selects its page. Selecting a page, by tap or swipe, slides a cursor image under the titles,
 * highlights the chosen title, calls init on the matching notice object and records a click. On
 * each resume a page-1 request for the current tab is queued on the main service and that tab's
 * object has method reset to 0.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Schedule_Adapter;

public class MURP_School_Notice extends Activity implements IMurpActivity
{
	/**
	 * Status shared with the notice pages: MURP_School_Notice_All sets it to 0 before opening a
	 * reply screen and reads it in refresh, where 0 means success and -1, -2 and -3 choose the
	 * empty or failure message.
	 */
	public static int errorCode;//错误状态
	private Context context = null;// 父窗口
	private LocalActivityManager manager = null;// View管理
	
	/**
	 * Decor views of the six hosted activities in tab order; an index here is the page index used
	 * by the title listeners, currIndex and every switch below.
	 */
	final ArrayList<View> list = new ArrayList<View>();// 存放View的List
	private ViewPager pager = null;// 页卡内容
	
	private MURP_School_Notice_All notice_all;//全部通知
	private MURP_School_Notice_Notify notice_notify;//通知公告
	private MURP_School_Notice_Survey notice_survey;//问卷
	private MURP_School_Notice_Vote notice_vote;//投票表决
	private MURP_School_Notice_Lecture notice_lecture;//讲座音乐会
	private MURP_School_Notice_Exercise notice_exercise;//考试提醒
	
	/**
	 * Width of one title slot in pixels; the cursor's x position for tab i is offset * i.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * onPageSelected reads it as the animation's start before overwriting it, and onResume uses it
	 * to pick the category to reload.
	 */
	private int currIndex = 0;// 当前页卡编号
	private ImageView cursor;// 动画游标图片
	private TextView all;//全部通知
	private TextView notify;//通知公告
	private TextView survey;//问卷
	private TextView vote;//投票表决
	private TextView lecture;//讲座音乐会
	private TextView exercise;//考试提醒
	
	@Override 
	public void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_notice);
		context=this;
		// The second argument puts the manager in single mode, so only one hosted activity is kept
		// resumed at a time.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		
		// offset must be set before any page change animates; the title listeners touch pager only
		// when clicked, so initTextView may run before initPagerViewer assigns it.
		InitImageView();// 初始化游标
		initTextView();// 初始化文字控件
		initPagerViewer();// 初始化页卡内容
		
		// Must follow initPagerViewer, which creates notice_all; the page listener is attached
		// after setCurrentItem(0), so the first page gets no onPageSelected call and its first
		// load starts here.
		notice_all.init();
		
		//记录点击量
		MURP_Click_Sum.Insert_Click("s_schoolnotice",this);
		
		MURP_Main_Service.allActivity.add(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		manager.dispatchResume();
		MURP_Task task = null;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", 1);
		// For an index outside 0..5 no branch runs, task stays null and nothing is queued.
		switch(currIndex)
		{
			case 0:
				// method 0 is what MURP_School_Notice_All.refresh must see for a result of kind 0
				// to be applied rather than just redrawn.
				notice_all.method=0;
				task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_CONTENT, tparam);
				break;
			case 1:
				notice_notify.method=0;
				task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY, tparam);
				break;
			case 2:
				notice_survey.method=0;
				task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_SURVEY, tparam);
				break;
			case 3:
				notice_vote.method=0;
				task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_VOTE, tparam);
				break;
			case 4:
				notice_lecture.method=0;
				task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_LECTURE, tparam);
				break;
			case 5:
				notice_exercise.method=0;
				task = new MURP_Task(MURP_Task.mURPTask_CONTENT_OF_U_EXERCISE, tparam);
				break;
		}
		if(task != null) MURP_Main_Service.newTask(task);
		MURP_Task.className = "MURP_School_Notice";
	}													  
	
	@Override
	protected void onPause()
	{
		super.onPause();
		manager.dispatchPause(isFinishing());
	}
	
	@Override
	protected void onDestroy()
	{
		// Hosted activities are torn down first, while this activity is still intact, and the
		// registry entry is dropped before super.onDestroy.
		manager.dispatchDestroy(isFinishing());
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}
    
	/**
	 * One instance per title carries that title's page index; the pager then fires onPageSelected,
	 * which does the highlighting, unless the page is already shown.
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;
		public MyOnClickListener(int page)
		{
			this.index = page;
		}
		
		@Override
		public void onClick(View v)
		{
			pager.setCurrentItem(index);
		}
	};
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2){}
		
		@Override
		public void onPageScrollStateChanged(int arg0){}
		
		@Override
		public void onPageSelected(int arg0) //切换时记录点击量
		{
			// With a 720-pixel screen offset is 120, so going from page 1 to page 4 animates the
			// cursor's x from 120 to 480.
			int one = offset * currIndex;// 页卡1 -> 页卡2 偏移量
			int tar = offset * arg0;
			Animation animation = new TranslateAnimation(one, tar, 0, 0);
			// Each case loads its category through init, logs a click under its own key, and gives
			// the chosen title the highlight colour and the other five the plain one.
			switch (arg0)
			{
				case 0:
					notice_all.init();
					MURP_Click_Sum.Insert_Click("s_school_notice_notice_all",MURP_School_Notice.this);//记录点击量
					all.setTextColor(Color.parseColor("#AA1E17"));
					notify.setTextColor(Color.parseColor("#8B8989"));
					survey.setTextColor(Color.parseColor("#8B8989"));
					vote.setTextColor(Color.parseColor("#8B8989"));
					lecture.setTextColor(Color.parseColor("#8B8989"));
					exercise.setTextColor(Color.parseColor("#8B8989"));
					break;
				case 1:
					notice_notify.init();
					MURP_Click_Sum.Insert_Click("s_school_notice_notice_notify",MURP_School_Notice.this);//记录点击量
					all.setTextColor(Color.parseColor("#8B8989"));
					notify.setTextColor(Color.parseColor("#AA1E17"));
					survey.setTextColor(Color.parseColor("#8B8989"));
					vote.setTextColor(Color.parseColor("#8B8989"));
					lecture.setTextColor(Color.parseColor("#8B8989"));
					exercise.setTextColor(Color.parseColor("#8B8989"));
					break;
				case 2:
					notice_survey.init();
					MURP_Click_Sum.Insert_Click("s_school_notice_notice_survey",MURP_School_Notice.this);//记录点击量
					all.setTextColor(Color.parseColor("#8B8989"));
					notify.setTextColor(Color.parseColor("#8B8989"));
					survey.setTextColor(Color.parseColor("#AA1E17"));
					vote.setTextColor(Color.parseColor("#8B8989"));
					lecture.setTextColor(Color.parseColor("#8B8989"));
					exercise.setTextColor(Color.parseColor("#8B8989"));
					break;
				case 3:
					notice_vote.init();
					MURP_Click_Sum.Insert_Click("s_school_notice_notice_vote",MURP_School_Notice.this);//记录点击量
					all.setTextColor(Color.parseColor("#8B8989"));
					notify.setTextColor(Color.parseColor("#8B8989"));
					survey.setTextColor(Color.parseColor("#8B8989"));
					vote.setTextColor(Color.parseColor("#AA1E17"));
					lecture.setTextColor(Color.parseColor("#8B8989"));
					exercise.setTextColor(Color.parseColor("#8B8989"));
					break;
				case 4:
					notice_lecture.init();
					MURP_Click_Sum.Insert_Click("s_school_notice_notice_lecture",MURP_School_Notice.this);//记录点击量
					all.setTextColor(Color.parseColor("#8B8989"));
					notify.setTextColor(Color.parseColor("#8B8989"));
					survey.setTextColor(Color.parseColor("#8B8989"));
					vote.setTextColor(Color.parseColor("#8B8989"));
					lecture.setTextColor(Color.parseColor("#AA1E17"));
					exercise.setTextColor(Color.parseColor("#8B8989"));
					break;
				case 5:
					notice_exercise.init();
					MURP_Click_Sum.Insert_Click("s_school_notice_notice_exercise",MURP_School_Notice.this);//记录点击量
					all.setTextColor(Color.parseColor("#8B8989"));
					notify.setTextColor(Color.parseColor("#8B8989"));
					survey.setTextColor(Color.parseColor("#8B8989"));
					vote.setTextColor(Color.parseColor("#8B8989"));
					lecture.setTextColor(Color.parseColor("#8B8989"));
					exercise.setTextColor(Color.parseColor("#AA1E17"));
					break;
			}
			currIndex = arg0;
			// Without fill-after the cursor would snap back to its start once the 300 ms animation
			// ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}
	
	/**
	 * 初始化文字控件
	 */
	private void initTextView()
	{
		all = (TextView) findViewById(R.id.murp_school_notice_title_all);
		notify = (TextView) findViewById(R.id.murp_school_notice_title_notify);
		survey = (TextView) findViewById(R.id.murp_school_notice_title_survey);
		vote = (TextView) findViewById(R.id.murp_school_notice_title_vote);
		lecture = (TextView) findViewById(R.id.murp_school_notice_title_lecture);
		exercise = (TextView) findViewById(R.id.murp_school_notice_title_exercise);
		
		all.setOnClickListener(new MyOnClickListener(0));
		notify.setOnClickListener(new MyOnClickListener(1));
		survey.setOnClickListener(new MyOnClickListener(2));
		vote.setOnClickListener(new MyOnClickListener(3));
		lecture.setOnClickListener(new MyOnClickListener(4));
		exercise.setOnClickListener(new MyOnClickListener(5));
		// Page 0 is shown first, so its title starts highlighted.
		all.setTextColor(Color.parseColor("#AA1E17"));
	}
	
	/**
	 * 初始化页卡视图
	 */
	private void initPagerViewer()
	{
		pager = (ViewPager) findViewById(R.id.murp_school_notice_pager);
		//活动通知
		notice_all = new MURP_School_Notice_All();
		notice_notify = new MURP_School_Notice_Notify();
		notice_survey = new MURP_School_Notice_Survey();
		notice_vote = new MURP_School_Notice_Vote();
		notice_lecture = new MURP_School_Notice_Lecture();
		notice_exercise = new MURP_School_Notice_Exercise();

		list.add(getView("MURP_School_Notice_All", new Intent(context, notice_all.getClass())));
		list.add(getView("MURP_School_Notice_Notify", new Intent(context, notice_notify.getClass())));
		list.add(getView("MURP_School_Notice_Survey", new Intent(context, notice_survey.getClass())));
		list.add(getView("MURP_School_Notice_Vote", new Intent(context, notice_vote.getClass())));
		list.add(getView("MURP_School_Notice_Lecture", new Intent(context, notice_lecture.getClass())));
		list.add(getView("MURP_School_Notice_Exercise", new Intent(context, notice_exercise.getClass())));
		pager.setAdapter(new MURP_School_Schedule_Adapter(list));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 初始化动画指针
	 */
	private void InitImageView()
	{
		cursor = (ImageView) findViewById(R.id.murp_school_notice_cursor);
		// Integer division drops the remainder: a width of 1080 gives 180, but 1078 gives 179.
		offset = (MURP_Task.screenWidth) / 6;
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 模拟新的activity启动
	 * @param id(String)
	 * @param intent
	 * @return
	 */
	private View getView(String id, Intent intent)
	{
		// Starts the hosted activity under this id and returns its window's top-level view for the
		// pager.
		return manager.startActivity(id, intent).getDecorView();
	}
	/**
	 * 点击实体Back按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and handed to the service's exit prompt instead of finishing this
		// activity; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MURP_Main_Service.promptExit(context);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void init()
	{
		
	}
	
	@Override
	public void refresh(Object... param)
	{
		
	}
}
