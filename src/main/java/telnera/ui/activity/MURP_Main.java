/*
 * Main screen that hosts five tab pages as embedded activities through a LocalActivityManager,
 * with the user's avatar and a settings entry on top. onCreate first publishes the screen size and
 * today's date into static fields of MURP_Task for the tab pages, then builds the tabs and opens
 * the first one. Lifecycle calls are passed on to the manager so the embedded page follows this
 * activity. refresh handles an avatar change (0), the version check (1) and unread marks on the
 * notice and interflow tabs (-1 to -4). A version result of 1 shows an update dialog that cannot
 * be cancelled when the update is forced.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.Calendar;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_MD5;

/**
 * 主界面：头像、设置与五个页卡（日程、通知、交流、校园、新闻）
 */
public class MURP_Main extends Activity implements IMurpActivity {

	private LocalActivityManager manager = null;// View管理
	private FrameLayout content;// 页卡内容
	private TextView maintitle;
	private ImageView avatar;
	private Bitmap bitmap = null;// 头像
	/**
	 * The five radio buttons, in the same order as the tab arrays. currIndex is the tab whose icon
	 * is currently highlighted.
	 */
	private RadioButton[] tabs = new RadioButton[5];
	private int currIndex = 0;// 当前页卡编号

	// 页卡的Activity、标题、图标与点击量，顺序与radio_button0..4一致
	private final Class<?>[] tabClass = { MURP_School_Schedule.class, MURP_School_Notice.class,
			MURP_Interflow.class, MURP_School_My_College.class, MURP_School_News.class };
	private final int[] tabText = { R.string.main_schedule, R.string.main_message,
			R.string.main_interflow, R.string.main_college, R.string.main_news };
	private final int[] tabIcon = { R.drawable.icon_0_n, R.drawable.icon_1_n, R.drawable.icon_2_n,
			R.drawable.icon_3_n, R.drawable.icon_4_n };
	private final int[] tabIconOn = { R.drawable.icon_0_n_o, R.drawable.icon_1_n_o,
			R.drawable.icon_2_n_o, R.drawable.icon_3_n_o, R.drawable.icon_4_n_o };
	private final String[] tabClick = { "s_main_schedule", "s_main_notice", "s_main_interflow",
			"s_main_college", "s_main_news" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 屏幕尺寸与日期，页卡中的页面会读取
		DisplayMetrics dm = getResources().getDisplayMetrics();
		MURP_Task.screenWidth = dm.widthPixels;
		MURP_Task.screenHeight = dm.heightPixels;
		Calendar c = Calendar.getInstance();
		MURP_Task.mYear = c.get(Calendar.YEAR);
		// Calendar months start at 0, so adding 1 gives 1 to 12.
		MURP_Task.mMonth = c.get(Calendar.MONTH) + 1;
		MURP_Task.mDay = c.get(Calendar.DAY_OF_MONTH);

		setContentView(R.layout.murp_main);
		// true puts the manager in single mode, with one embedded activity resumed at a time.
		// dispatchCreate has to run with the saved state before the first startActivity in
		// showTab.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		content = (FrameLayout) findViewById(android.R.id.tabcontent);
		maintitle = (TextView) findViewById(R.id.maintitle);

		avatar = (ImageView) findViewById(R.id.murp_main_default_avatar);
		loadAvatar();
		View.OnClickListener setClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置页面读取"bitmap"，返回时带回新头像
				Intent intent = new Intent(MURP_Main.this, MURP_Set.class);
				Bundle bundle = new Bundle();
				// bitmap is still null when no local avatar could be decoded.
				bundle.putParcelable("bitmap", bitmap);
				intent.putExtras(bundle);
				// Request code 0. onActivityResult reloads the avatar on RESULT_OK whatever the
				// request code.
				startActivityForResult(intent, 0);
			}
		};
		avatar.setOnClickListener(setClick);
		((Button) findViewById(R.id.mainset)).setOnClickListener(setClick);

		int[] ids = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,
				R.id.radio_button3, R.id.radio_button4 };
		for (int i = 0; i < ids.length; i++) {
			tabs[i] = (RadioButton) findViewById(ids[i]);
		}
		RadioGroup radio = (RadioGroup) findViewById(R.id.main_radio);
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button id back to its tab index by comparing it with each
				// button's id.
				for (int i = 0; i < tabs.length; i++) {
					if (tabs[i].getId() == checkedId) {
						showTab(i);
					}
				}
			}
		});
		// currIndex is already 0, so both icon calls in showTab hit tab 0 and it ends highlighted.
		// This call also records a schedule-tab click on every start.
		showTab(0);
		MURP_Main_Service.allActivity.add(this);
		init();
	}

	/**
	 * 显示第index个页卡，页面由LocalActivityManager启动
	 */
	private void showTab(int index) {
		MURP_Click_Sum.Insert_Click(tabClick[index], this);
		// The old tab's icon is restored before the new one is highlighted. When index equals
		// currIndex, both calls hit the same button and the highlighted icon wins.
		tabs[currIndex].setCompoundDrawablesWithIntrinsicBounds(0, tabIcon[currIndex], 0, 0);
		tabs[index].setCompoundDrawablesWithIntrinsicBounds(0, tabIconOn[index], 0, 0);
		currIndex = index;
		maintitle.setText(tabText[index]);
		content.removeAllViews();
		// Each page is keyed by its class's simple name, and its window's decor view replaces
		// whatever the frame showed before.
		View v = manager.startActivity(tabClass[index].getSimpleName(),
				new Intent(this, tabClass[index])).getDecorView();
		content.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 读取本地头像（与设置页面保存的文件相同）
	 */
	private void loadAvatar() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ getString(R.string.AvatarPath) + Custom_MD5.getMD5(MURP_Main_Service.umcid + ".jpg");
		// decodeFile returns null for a missing or undecodable file; then the earlier bitmap and
		// image are kept.
		Bitmap b = BitmapFactory.decodeFile(path);
		if (b != null) {
			bitmap = b;
			avatar.setImageBitmap(bitmap);
		}
	}

	/**
	 * 页卡上的未读标记
	 */
	private void setBadge(int index, boolean on) {
		// A dot after the tab's title marks unread items, and off restores the plain title.
		tabs[index].setText(getString(tabText[index]) + (on ? "●" : ""));
	}

	@Override
	public void init() {
		// 检查客户端版本
		MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_VER_UPDATESTATE, new HashMap<String, Object>()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			loadAvatar();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
		MURP_Task.className = "MURP_Main";
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the embedded activities are finishing along with
		// this one.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		manager.dispatchDestroy(isFinishing());
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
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
	public void refresh(Object... param) {
		switch ((Integer) param[0]) {
		case 0:
			// 头像已更换
			loadAvatar();
			break;
		case 1:
			// 1表示服务器返回了新版本信息
			if (param[1] != null && (Integer) param[1] == 1) {
				showUpdate();
			}
			break;
		// -1 and -2 set and clear the mark on tab 2 (interflow); -3 and -4 do the same on tab 1
		// (notice).
		case -1:
			setBadge(2, true);
			break;
		case -2:
			setBadge(2, false);
			break;
		case -3:
			setBadge(1, true);
			break;
		case -4:
			setBadge(1, false);
			break;
		}
	}

	/**
	 * 版本更新提示；强制更新时只能更新或退出
	 */
	private void showUpdate() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(R.string.ver_update);
		// The message joins the prompt with the version number and details kept in MURP_Task's
		// static fields, one per line.
		ab.setMessage(getString(R.string.ver_updatebox) + "\n" + MURP_Task.verNum + "\n"
				+ MURP_Task.verInfo);
		ab.setPositiveButton(R.string.ver_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MURP_Task.verPath)));
			}
		});
		// When verForce is "1", the dialog cannot be cancelled and its negative button exits the
		// app. Otherwise the negative button only closes the dialog.
		if ("1".equals(MURP_Task.verForce)) {
			ab.setCancelable(false);
			ab.setNegativeButton(R.string.ver_updateexit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MURP_Main_Service.exitApp(MURP_Main.this);
				}
			});
		} else {
			ab.setNegativeButton(R.string.ver_updatecancelbtn, null);
		}
		ab.show();
	}
}
