/*
 * Evaluation home screen with two fixed entries: teachers still to evaluate and teachers already
 * evaluated. The student number is read from the saved login data. A row click counts the click
 * under its own key and opens the matching screen, passing a title and "Xh". No request is sent,
 * so refresh has nothing to do.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.adapter.MURP_School_My_Evaluation_Adapter;

/**
 * 课程评价首页
 * 
 */
public class MURP_School_My_College_Evaluation extends ListActivity implements
		IMurpActivity {

	private MURP_School_My_Evaluation_Adapter adapter;

	private String Xh; // 学号

	private String title; // 标题

	private TextView tv;

	private Button btback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_classroom_layout);
		// init only builds the two fixed rows, so it can run before title and Xh are read.
		init();
		title = (String) getIntent().getSerializableExtra("title");
		// Passed on to both follow-up screens as the "Xh" extra.
		Xh = MURP_Save_Login_Data
				.get_StudentId(MURP_School_My_College_Evaluation.this);
		tv = (TextView) findViewById(R.id.clwidget93);
		tv.setText(title);
		btback = (Button) findViewById(R.id.school_content_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_My_College_Evaluation.this.finish();
			}
		});
		MURP_Main_Service.allActivity.add(MURP_School_My_College_Evaluation.this);
	}

	@Override
	public void init() {
		// 类别名称
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Row order sets the click positions: the first row is position 0 (pending), the second is
		// position 1 (done).
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", "待评测教师");
		list.add(map);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("name", "已评测教师");
		list.add(map2);
		adapter = new MURP_School_My_Evaluation_Adapter(this, list);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent;
		// Positions 0 and 1 are the only ones the two-row list can produce; any other position
		// starts nothing.
		switch (position) {
		case 0:
			// 待评测教师
			intent = new Intent(MURP_School_My_College_Evaluation.this,
					MURP_School_My_College_Evaluation_Class.class);
			// The click is counted before the screen starts, each entry under its own key.
			MURP_Click_Sum.Insert_Click("s_school_evaluation", this);
			intent.putExtra("title", "待评测课程");
			intent.putExtra("Xh", this.Xh);
			startActivity(intent);
			break;
		case 1:
			// 已评测教师
			intent = new Intent(MURP_School_My_College_Evaluation.this,
					MURP_School_My_College_AlreadyClass.class);
			MURP_Click_Sum.Insert_Click("s_school_alreadyclass", this);
			intent.putExtra("title", "已评测课程");
			intent.putExtra("Xh", this.Xh);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(MURP_School_My_College_Evaluation.this);
		this.finish();
	}
}
