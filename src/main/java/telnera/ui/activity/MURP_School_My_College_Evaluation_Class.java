/*
 * Lists the courses the student given by the "Xh" extra has yet to evaluate. Each onResume runs
 * init, which shows a progress dialog and sends an evaluation-class task carrying Xh. refresh
 * closes the dialog and, on success, rebuilds the layout and binds each row's lesson_name into the
 * list. A row click opens the teacher list with that row's jxb_code and lesson_code, plus Xh.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 选择评价课程
 * 
 */
public class MURP_School_My_College_Evaluation_Class extends ListActivity
		implements IMurpActivity {

	/**
	 * Public and static, read by refresh: 0 means success, -1 means no data or outside the
	 * evaluation period, and -2 or -3 means a network problem.
	 */
	public static int errorCode = 0;

	/**
	 * The rows of the list on screen, kept so a list click can read the row's jxb_code and
	 * lesson_code.
	 */
	private List<HashMap<String, Object>> list; // 数据

	private ListAdapter adapter; // 适配器

	private TextView maintitle; // 标题

	private MURP_Progress_Dialog pd;

	private Button btback;

	private String Xh; // 学号

	private String title; // 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_classroom_layout);
		title = (String) getIntent().getSerializableExtra("title");
		Xh = (String) getIntent().getSerializableExtra("Xh");
		maintitle = (TextView) findViewById(R.id.clwidget93);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.school_content_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_My_College_Evaluation_Class.this.finish();
			}
		});
		MURP_Main_Service.allActivity
				.add(MURP_School_My_College_Evaluation_Class.this);
	}

	@Override
	public void init() {
		// 初始化进度框
		if (pd == null)
			pd = new MURP_Progress_Dialog(this);
		pd.setMessage("正在获取课程列表");
		pd.show();
		HashMap<String, String> tparam = new HashMap<String, String>();
		MURP_Task ptask = new MURP_Task(MURP_Task.mURPTask_Evaluation_Class, tparam); // 按学号获取未评测课程
		// The key is put into the same map object that was handed to the task just above.
		tparam.put("Xh", Xh);
		MURP_Main_Service.newTask(ptask);
	}

	@Override
	public void refresh(Object... param) {
		int m = (Integer) param[0];
		// The stored rows are replaced only together with the adapter below, so a null or empty
		// reply leaves the rows on screen and their data in step.
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
		// The dialog is cancelled before any branch, so it closes for every result type and error
		// code.
		if (pd != null)
			pd.cancel();
		switch (m) {
		case 0:
			if (errorCode == 0) {
				if (list != null && list.size() > 0) {
					// The layout is set again, so the title and back button are new views and are
					// looked up and wired again.
					setContentView(R.layout.murp_school_my_college_classroom_layout);
					maintitle = (TextView) findViewById(R.id.clwidget93);
					maintitle.setText(title);
					btback = (Button) findViewById(R.id.school_content_back);
					btback.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MURP_School_My_College_Evaluation_Class.this.finish();
						}
					});
					// Rows are stored only together with the new adapter, so list positions and
					// stored rows match.
					this.list = list;
					adapter = new SimpleAdapter(this, list,
							R.layout.murp_school_my_college_evaluation_class,
							new String[] { "lesson_name" }, new int[] { R.id.evaluation_class });
					setListAdapter(adapter);
				} else
					Toast.makeText(this, "暂无您的需评测数据，请稍后再试!", 5000).show();
			} else if (errorCode == -1) {
				Toast.makeText(this, "暂无数据或不在评测期，请稍后再试!", 5000).show();
			} else if (errorCode == -2 || errorCode == -3) {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			break;
		// A failed request gets the same network toast as error codes -2 and -3.
		case -100:
			Toast.makeText(this, "网络不给力哦!", 5000).show();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// init runs on every resume, so returning from the teacher list reloads the course list.
		init();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(
				MURP_School_My_College_Evaluation_Class.this,
				MURP_School_My_College_Evaluation_Class_Teacher.class);
		MURP_Click_Sum.Insert_Click("s_school_evaluation_class", this);
		// The click position indexes the stored rows; for example, position 2 reads the third
		// row's jxb_code and lesson_code.
		intent.putExtra("jxb_code", list.get(position).get("jxb_code")
				.toString());
		intent.putExtra("lesson_code", list.get(position).get("lesson_code")
				.toString());
		intent.putExtra("Xh", Xh);
		intent.putExtra("title", "教师列表");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed from the shared allActivity list, the reverse of the add in onCreate.
		MURP_Main_Service.allActivity
				.remove(MURP_School_My_College_Evaluation_Class.this);
		this.finish();
	}
}
