/*
 * Shows next week's timetable in a MURP_School_Schedule_Timetable_View once the data arrives. It
 * queues one request from onCreate. refresh reads the status from the static errorCode of
 * MURP_School_Schedule_Timetable, which init resets, so both screens share that value. The loading
 * layout stays until the first good answer. Before that, a failure shows the error text and a
 * retry button; after it, failures only show a toast.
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
 *	后期课程：下周的课程表，任务137（与课程表同一接口，type 1）
 *	
 */
public class MURP_School_Schedule_Timetable_Next extends Activity implements IMurpActivity {

	private MURP_School_Schedule_Timetable_View myView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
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
	 * 请求数据；状态写在课程表的errorCode中
	 */
	@Override
	public void init() {
		// Once the view exists, no new request is made. The retry button still works because it is
		// only shown while myView is null.
		if (myView == null) {
			MURP_School_Schedule_Timetable.errorCode = 0;
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("type", 1);
			MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_TODAY_TIMETABLE_NEXT, tparam));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MURP_Task.className = "MURP_School_Schedule_Timetable_Next";
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {
		int errorCode = MURP_School_Schedule_Timetable.errorCode;
		// Only answers with code 0 are handled; all others are ignored.
		if ((Integer) param[0] != 0) {
			return;
		}
		if (errorCode == 0 && param[1] != null) {
			if (myView == null) {
				// Created once with 0, then filled with refresh code 3 for every good answer.
				myView = new MURP_School_Schedule_Timetable_View(this, 0);
				setContentView(myView);
			}
			myView.refresh(3, param[1]);
		} else if (myView == null) {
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
					// init queues the request again, and the layout change brings back the loading
					// view.
					init();
					MURP_School_Schedule_Timetable_Next.this
							.setContentView(R.layout.murp_school_connect_title);
				}
			});
		} else {
			Toast.makeText(this, "网络不给力哦!", 5000).show();
		}
	}
}
