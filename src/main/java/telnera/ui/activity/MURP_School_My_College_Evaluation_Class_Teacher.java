/*
 * Shows the teachers a student can evaluate for one class and hands the chosen one to the
 * submission screen. onResume calls init, which shows a progress dialog and queues a teacher-list
 * task with the student number and the class and lesson codes. refresh later receives the result
 * list, closes the dialog, and either binds the list or shows a toast chosen by errorCode. Tapping
 * a row copies that row's fields into Intent extras and turns its evaluation_index into the static
 * myGroup, which the submission screen reads when it is created.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Content;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_Evaluation_Teacher_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取教师列表
 * 
 */
public class MURP_School_My_College_Evaluation_Class_Teacher extends ListActivity implements IMurpActivity
{

	// 类成员
	private List<HashMap<String, Object>> list;// 容器
	private MURP_Progress_Dialog pd;// 对话框
	private MURP_School_My_Evaluation_Teacher_Adapter adapter;// is adapter

	private String Xh;
	private String jxb_code;
	private String lesson_code;
	private String title;

	private TextView maintitle;
	private Button btback;

	/**
	 * refresh reads this to pick the outcome of a finished task: 0 is success, -1 means nothing to
	 * evaluate or outside the evaluation period, and -2 and -3 mean network trouble.
	 */
	public static int errorCode;
	public static final String LIST_KEY = "com.cn.daming.ArrayList";
	/**
	 * Holds the evaluation items of the last tapped row, one map per item, and passes them to the
	 * submission screen through this static field.
	 */
	public static ArrayList<HashMap<String, Object>> myGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_classroom_layout);
		// Xh and the two codes read here become the task parameters in init.
		title = (String) this.getIntent().getSerializableExtra("title");
		Xh = (String) this.getIntent().getSerializableExtra("Xh");
		jxb_code = (String) this.getIntent().getSerializableExtra("jxb_code");
		lesson_code = (String) this.getIntent().getSerializableExtra(
				"lesson_code");

		maintitle = (TextView) findViewById(R.id.clwidget93);
		maintitle.setText(title);

		btback = (Button) findViewById(R.id.school_content_back);
		btback.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		// The activity is registered with the service's activity list here, and onDestroy removes
		// it again.
		MURP_Main_Service.allActivity.add(this);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this,
				MURP_School_My_College_Evaluation_Send.class);
		MURP_Click_Sum.Insert_Click("s_school_evaluation_send",
				MURP_School_My_College_Evaluation_Class_Teacher.this);// 统计点击次数
		SoapObject temp;
		intent.putExtra("Xh", Xh);
		// Each value is read from the tapped row and turned into a String with toString, so every
		// one of these keys must be present in the row map.
		intent.putExtra("term", list.get(position).get("term").toString());
		intent.putExtra("jxb_name", list.get(position).get("jxb_name")
				.toString());
		intent.putExtra("jxb_code", list.get(position).get("jxb_code")
				.toString());
		intent.putExtra("lesson_name", list.get(position).get("lesson_name")
				.toString());
		intent.putExtra("lesson_code", list.get(position).get("lesson_code")
				.toString());
		intent.putExtra("teacher_name", list.get(position).get("teacher_name")
				.toString());
		intent.putExtra("teacher_gh", list.get(position).get("teacher_gh")
				.toString());
		intent.putExtra("chapter", list.get(position).get("chapter").toString());
		intent.putExtra("plan_id", list.get(position).get("plan_id").toString());
		intent.putExtra("zc", list.get(position).get("zc").toString());
		intent.putExtra("tx", list.get(position).get("tx").toString());

		// The row's evaluation_index holds one child per evaluation item, and each non-null child
		// becomes a map in myGroup, with option1..option5 stored under Option1..Option5. For
		// example, an evaluation_index with five children, one of them null, yields four maps.
		temp = (SoapObject) list.get(position).get("evaluation_index");

		if (myGroup != null)
			myGroup.clear();
		myGroup = new ArrayList<HashMap<String, Object>>();

		int index = temp.getPropertyCount();

		for (int i = 0; i < index; i++)
		{
			SoapObject groupdetail = (SoapObject) temp.getProperty(i);
			if (groupdetail != null)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("id", groupdetail.getProperty("id").toString());
				map.put("weight", groupdetail.getProperty("weight").toString());
				map.put("dimension", groupdetail.getProperty("dimension")
						.toString());
				map.put("content", groupdetail.getProperty("content")
						.toString());

				map.put("Option1", groupdetail.getProperty("option1")
						.toString());
				map.put("Option2", groupdetail.getProperty("option2")
						.toString());
				map.put("Option3", groupdetail.getProperty("option3")
						.toString());
				map.put("Option4", groupdetail.getProperty("option4")
						.toString());
				map.put("Option5", groupdetail.getProperty("option5")
						.toString());
				myGroup.add(map);
			}
		}
		// The next screen is started only after myGroup is built, because it reads myGroup when it
		// is created.
		startActivity(intent);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// init runs on every resume, so the teacher list is requested again, including after
		// returning from the submission screen.
		init();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);// 从类中移除
		this.finish();
	}

	@Override
	public void init()
	{
		// One dialog is created and then reused across calls.
		if (pd == null)
		{
			pd = new MURP_Progress_Dialog(this);// 进度条开始
		}
		pd.setMessage("正在获取教师列表");
		pd.show();

		HashMap<String, String> tparam = new HashMap<String, String>();
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_Evaluation_Class_Teacher, tparam);

		tparam.put("Xh", Xh);
		tparam.put("jxb_code", jxb_code);
		tparam.put("lesson_code", lesson_code);

		MURP_Main_Service.newTask(task);

		// The download setting is read from saved content once, while ISDOWNLOAD still holds -1.
		if (MURP_Task.ISDOWNLOAD == -1)
		{
			MURP_Task.ISDOWNLOAD = Integer.parseInt(MURP_Save_Content
					.getisDownload(this));
		}
	}

	@Override
	public void refresh(Object... param)
	{
		// param[0] tells which kind of result arrived and param[1] carries the list. The list
		// field is replaced before any check, so it may become null.
		int index = ((Integer) param[0]).intValue();

		list = (List<HashMap<String, Object>>) param[1];
		if (pd != null)
		{
			pd.cancel();
		}

		switch (index)
		{
		// 0 marks a finished teacher-list request, and its outcome depends on errorCode.
		case 0:
			if (errorCode == 0)
			{
				if (list != null && list.size() > 0)
				{

					// The layout is set again and its title and back button are rebound before the
					// adapter is attached. This back button calls onDestroy, which finishes the
					// activity.
					setContentView(R.layout.murp_school_my_college_classroom_layout);
					maintitle = (TextView) findViewById(R.id.clwidget93);
					maintitle.setText(title);
					btback = (Button) findViewById(R.id.school_content_back);
					btback.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							onDestroy();
						}
					});

					adapter = new MURP_School_My_Evaluation_Teacher_Adapter(
							this, list);
					this.setListAdapter(adapter);
				}
				else
				{
					Toast.makeText(this, "暂无您的需评测数据，请稍后再试!", 5000).show();
				}
			}
			else if (errorCode == -1)
			{
				// Dropping the adapter empties a list shown from an earlier request.
				if (adapter != null)
				{
					adapter = null;
					this.setListAdapter(adapter);
				}
				Toast.makeText(this, "暂无待评测数据或不在评测期，请稍后再试!", 5000).show();
			}
			else if (errorCode == -2 || errorCode == -3)
			{
				if (adapter != null)
				{
					adapter = null;
					this.setListAdapter(adapter);
				}
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			break;
		// -100 reports a failed request.
		case -100:
			Toast.makeText(this, "网络不给力哦!", 5000).show();
			break;
		}
	}

}
