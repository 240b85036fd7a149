/*
 * Lets the user change their password after checks run in order, with a toast for the first rule
 * that fails. The old password must be non-empty, and the new one must be non-empty, at least six
 * characters, equal to its confirmation and different from the old one. When all checks pass, the
 * saved login name, the old password and the new password go in a mURPTask_USER_LOGINALTER task to
 * MURP_Main_Service. refresh later reports the outcome. The activity is listed in
 * MURP_Main_Service.allActivity while it is alive.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import telnera.db.MURP_Save_Location;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

/**
 * 
 * 修改密码
 * 
 */
public class MURP_Set_Update_Pass extends Activity implements IMurpActivity {

	private ProgressDialog pd;
	private EditText newpass;
	private EditText repass;
	private EditText pass;
	private Button btnOk;
	private Button btnCanle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set_updatepass);
		findView();
		setListensers();
		MURP_Main_Service.allActivity.add(this);
	}

	private void findView() {
		pass = (EditText) findViewById(R.id.userpass);
		newpass = (EditText) findViewById(R.id.newpass);
		repass = (EditText) findViewById(R.id.renewpass);
		btnOk = (Button) findViewById(R.id.btnok);
		btnCanle = (Button) findViewById(R.id.btncanle);
	}

	private void setListensers() {
		btnOk.setOnClickListener(btnOkClick);
		btnCanle.setOnClickListener(btnCanleClick);

	}

	private Button.OnClickListener btnOkClick = new Button.OnClickListener() {
		public void onClick(View v) {
			// Unlike the new-password fields, the old password is not trimmed, so any spaces in it
			// are sent as typed.
			String passString = pass.getText().toString();
			String newpassString = newpass.getText().toString().trim();
			String renewpassString = repass.getText().toString().trim();

			if (!passString.equals("")) {
				if (!newpassString.equals("") && !renewpassString.equals("")) {
					// length() > 5 means six or more characters after trimming: "abc12" (5) fails
					// and "abc123" (6) passes.
					if (newpassString.length() > 5) {
						if (newpassString.equals(renewpassString)) {
							// Compares the untrimmed old password with the trimmed new one.
							if (!passString.equals(newpassString)) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);
								imm.hideSoftInputFromWindow(newpass.getWindowToken(), 0);
								imm.hideSoftInputFromWindow(repass.getWindowToken(), 0);
								if (pd == null) {
									pd = new ProgressDialog(MURP_Set_Update_Pass.this);
								}
								pd.setMessage("密码正在修改中");
								pd.show();
								HashMap<String, String> param = new HashMap<String, String>();
								// The username comes from locally saved login state through
								// MURP_Save_Location, not from user input.
								param.put("username", MURP_Save_Location.get_LoginName(MURP_Set_Update_Pass.this).toString());
								param.put("pass", passString);
								param.put("newpass", newpassString);
								MURP_Task task = new MURP_Task(MURP_Task.mURPTask_USER_LOGINALTER, param);
								MURP_Main_Service.newTask(task);

							} else {
								Toast.makeText(MURP_Set_Update_Pass.this,
										"新密码与原密码一致，请检查填写内容后再重试", 2000).show();
							}
						} else {
							Toast.makeText(MURP_Set_Update_Pass.this, "新密码与确认密码不一致",
									2000).show();
						}
					} else {
						Toast.makeText(MURP_Set_Update_Pass.this, "密码长度必须大于6位",
								2000).show();
					}
				} else {
					Toast.makeText(MURP_Set_Update_Pass.this, "新密码或确认密码不能为空", 2000)
							.show();
				}
			} else {
				Toast.makeText(MURP_Set_Update_Pass.this, "原密码不能为空", 2000).show();
			}

		}
	};

	private Button.OnClickListener btnCanleClick = new Button.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Accepts letters and digits only, and needs at least one digit followed later by at least one
	 * letter: "12ab" and "x1y" match, while "ab12" and "abc" do not.
	 */
	private boolean CheckPass(String password) {
		String strPattern = "[\\da-zA-Z]*\\d+[a-zA-Z]+[\\da-zA-Z]*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(password);
		return m.matches();
	}

	/**
	 * Back finishes the activity and consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void init() {
	}

	/**
	 * param[0] -100 means the request failed. For 0, param[1] is an Integer: -1 means the input
	 * was rejected, -3 means the login service is being upgraded, and any other value is success,
	 * which closes the activity.
	 */
	@Override
	public void refresh(final Object... param) {
		switch ((Integer) param[0]) {
		case -100:
			if (pd != null)
				pd.cancel();
			Toast.makeText(this, "修改密码失败,请稍后再试!", 2000).show();
			break;
		case 0:
			if (((Integer) param[1]).intValue() == -1) {
				pd.cancel();
				Toast.makeText(this, "密码修改失败,请检查填写内容后重试！", 2000).show();
			} else if (((Integer) param[1]).intValue() == -3) {
				pd.cancel();
				Toast.makeText(this, "登录验证服务升级中，请稍后再试", 2000).show();
			} else {
				pd.cancel();
				Toast.makeText(this, "密码修改成功", 2000).show();
				finish();
			}
			break;
		default:
			break;
		}
	}
}
