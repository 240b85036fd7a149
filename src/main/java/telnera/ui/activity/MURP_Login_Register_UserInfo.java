/*
 * Completes the user's profile on first login. An avatar is picked from the gallery, cropped to
 * 70×70, saved to the shared local avatar file and queued for upload, and the phone, e-mail and QQ
 * are submitted as a MURP_Task. Results come back through refresh: case 0 is the profile submit
 * and case 1 is the avatar upload. Once the server answers "true", the phone is saved locally and
 * the main screen opens. Back asks whether to exit instead of leaving this page.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Content;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_MD5;

/**
 * 首次登录：完善头像、手机、邮箱与QQ（任务62、122），完成后进入主界面
 */
public class MURP_Login_Register_UserInfo extends Activity implements IMurpActivity {

	private ProgressDialog pd;
	private ImageView avatar;
	private EditText phone;
	private EditText email;
	private EditText qq;
	/**
	 * Request codes for the gallery pick (0) and the crop (2). onActivityResult tells the two
	 * results apart by these values.
	 */
	private final int album = 0; // 相册识别码
	private final int crop = 2; // 裁剪识别码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_main_userinfo);
		avatar = (ImageView) findViewById(R.id.murp_default_avatar);
		phone = (EditText) findViewById(R.id.phonenum);
		email = (EditText) findViewById(R.id.email);
		qq = (EditText) findViewById(R.id.qq);
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_userinfo_avatar", MURP_Login_Register_UserInfo.this);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// The picked image returns with requestCode album and is passed on to
				// startPhotoZoom.
				startActivityForResult(Intent.createChooser(intent, "请选择图片"), album);
			}
		});
		Button btset = (Button) findViewById(R.id.btn_set);
		btset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mphone = phone.getText().toString().trim();
				String mail = email.getText().toString().trim();
				if (mphone.equals("")) {
					Toast.makeText(MURP_Login_Register_UserInfo.this, "请输入手机号码", 2000).show();
				} else if (!Pattern.matches("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$", mail)) {
					Toast.makeText(MURP_Login_Register_UserInfo.this, "邮箱地址格式错误", 2000).show();
				} else {
					// A single dialog is created on the first submit and reused; refresh case 0
					// cancels it.
					if (pd == null) {
						pd = new ProgressDialog(MURP_Login_Register_UserInfo.this);
					}
					pd.setMessage("正在提交用户信息");
					pd.show();
					HashMap<String, String> param = new HashMap<String, String>();
					// The service's numeric mcid is sent as a string, like every other value in
					// this map.
					param.put("mcid", Integer.toString(MURP_Main_Service.mcid));
					param.put("mphone", mphone);
					param.put("mail", mail);
					param.put("qq", qq.getText().toString().trim());
					MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SENDUSERINFO, param));
				}
			}
		});
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or crop returns here without any message.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == album && data.getData() != null) {
			startPhotoZoom(data.getData());
		} else if (requestCode == crop && data.getExtras() != null) {
			// The crop returns the bitmap inline under "data" because startPhotoZoom sets
			// return-data to true.
			Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
			// 与设置页面相同的头像文件：AvatarPath + MD5(umcid.jpg)
			String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getString(R.string.AvatarPath) + Custom_MD5.getMD5(MURP_Main_Service.umcid + ".jpg");
			try {
				File img = new File(filepath);
				// Creates the avatar folder when it is missing. Any exception while writing shows
				// the storage toast and skips both the preview and the upload.
				img.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(img);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (Exception e) {
				Toast.makeText(this, "无法读取你的SD存储卡", Toast.LENGTH_LONG).show();
				return;
			}
			avatar.setImageBitmap(bitmap);
			// The local head state is saved as "1" before the upload result is known. The task
			// gets the file path and the server file name <umcid>.jpg.
			MURP_Save_Content.saveHeadState(this, "1");
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("filepath", filepath);
			param.put("filename", MURP_Main_Service.umcid + ".jpg");
			MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_USERINFO_UPDATA_AVATAR, param));
		}
	}

	/**
	 * 裁剪为70×70的正方形，结果以requestCode 2返回
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 70);
		intent.putExtra("outputY", 70);
		intent.putExtra("return-data", true);
		// The cropped result comes back through onActivityResult with requestCode crop.
		startActivityForResult(intent, crop);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MURP_Main_Service.promptExit(this);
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

	@Override
	public void refresh(Object... param) {
		switch ((Integer) param[0]) {
		case 0:
			// 用户资料：返回"true"即完成，否则显示返回的文字
			if (pd != null)
				pd.cancel();
			if ("true".equals(param[1])) {
				MURP_Save_Content.savePhone(this, phone.getText().toString().trim());
				startActivity(new Intent(this, MURP_Main.class));
				MURP_Main_Service.allActivity.remove(this);
				finish();
			} else {
				// Any reply other than "true" is shown as the toast text itself, and the page
				// stays open.
				Toast.makeText(this, String.valueOf(param[1]), 2000).show();
			}
			break;
		case 1:
			// 头像上传
			if ((Boolean) param[1]) {
				Toast.makeText(this, "头像上传成功", 2000).show();
			} else {
				Toast.makeText(this, "头像上传失败，稍后会自动重试", 2000).show();
			}
			break;
		}
	}
}
