/*
 * Takes a new phone number twice, plus a password, and queues a phone-change task that also
 * carries the old number from saved content. A progress dialog stays up until refresh gets the
 * result. On success the new number is saved and the screen closes; otherwise a failure toast is
 * shown.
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

import telnera.db.MURP_Save_Content;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

/**
 * 
 * 修改手机号码
 * 
 */
public class MURP_Set_Update_Tel extends Activity implements IMurpActivity {

	private ProgressDialog pd;
	private EditText newtel;
	private EditText renewtel;
	private EditText passtxt;
	private Button btnOk;
	private Button btnCanle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set_updatetel);
		findView();
		setListensers();
		MURP_Main_Service.allActivity.add(this);
	}

	private void findView() {
		newtel = (EditText) findViewById(R.id.newteltxt);
		renewtel = (EditText) findViewById(R.id.renewteltxt);
		passtxt = (EditText) findViewById(R.id.telpass);
		btnOk = (Button) findViewById(R.id.telok);
		btnCanle = (Button) findViewById(R.id.telcanle);
	}

	private void setListensers() {
		btnOk.setOnClickListener(btnOkClick);
		btnCanle.setOnClickListener(btnCanleClick);
	}

	/**
	 * Both numbers must be non-empty and equal before the request is sent.
	 */
	private Button.OnClickListener btnOkClick = new Button.OnClickListener() {
		public void onClick(View v) {
			String newtelString = newtel.getText().toString().trim();
			String renewtelString = renewtel.getText().toString().trim();
			String passtxtString = passtxt.getText().toString().trim();

			// Only the two number fields are checked: the first must be non-empty and the retyped
			// one must equal it. The password is sent as typed. An empty first field gets the same
			// mismatch message.
			if (!newtelString.equals("") && newtelString.equals(renewtelString)) {
				// The keyboard is hidden from all three fields, since any of them may hold focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(newtel.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(renewtel.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(passtxt.getWindowToken(), 0);
				// One dialog is made on first use and reused for later submits.
				if (pd == null) {
					pd = new ProgressDialog(MURP_Set_Update_Tel.this);
				}
				pd.setMessage("正在提交手机号码");
				pd.show();
				HashMap<String, String> param = new HashMap<String, String>();
				// All values are sent as strings; the old number is the first saved phone value.
				param.put("mcid", Integer.toString(MURP_Main_Service.mcid));
				param.put("oldmphone", MURP_Save_Content.getPhone(MURP_Set_Update_Tel.this)[0].toString());
				param.put("newmphone", newtelString);
				param.put("pass", passtxtString);
				MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_UPDATETEL, param));
			} else {
				Toast.makeText(MURP_Set_Update_Tel.this, "新手机号码与确认手机号码不一致",
						2000).show();
			}
		}
	};

	private Button.OnClickListener btnCanleClick = new Button.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen directly, without the promptExit used by the news and
			// schedule screens.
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
	 * param[0] is a status code. With 0, param[1] is true when the server took the new number.
	 */
	@Override
	public void refresh(final Object... param) {
		// The dialog is closed before any code is handled, so it also goes away for codes that are
		// otherwise ignored.
		if (pd != null)
			pd.cancel();
		switch ((Integer) param[0]) {
		case -100:
			Toast.makeText(this, "修改手机号码失败,请稍后再试!", 2000).show();
			break;
		case 0:
			if ((Boolean) param[1]) {
				// The number to save is read again from the field, so it is whatever the field
				// holds when the answer arrives.
				MURP_Save_Content.savePhone(this, newtel.getText().toString().trim());
				Toast.makeText(this, "手机号码修改成功！", 2000).show();
				finish();
			} else
				Toast.makeText(this, "修改手机号码失败,请稍后再试!", 2000).show();
			break;
		// Any other code only closes the dialog.
		default:
			break;
		}
	}
}
