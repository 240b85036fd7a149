/*
 * Requests timetable data with a TODAY_TIMETABLE task of type 0 and shows it in a
 * MURP_School_Schedule_Timetable_View once it arrives. refresh(code, data) gets data with codes 0
 * and 1 and a failure with -100, while the static errorCode, reset before each request, selects
 * the error branches. Before the view exists, errors replace the content with a message and a
 * retry button; afterwards they only show a toast.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.view.MURP_School_Schedule_Timetable_View;

/**
 *	课程表主类
 *	
 */
public class MURP_School_Schedule_Timetable extends Activity implements IMurpActivity {

	private MURP_School_Schedule_Timetable_View myView;
	/**
	 * Reset to 0 by init and read in refresh; -1, -2 and -3 choose the message text.
	 */
	public static int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
		// init runs here and again in onResume; its myView check stops requests once the view
		// exists.
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MURP_Main_Service.promptExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求数据
	 */
	@Override
	public void init() {
		// After the first successful load nothing is requested again, so retry and resume fetch
		// only while no view exists.
		if (myView == null) {
			errorCode = 0;
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("type", 0);
			MURP_Task task = new MURP_Task(MURP_Task.mURPTask_TODAY_TIMETABLE, tparam);
			MURP_Main_Service.newTask(task);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
		MURP_Task.className = "MURP_School_Schedule_Timetable";
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the result code; param[1] is only read for codes 0 and 1.
		int index = (Integer) param[0];
		switch (index) {
		case 0:
			// Needs both a zero errorCode and non-null data; the view is built once and later
			// results are passed to the same instance.
			if (errorCode == 0 && param[1] != null) {
				if (myView == null) {
					myView = new MURP_School_Schedule_Timetable_View(this, 0);
					setContentView(myView);
				}
				myView.refresh(3, param[1]);
			} else {
				// With errorCode 0 and null data none of the three texts is set, so the layout's
				// default message stays.
				if (myView == null) {
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					bar.setVisibility(View.GONE);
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
					Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							init();
							// Reinflating the placeholder drops the error text and retry button
							// until the new result arrives.
							MURP_School_Schedule_Timetable.this
									.setContentView(R.layout.murp_school_connect_title);
						}
					});
				} else {
					Toast.makeText(MURP_School_Schedule_Timetable.this, "网络不给力哦!",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case -100:
			if (myView == null) {
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				bar.setVisibility(View.GONE);
				TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
				t.setText("获取数据失败");
				Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						init();
						MURP_School_Schedule_Timetable.this
								.setContentView(R.layout.murp_school_connect_title);
					}
				});
			} else {
				Toast.makeText(MURP_School_Schedule_Timetable.this, "网络不给力哦!",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			// 刷新数据
			if (errorCode == 0) {
				if (myView == null) {
					myView = new MURP_School_Schedule_Timetable_View(this, 0);
					setContentView(myView);
				}
				myView.refresh(3, param[1]);
			} else {
				Toast.makeText(MURP_School_Schedule_Timetable.this, "网络不给力哦!",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
