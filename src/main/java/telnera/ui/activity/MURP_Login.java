/*
 * Login screen that sends the user name, the password and a device summary as a USER_LOGIN
 * MURP_Task to MURP_Main_Service. A progress dialog stays up until refresh reports the outcome. A
 * checkbox switches the password between shown and hidden and saves that choice for the next
 * start. On success, the message and push services are started and either MURP_Main or the
 * user-info registration screen opens, depending on a saved flag.
 */
package telnera.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;

import telnera.Custom_Test;
import telnera.communication.ServiceManager;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Auto_Meg_Service;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.MURP_Net_State;

public class MURP_Login extends Activity implements IMurpActivity {

	private Button btlogin;
	private Button btnfindpass;
	private EditText etUser;
	private EditText etPass;
	private ProgressDialog pd;
	private CheckBox login_checkbox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.murp_login);

		etUser = (EditText) findViewById(R.id.loginnametext);
		etPass = (EditText) findViewById(R.id.loginpasstext);

		login_checkbox = (CheckBox) this.findViewById(R.id.login_checkbox);

		// A saved value of "1" means the password is shown in clear; any other value hides it.
		if (MURP_Save_Location.get_pass(this).equals("1")) {
			login_checkbox.setChecked(true);
			etPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			login_checkbox.setChecked(false);
			etPass.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		login_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The state is read from the checkbox itself, and setChecked with the
						// state it already has does not fire this listener again. The choice is
						// saved as "1" or "0" for the next onCreate.
						if (login_checkbox.isChecked()) {
							login_checkbox.setChecked(true);
							etPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							MURP_Save_Location.save_pass(MURP_Login.this, "1");
						} else {
							etPass.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							login_checkbox.setChecked(false);
							MURP_Save_Location.save_pass(MURP_Login.this, "0");
						}
					}
				});

		btlogin = (Button) findViewById(R.id.loginbuttongo);
		btlogin.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty; the text is not trimmed, so a single space counts
				// as input.
				if (!etUser.getText().toString().equals("")
						&& !etPass.getText().toString().equals("")) {

					MURP_Click_Sum.Insert_Click(
							"s_school_loginverifystudent_B",
							MURP_Login.this);

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etUser.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(etPass.getWindowToken(), 0);

					// The dialog is created on the first attempt and reused, and refresh cancels
					// it whatever the result.
					if (pd == null) {
						pd = new ProgressDialog(MURP_Login.this);
					}
					pd.setMessage("正在登录");
					pd.show();
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("user", etUser.getText().toString());
					param.put("pass", etPass.getText().toString());
					// Device details go with the credentials as one "|"-joined string built by
					// getTelInfo.
					param.put("getTelInfo",getTelInfo( MURP_Login.this));
					MURP_Task task = new MURP_Task(MURP_Task.mURPTask_USER_LOGIN, param);
					MURP_Main_Service.newTask(task);
				} else {
					Toast.makeText(MURP_Login.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();

				}

			}
		});

		btnfindpass = (Button) findViewById(R.id.findpass);
		btnfindpass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(MURP_Login.this, "由于已和学校教务系统对接，本平台不再提供此功能!", 5000).show();
			}
		});
		MURP_Main_Service.allActivity.add(this);
		// Saved credentials fill both fields only when user and password are both non-empty;
		// otherwise just a saved login name is filled, with the cursor placed at its end.
		String[] user = MURP_Save_Login_Data.getData(this);
		String str = MURP_Save_Location.get_LoginName(MURP_Login.this);
		if (!user[0].equals("") && !user[1].equals("")) {
			etUser.setText(user[0]);
			etPass.setText(user[1]);
		} else if (!str.equals("")) {
			etUser.setText(str);
			etUser.setSelection(etUser.length());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back, so the screen is not closed directly;
			// MURP_Main_Service.promptExit handles exiting.
			MURP_Main_Service.promptExit(this);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void init() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
	}

	@SuppressLint("ShowToast")
	@Override
	public void refresh(Object... param) {

		// param[0] is -100 when the request failed and 0 when it ran. param[1] then holds the
		// server result: -1, -2 and -3 are errors, and any other value counts as success.
		switch ((Integer) param[0]) {
		case -100:
			pd.cancel();
			Toast.makeText(this, "登录失败,请稍后再试", 2000).show();
			break;
		// 正常运行
		case 0:
			switch ((Integer) param[1]) {
			case -1:
				pd.cancel();
				Toast.makeText(this, "登录验证服务升级中，请稍后再试", 2000).show();
				break;
			case -2:
				pd.cancel();
				Toast.makeText(this, "用户名或密码错误！", 2000).show();
				break;
			case -3:
				pd.cancel();
				Toast.makeText(this, "登录错误，请下载、登录相应的版本！", 2000).show();
				break;
			default:
				pd.cancel();
				// The message service is started only while its static isrunmsg flag is false, so
				// a second login does not start it twice.
				if(!MURP_Auto_Meg_Service.isrunmsg) {
					Intent itmsg = new Intent(
						"com.garrotec.student.u11417.MURP_Auto_Meg_Service");
					startService(itmsg);	
				}
				
				ServiceManager serviceManager = new ServiceManager(this);
				serviceManager.setNotificationIcon(R.drawable.icon);
				serviceManager.startService();
				
				Intent it;
				// A saved user-info flag of "1" goes to the main screen; any other value asks for
				// the user's details first.
				if (MURP_Save_Login_Data.get_UserInfo(this).equals("1")) {
					it = new Intent(this, MURP_Main.class);
				} else {
					it = new Intent(this, MURP_Login_Register_UserInfo.class);
				}
				

				startActivity(it);
				// Taken off the activity list before finishing.
				MURP_Main_Service.allActivity.remove(this);
				finish();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);				
				imm.hideSoftInputFromWindow(etPass.getWindowToken(), 0);

				break;
			}
			break;
		}

	}
  /**
   * Joins model, Wi-Fi state, Android release and line number with "|". A model "X1", Wi-Fi on,
   * release "10" and no line number give "X1|true|10|null", since a null number is turned into the
   * text "null".
   */
  private String getTelInfo(Context con){
      TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
      String tel_model = android.os.Build.MODEL;
      String tel_nettype = MURP_Net_State.isWifiActive(con) + "";
      String tel_sysname = android.os.Build.VERSION.RELEASE;
      String tel_linenumber =tm.getLine1Number();
      String result= tel_model+"|"+tel_nettype+"|"+tel_sysname+"|"+tel_linenumber;
      Custom_Test.Log("getTelInfo", result, 1);
      return result;
  }

}
