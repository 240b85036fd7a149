/*
 * Lets the user change the account email. Both entries must pass a format check and then match
 * each other before a mURPTask_UPDATEEMAIL task is queued on MURP_Main_Service with the current
 * mcid, the new address and the password. The outcome arrives later in refresh, which closes the
 * progress dialog and either finishes on success or shows the server's message. The activity stays
 * in MURP_Main_Service.allActivity from onCreate until onDestroy.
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

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

/**
 * 
 * 修改邮箱
 * 
 */
public class MURP_Set_Updata_Email extends Activity implements IMurpActivity {

	private ProgressDialog pd;
	private EditText newemaim;
	private EditText renewemaim;
	private EditText passtxt;
	private Button btnOk;
	private Button btnCanle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set_updateemail);
		findView();
		setListensers();
		MURP_Main_Service.allActivity.add(this);
	}

	private void findView() {
		newemaim = (EditText) findViewById(R.id.newemailtxt);
		renewemaim = (EditText) findViewById(R.id.renewemailtxt);
		passtxt = (EditText) findViewById(R.id.emailpass);
		btnOk = (Button) findViewById(R.id.updateok);
		btnCanle = (Button) findViewById(R.id.updatecanle);
	}

	private void setListensers() {
		btnOk.setOnClickListener(btnOkClick);
		btnCanle.setOnClickListener(btnCanleClick);
	}

	private Button.OnClickListener btnOkClick = new Button.OnClickListener() {
		public void onClick(View v) {
			// All three inputs are trimmed, so leading or trailing spaces never reach the check or
			// the request.
			String newemaimString = newemaim.getText().toString().trim();
			String renewemaimString = renewemaim.getText().toString().trim();
			String passtxtString = passtxt.getText().toString().trim();

			// The format check runs before the equality check, so two equal but malformed
			// addresses get the format message.
			if (CheckEmail(newemaimString) && CheckEmail(renewemaimString)) {
				if (newemaimString.equals(renewemaimString)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(newemaim.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(renewemaim.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(passtxt.getWindowToken(), 0);
					if (pd == null) {
						pd = new ProgressDialog(MURP_Set_Updata_Email.this);
					}
					pd.setMessage("正在提交用户邮箱信息");
					pd.show();
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("mcid", Integer.toString(MURP_Main_Service.mcid));
					// The current address is sent as an empty string; only the new address and the
					// password come from user input.
					param.put("emaim", "");
					param.put("newemaim", newemaimString);
					param.put("pass", passtxtString);
					MURP_Task task = new MURP_Task(MURP_Task.mURPTask_UPDATEEMAIL, param);
					MURP_Main_Service.newTask(task);
				} else {
					Toast.makeText(MURP_Set_Updata_Email.this, "新邮箱地址与确认邮箱地址不一致",
							2000).show();
				}

			} else {
				Toast.makeText(MURP_Set_Updata_Email.this, "新邮箱地址或确认邮箱地址格式错误",
						2000).show();
			}
		}
	};

	private Button.OnClickListener btnCanleClick = new Button.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	private boolean CheckEmail(String Email) {
		String strPattern = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(Email);
		return m.matches();
	}

	/**
	 * Back finishes the activity directly and consumes the key event.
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
	 * param[0] -100 means the request failed. For 0, param[1] holds the outcome: the string "true"
	 * is success, and any other value is shown to the user as the message.
	 */
	@Override
	public void refresh(final Object... param) {
		if (pd != null)
			pd.cancel();
		switch ((Integer) param[0]) {
		case -100:
			Toast.makeText(this, "修改邮箱失败,请稍后再试!", 2000).show();
			break;
		case 0:
			if (param[1].toString().equals("true")) {
				Toast.makeText(this, "邮箱修改成功！", 2000).show();
				finish();
			} else
				Toast.makeText(this, param[1].toString(), 2000).show();
			break;
		default:
			break;
		}
	}
}
