/*
 * Splash screen. It starts the background service that runs the pages' tasks, and 1.5 seconds
 * later opens the login page and finishes itself, so back does not return here.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garrotec.student.u11417.R;

import telnera.communication.Constants;
import telnera.logic.MURP_Main_Service;

/**
 * 启动页：启动后台任务服务，然后进入登录页面
 */
public class MURP_Logo extends Activity implements IMurpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_logo);
		MURP_Main_Service.allActivity.add(this);
		// 所有页面的任务都由这个服务执行；按action启动，带上本应用的包名
		startService(new Intent(Constants.MURP_Main_Service).setPackage(getPackageName()));
		init();
	}

	@Override
	public void init() {
		// The 1500 ms delay runs on a Handler of the main thread, so the login page is started
		// from the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(MURP_Logo.this, MURP_Login.class));
				finish();
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {
	}
}
