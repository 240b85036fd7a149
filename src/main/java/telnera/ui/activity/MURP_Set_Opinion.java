/*
 * Collects free-text feedback and sends it as a MURP_Task through MURP_Main_Service, with the text
 * of a crash log from external storage optionally added. The activity joins
 * MURP_Main_Service.allActivity in onCreate and leaves it in onDestroy, and results come back
 * later through refresh. refresh closes the progress dialog, and on a "true" result it deletes the
 * crash log and lets the user close the screen. The isupdata flag is shared by the upload
 * checkbox, which is only added when the log exists, and the submit handler, which uses it to
 * decide whether to attach the log.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 
 * 设置意见反馈
 * 
 */
public class MURP_Set_Opinion extends Activity implements IMurpActivity {

	private TextView OpinionText;

	private Button btback;

	private Button btsubmit;

	private EditText etext;

	private TextView cue;

	private LinearLayout layout;
	
	private MURP_Progress_Dialog pd;

	/**
	 * External storage root with a trailing slash; getlog, isFileExists and delfile all build the
	 * path murp/crash/crash.log from it.
	 */
	private String sdpath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";

	/**
	 * True while the crash log should be attached. It is set only in onCreate when the log exists,
	 * so with no log it stays false and no checkbox is shown.
	 */
	private boolean isupdata;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set_opinion);
		btback = (Button) findViewById(R.id.murp_set_opinion_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Set_Opinion.this.finish();
			}
		});
		OpinionText = (TextView) findViewById(R.id.murp_set_opinion_title);
		OpinionText.setText("意见反馈");
		btsubmit = (Button) findViewById(R.id.murp_set_opinion_submit);
		btsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = etext.getText().toString();
				// Input made only of whitespace counts as empty and shows a prompt dialog instead
				// of sending.
				if (text == null || text.equals("") || text.trim().equals("")) {
					AlertDialog.Builder box = new AlertDialog.Builder(
							MURP_Set_Opinion.this);
					box.setMessage("请输入您的意见或建议,谢谢!");
					box.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					box.show();
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etext.getWindowToken(), 0);
					// The dialog is created once and reused on later submissions; refresh cancels
					// it.
					if(pd == null)
						pd = new MURP_Progress_Dialog(MURP_Set_Opinion.this);
					pd.setMessage("正在发送");
					pd.show();
					HashMap<String, String> tparam = new HashMap<String, String>();
					// getlog returns an empty string, not null, when the log is missing or
					// unreadable, so with isupdata true the payload still ends in "@" followed by
					// nothing.
					String content = getlog();
					if (content != null && isupdata) {
						// Feedback is the user's text, an "@" separator, then the log: "slow" with
						// log "E1" becomes "slow@E1", and without the log it is "slow@".
						tparam.put("Feedback", etext.getText().toString() + "@"
								+ content);
					} else {
						tparam.put("Feedback", etext.getText().toString() + "@");
					}
					MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SETFEEDBACK, tparam);
					MURP_Main_Service.newTask(task);
				}
			}
		});
		etext = (EditText) findViewById(R.id.murp_set_opinion_content);
		cue = (TextView) findViewById(R.id.murp_set_opinion_cue);
		cue.setText("我们将通过您的注册邮箱与您联系。如邮箱有变动，请及时在设置中修改邮箱。");
		cue.setTextColor(Color.BLACK);

		// The checkbox starts checked because isupdata is set to true just before it is built.
		if (isFileExists()) {
			isupdata = true;
			layout = (LinearLayout) findViewById(R.id.murp_set_opinion_choice);
			final CheckBox box = new CheckBox(this);
			box.setText("上传错误日志，有助我们解决您所遇到的问题。感谢您的理解与支持。");
			box.setTextColor(Color.BLACK);
			box.setChecked(isupdata);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Flips the flag on each change and writes it back to the box, so the checkbox
					// and isupdata stay in step.
					isupdata = !isupdata;
					box.setChecked(isupdata);
				}
			});
			layout.addView(box);
		}

		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	/**
	 * param[0] is a status code. -100 shows a failure toast, and 0 reads param[1], whose string
	 * form "true" means accepted; any other code only closes the dialog.
	 */
	@Override
	public void refresh(final Object... param) {
		if(pd != null)
			pd.cancel();
		switch ((Integer) param[0]) {
		case -100:
			Toast.makeText(this, "意见提交失败,请稍后再试!", 2000).show();
			break;
		case 0:
			String str = "";
			if (param[1].toString().equals("true")) {
				str += "已收录，感谢您的反馈。";
				// The log is deleted only after the server accepts, so a failed submission keeps
				// it for a later try.
				delfile();
			} else {
				str += "意见提交失败，请稍后再试。";
			}
			AlertDialog.Builder box = new AlertDialog.Builder(
					MURP_Set_Opinion.this);
			box.setTitle("温馨提示");
			box.setIcon(0);
			box.setMessage(str);
			box.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// The screen closes only when the user dismisses the dialog after a success;
					// after a failure the user stays on it to retry.
					if (param[1].toString().equals("true")) {
						MURP_Set_Opinion.this.finish();
					}
				}
			});
			box.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the whole crash log into one string with the lines joined and no separator, because
	 * readLine drops line endings. Unmounted storage, a missing file or a read error all give an
	 * empty string, and read errors are only printed.
	 */
	private String getlog() {
		String content = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String FolderPath = sdpath + "murp/crash/";
			String FileName = "crash.log";
			if (!isFileExists()) {
				Custom_Test.Log("读文件", "当前文件不存在..." + FolderPath, -1);
			} else {
				try {
					StringBuffer sb = new StringBuffer();
					File file = new File(FolderPath + FileName);
					BufferedReader br = new BufferedReader(new FileReader(file));
					String temp = null;
					while ((temp = br.readLine()) != null) {
						sb.append(temp);
					}
					br.close();
					content = sb.toString();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Custom_Test.Log("读文件", "SD卡不存在...", -1);
		}
		return content;
	}

	/**
	 * Logs through Custom_Test and returns false when the log file is absent.
	 */
	public boolean isFileExists() {
		String filePath = sdpath + "murp/crash/crash.log";
		File file = new File(filePath);
		if (!file.exists()) {
			Custom_Test.Log("读文件", "当前文件不存在..." + filePath, -1);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Deletes the crash log if it exists; the result of delete is not checked.
	 */
	public void delfile() {
		String FolderPath = sdpath + "murp/crash/";
		String FileName = "crash.log";
		File file = new File(FolderPath + FileName);
		if (isFileExists()) {
			file.delete();
		}
	}
}
