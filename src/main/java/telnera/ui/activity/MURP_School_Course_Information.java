/*
 * Shows one course's details from intent extras and links to the group chat, the teacher chat and
 * the course schedule. onCreate fills the text views, queues a task to download the teacher's
 * avatar and wires four buttons. Before opening a chat, the chat and ask buttons mark matching
 * messages as read in the local SQLite tables. The schedule button shows a progress dialog and
 * queues a task keyed by kcid. refresh then either sets the avatar (index 0), builds the schedule
 * text into a dialog (index 1) or reports a failure (index -100). The activity is registered in
 * MURP_Main_Service.allActivity for its lifetime.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_Course_Information extends Activity implements IMurpActivity {
	public static int errorCode=0;
	private String lesson;
	private String begintime;
	private String classroom;
	private String kcid;
	private String teacher;
	private String weeknum;
	private String bid;
	private String bname;
	private TextView courseInformationTitle;
	private ImageView course_information_detailed_img;
	private TextView course_information_detailed_title;
	private ImageView course_information_detailed_course_img;
	private TextView course_information_detailed_course_title;
	private TextView course_information_detailed_course_content;
	private ImageView course_information_detailed_teacher_img;
	private TextView course_information_detailed_teacher_title;
	private TextView course_information_detailed_teacher_content;
	private ImageView course_information_detailed_plan_img;
	private TextView course_information_detailed_plan_title;
	private TextView course_information_detailed_plan_content;
	private ImageView course_information_teacher_avatar;
	private TextView course_information_teacher_name;
	private Button course_information_chat;
	private Button course_information_classSchedule;
	private Button course_information_ask;
	private Button btback;

	/**
	 * Read from the "extend3" extra. It names the avatar file, filters the teacher's personal
	 * messages and is passed as mcid to the personal chat.
	 */
	private String teacherid;
	/**
	 * Created only when the schedule button is first pressed. The refresh paths check it for null
	 * because a result can arrive before any press.
	 */
	private MURP_Progress_Dialog pd;
	private NotificationManager messageNotificationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.lesson = (String) getIntent().getSerializableExtra("lesson");
		this.begintime = (String) getIntent().getSerializableExtra("begintime");
		this.classroom = (String) getIntent().getSerializableExtra("classroom");
		this.kcid = (String) getIntent().getSerializableExtra("kcid");
		this.teacher = (String) getIntent().getSerializableExtra("teacher");
		this.weeknum = (String) getIntent().getSerializableExtra("weeknum");
		this.bid = (String)getIntent().getSerializableExtra("bid");
		this.bname = (String)getIntent().getSerializableExtra("bname");
		this.teacherid = (String) getIntent()
				.getSerializableExtra("extend3");
		setContentView(R.layout.murp_school_course_information_layout);

		this.courseInformationTitle = (TextView) this
				.findViewById(R.id.course_information_title_text);
		this.courseInformationTitle.setText(lesson);

		this.course_information_detailed_img = (ImageView) this
				.findViewById(R.id.course_information_detailed_img);
		this.course_information_detailed_img
				.setBackgroundResource(R.drawable.detailed_icon);

		this.course_information_detailed_title = (TextView) this
				.findViewById(R.id.course_information_detailed_title);
		this.course_information_detailed_title.setText("教学班信息");

		this.course_information_detailed_course_img = (ImageView) this
				.findViewById(R.id.course_information_detailed_course_img);
		this.course_information_detailed_course_img
				.setBackgroundResource(R.drawable.detailed_course);

		this.course_information_detailed_course_title = (TextView) this
				.findViewById(R.id.course_information_detailed_course_title);
		this.course_information_detailed_course_title.setText("课程");

		this.course_information_detailed_course_content = (TextView) this
				.findViewById(R.id.course_information_detailed_course_content);
		this.course_information_detailed_course_content.setText(lesson);

		this.course_information_detailed_teacher_img = (ImageView) this
				.findViewById(R.id.course_information_detailed_teacher_img);
		this.course_information_detailed_teacher_img
				.setBackgroundResource(R.drawable.detailed_teacher);
		this.course_information_detailed_teacher_title = (TextView) this
				.findViewById(R.id.course_information_detailed_teacher_title);
		this.course_information_detailed_teacher_title.setText("教师");
		this.course_information_detailed_teacher_content = (TextView) this
				.findViewById(R.id.course_information_detailed_teacher_content);
		this.course_information_detailed_teacher_content.setText(teacher);
		this.course_information_detailed_plan_img = (ImageView) this
				.findViewById(R.id.course_information_detailed_plan_img);
		this.course_information_detailed_plan_img
				.setBackgroundResource(R.drawable.detailed_plan);
		this.course_information_detailed_plan_title = (TextView) this
				.findViewById(R.id.course_information_detailed_plan_title);
		this.course_information_detailed_plan_title.setText("安排");
		this.course_information_detailed_plan_content = (TextView) this
				.findViewById(R.id.course_information_detailed_plan_content);
		// The three plan values are joined on separate lines. For example, begintime "08:00",
		// classroom "A101" and weeknum "1-16" give three labelled lines. A missing extra appears
		// as the text "null".
		this.course_information_detailed_plan_content.setText("开始时间:"
				+ begintime + "\n地点:" + classroom + "\n教学周:"
				+ weeknum);
		this.course_information_teacher_avatar = (ImageView) this
				.findViewById(R.id.course_information_teacher_avatar);
		this.course_information_teacher_avatar
				.setBackgroundResource(R.drawable.default_avatar);
		HashMap<String, String> tparam = new HashMap<String, String>();
		// With teacherid "42", the URL ends in "head/42.jpg" and the filename is "42.jpg". The
		// downloaded drawable returns through refresh case 0.
		tparam.put("imageUrl", MURP_Save_Login_Data.getUip(this) + "head/" + teacherid + ".jpg");
		tparam.put("filename", teacherid + ".jpg");
		// task 104 downloads the teacher's avatar
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_INFORMATION_UPDATA_AVATAR, tparam);
		MURP_Main_Service.newTask(task);
		this.course_information_teacher_name = (TextView) this
				.findViewById(R.id.course_information_teacher_name);
		this.course_information_teacher_name.setText(this.teacher);
		this.course_information_chat = (Button) this
				.findViewById(R.id.course_information_chat);
		this.course_information_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageNotificationManager.cancel(1);
				String UserName = null;
				// Any failure in these steps, including a parse or SQL error, is only logged.
				// UserName then stays null and the toast branch below runs.
				try {
					SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_School_Course_Information.this);
					String sql = "update murp_groupbase set msgcount = 0  where bid = "
							+ Integer.parseInt(bid);
					db.execSQL(sql);
					SQLiteDatabase db1 = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_School_Course_Information.this);
					String sql1 = "update murp_messagecontent set isread=1 where groupid=?";
					db1.execSQL(sql1, new Object[] { bid });
					String sql2 = "select username from murp_groupbase where bid=" + Integer.parseInt(bid);
					Cursor cursor1 = db1.rawQuery(sql2, null);
					// The loop walks every matching row, so if several rows share this bid, the
					// last username wins.
					if (cursor1.getCount() > 0) {
						int username = cursor1.getColumnIndex("username");
						cursor1.moveToFirst();
						while (!cursor1.isAfterLast()) {
							UserName = cursor1.getString(username)
									.toString();
							cursor1.moveToNext();
						}
					}
					cursor1.close();
				} catch (Exception e) {
					Custom_Test.Log("当前页面群组回执报错 = ", e.toString());
				}
				// The group chat opens only with a non-empty bid and a username found in
				// murp_groupbase. Otherwise the user is told the group is not synced yet.
				if (bid != null && !bid.equals("") && UserName != null && !UserName.equals("")) {
					Intent intent1 = new Intent();
					intent1.putExtra("mbid", bid);
					intent1.putExtra("bname", bname);
					intent1.putExtra("username", UserName);
					intent1.setClass(
							MURP_School_Course_Information.this,
							MURP_Interflow_From_Group.class);
					MURP_Click_Sum.Insert_Click("s_school_course_information_to_group", MURP_School_Course_Information.this);
					startActivity(intent1);
				} else {
					Toast.makeText(MURP_School_Course_Information.this, "群组尚未同步,请二十四小时之后进入学习交流中下拉刷新群组,再进行尝试!",
							5000).show();
				}
			}
		});
		this.course_information_classSchedule = (Button) this
				.findViewById(R.id.course_information_classSchedule);
		this.course_information_classSchedule
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// One progress dialog is reused. refresh case 1 and case -100 cancel it.
						if (pd == null) {
							pd = new MURP_Progress_Dialog(MURP_School_Course_Information.this);      
						}
						// The schedule result comes back through refresh case 1, or case -100 on
						// failure.
						pd.setMessage("正在课程进度表");
						pd.show();
						HashMap<String, String> tparam = new HashMap<String, String>();
						tparam.put("kcid", kcid);
						// task 138 loads the course progress schedule
						MURP_Task task = new MURP_Task(MURP_Task.mURPTask_TODAY_TIMETABLE_CLASS_SCHEDULE, tparam);
						MURP_Main_Service.newTask(task);
					}

				});
		this.course_information_ask = (Button) this
				.findViewById(R.id.course_information_ask);
		this.course_information_ask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageNotificationManager.cancel(0);
				try {
					// The group's unread count is cleared here too, not just in the chat handler.
					SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_School_Course_Information.this);
					String sql = "update murp_groupbase set msgcount = 0  where bid = "
							+ Integer.parseInt(bid);
					db.execSQL(sql);
					SQLiteDatabase db1 = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_School_Course_Information.this);
					String sql1 = "update murp_messagecontent set isread=1 where messagetype='person' and sendumcid=?";
					// The teacher's personal messages are marked read, while the group button
					// matches groupid.
					db1.execSQL(sql1, new Object[] { teacherid });
				} catch (Exception e) {
					Custom_Test.Log("当前页面群组回执报错 = ", e.toString());
				}
				// The personal chat opens even if the database steps above failed, because nothing
				// here depends on their result.
				Intent intent1 = new Intent();
				intent1.putExtra("mcid", teacherid);
				intent1.putExtra("cname", teacher);
				intent1.setClass(MURP_School_Course_Information.this,
						MURP_Interflow_From_Personal.class);
				MURP_Click_Sum.Insert_Click("s_school_course_information_to_personal", MURP_School_Course_Information.this);
				startActivity(intent1);
			}

		});
		this.btback = (Button) this.findViewById(R.id.course_information_back);
		this.btback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MURP_School_Course_Information.this.finish();

			}
		});
		MURP_Main_Service.allActivity.add(this);
		// The click handlers use this manager, and it is set at the end of onCreate, before any
		// click can be handled.
		messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void init() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}
	@Override
	public void refresh(Object... param) {
		// param[0] selects the result kind, and param[1] is a Drawable for case 0 or a list of
		// maps for case 1.
		int index = (Integer) param[0];
		
		switch (index) {
		case 0:
			// The view is looked up again before use. When the drawable is null, the default
			// avatar stays.
			course_information_teacher_avatar = (ImageView) this
					.findViewById(R.id.course_information_teacher_avatar);
			Drawable bitmap = (Drawable) param[1];
			if (course_information_teacher_avatar != null && bitmap != null) {
				course_information_teacher_avatar.setBackgroundDrawable(bitmap);
			} else {
				course_information_teacher_avatar
						.setBackgroundResource(R.drawable.default_avatar);
			}
			break;
		case 1:
			if (pd != null) {
				pd.cancel();
			}
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			// For a null or empty list, the toast shows and the dialog below still opens, with
			// empty text.
			if (list==null||list.size()==0){
				Toast.makeText(this, "暂无课程进度详情!", 5000).show();
					}
			String s = "";
			// A single row whose Lesson equals the placeholder text is shown alone, with no
			// chapter formatting.
			if (list!=null&&list.size() == 1
					&& list.get(0).get("Lesson").equals("暂无数据")) {
				s = list.get(0).get("Lesson").toString();
			} else if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// Each row adds four lines. For example, Occupancy 3, Lesson "Intro" and
					// Endtime "Week 5" give a chapter-3 heading, "Intro", "Week 5" and a dashed
					// separator.
					s = s + "第" + list.get(i).get("Occupancy") + "章\n"
							+ list.get(i).get("Lesson") + "\n"
							+ list.get(i).get("Endtime") + "\n-----------------\n";
				}
			}
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			// The custom layout is set on the window after show(), so it replaces the content the
			// AlertDialog installs when shown.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.semesterxk_dialog);
			TextView semesterxk_alert_dialog_title = (TextView) window
					.findViewById(R.id.semesterxk_dialog_title);
			semesterxk_alert_dialog_title.setText("课程进度表");
			TextView semesterxk_alert_dialog_xkkh = (TextView) window
					.findViewById(R.id.semesterxk_dialog_xkkh);
			semesterxk_alert_dialog_xkkh.setText(s);
			LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window
					.findViewById(R.id.semesterxk_dialog_ok);

			TextView semesterxk_alert_dialog_ok_text = (TextView) window
					.findViewById(R.id.semesterxk_dialog_ok_text);
			semesterxk_alert_dialog_ok_text.setText("确定");
			semesterxk_alert_dialog_ok_text.setTextColor(0xffffffff);
			
			// The OK area only closes the dialog. The text stays in local variables and is not
			// kept.
			semesterxk_alert_dialog_ok.setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dlg.cancel();
						}
					});
			
			break;
			
			case -100:
				// The progress dialog is dismissed on failure too, so it does not stay on screen.
				if (pd != null) {
					pd.cancel();
				}
				Toast.makeText(this, "暂无课程进度详情!", 5000).show();
			break;
		}
	}
}
