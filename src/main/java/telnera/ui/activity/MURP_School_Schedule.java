/*
 * Hosts three child activities, today, timetable and later courses, as the pages of a ViewPager
 * through a LocalActivityManager, with three tab labels and a cursor image under the selected one.
 * Clicking a label moves the pager; selecting a page recolors the labels, records a click through
 * MURP_Click_Sum and slides the cursor by a third of the screen width per step. It also publishes
 * itself in a static context and the visible title height in MURP_Task.scheduletab.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Schedule_Adapter;

/**
 * 学校日程主类
 * 
 */
public class MURP_School_Schedule extends Activity implements IMurpActivity {

	/**
	 * Static reference to the current instance, set in onCreate.
	 */
	public static Context context = null;

	private LocalActivityManager manager = null;
	private TextView today, timetable, next; // 当天课程，课表，后期课程
	private ViewPager pager = null;
	private ImageView cursor; // 滚动条
	private int offset = 0;// 滚动条偏移值
	private int currIndex = 0;// 当前的卡片

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_schedule);
		context = this;
		// dispatchCreate has to run before any child is started in initPagerViewer; onDestroy
		// pairs it with dispatchDestroy.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// InitImageView reads MURP_Task.screenWidth, so that value must already be set when this
		// screen is created.
		InitImageView();
		initTextView();
		initPagerViewer();
	}

	private void initTextView() {
		today = (TextView) findViewById(R.id.murp_school_schedule_title_today);
		timetable = (TextView) findViewById(R.id.murp_school_schedule_title_timetable);
		next = (TextView) findViewById(R.id.murp_school_schedule_title_next);

		// Indexes 0 to 2 match the order in which initPagerViewer adds the pages.
		today.setOnClickListener(new MyOnClickListener(0));
		timetable.setOnClickListener(new MyOnClickListener(1));
		next.setOnClickListener(new MyOnClickListener(2));
	}

	private void initPagerViewer() {
		pager = (ViewPager) findViewById(R.id.murp_school_schedule_pager);
		ArrayList<View> list = new ArrayList<View>();

		// Each child is started under a string id and its decor view becomes one page; the order
		// of the add calls fixes the page indexes.
		Intent intent_today = new Intent(this,
				MURP_School_Schedule_Today.class);
		list.add(getView("MURP_School_Schedule_Today", intent_today));
		Intent intent_courst = new Intent(this,
				MURP_School_Schedule_Timetable.class);
		list.add(getView("MURP_School_Schedule_Timetable", intent_courst));
		Intent intent_next = new Intent(this,
				MURP_School_Schedule_Timetable_Next.class);
		list.add(getView("MURP_School_Schedule_Timetable_Next", intent_next));

		pager.setAdapter(new MURP_School_Schedule_Adapter(list));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.murp_school_schedule_cursor);
		// One tab width: with screenWidth 720, offset is 240, and a cursor image 100 pixels wide
		// is moved (240 - 100) / 2 = 70 to center it under the first tab.
		offset = MURP_Task.screenWidth / 3;
		Matrix matrix = new Matrix();
		matrix
				.postTranslate(
						(offset - BitmapFactory.decodeResource(
								this.getResources(), R.drawable.noticebg_s)
								.getWidth()) / 2, 0);
		cursor.setImageMatrix(matrix);
	}

	// 自己定义的一个切换类
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				// Each page selection records its own click key through MURP_Click_Sum.
				MURP_Click_Sum.Insert_Click("s_school_schedule_today",MURP_School_Schedule.this);
				today.setTextColor(Color.parseColor("#AA1E17"));
				timetable.setTextColor(Color.parseColor("#8B8989"));
				next.setTextColor(Color.parseColor("#8B8989"));
				break;
			case 1:
				MURP_Click_Sum.Insert_Click("s_school_schedule_timetable",MURP_School_Schedule.this);
				today.setTextColor(Color.parseColor("#8B8989"));
				timetable.setTextColor(Color.parseColor("#AA1E17"));
				next.setTextColor(Color.parseColor("#8B8989"));
				break;
			case 2:
				MURP_Click_Sum.Insert_Click("s_school_schedule_timetable_next",MURP_School_Schedule.this);
				today.setTextColor(Color.parseColor("#8B8989"));
				timetable.setTextColor(Color.parseColor("#8B8989"));
				next.setTextColor(Color.parseColor("#AA1E17"));
				break;
			}

			// Slides from the old tab to the new one: going from page 0 to 2 with offset 240 moves
			// 0 to 480. The start uses currIndex before it is updated, and setFillAfter keeps the
			// cursor at the end.
			Animation anim = new TranslateAnimation(offset * currIndex, offset
					* arg0, 0, 0);
			anim.setFillAfter(true);
			currIndex = arg0;
			anim.setDuration(300);
			cursor.startAnimation(anim);
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	}

	private View getView(String id, Intent intent) {
		// Returns the window decor view of the started child, which the pager shows as a page.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on each focus gain or loss, after layout, and stores the visible height of the
		// title bar in MURP_Task.scheduletab.
		Rect globeRect1 = new Rect();
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.murp_school_schedule_title_layout);
		titleLayout.getLocalVisibleRect(globeRect1);
		MURP_Task.scheduletab = globeRect1.height();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// isFinishing tells the child activities whether this screen is going away for good.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit prompt and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MURP_Main_Service.promptExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty: this screen loads nothing itself; init and refresh exist for IMurpActivity.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
}
