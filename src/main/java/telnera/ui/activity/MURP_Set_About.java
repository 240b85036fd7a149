/*
 * Shows the app name with its installed version, plus a button that closes the screen.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import telnera.logic.MURP_Main_Service;

/**
 * 关于：显示当前版本
 */
public class MURP_Set_About extends Activity implements IMurpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set_about_layout);
		Button btback = (Button) findViewById(R.id.onthe1);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MURP_Main_Service.allActivity.add(this);
		init();
	}

	@Override
	public void init() {
		TextView ver = (TextView) findViewById(R.id.murpvertext);
		try {
			// Text is the app name, a space, V, then the versionName from the package manager.
			ver.setText(getString(R.string.app_name) + " V"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package info can't be read, only the app name is shown.
			ver.setText(R.string.app_name);
		}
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
