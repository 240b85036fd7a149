/*
 * Shows a fixed four-row menu and opens one of two screens for each row. init fills the list
 * adapter with the four row texts. onListItemClick maps positions 0 to 3 to an intent, records a
 * click under a key through MURP_Click_Sum, then starts the screen with a title and a type extra.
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
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.ui.adapter.MURP_School_My_College_SemesterXK_Adapter;

/**
 * 教务系统，我的学院，选课界面
 */

public class MURP_School_My_College_SemesterXK extends ListActivity implements
		IMurpActivity {
	private TextView tv;
	private String title;
	private Button btback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_classroom_layout);
		// init only builds the adapter from constant texts, so running it before title is read
		// changes nothing.
		init();
		title = (String) this.getIntent().getSerializableExtra("title");

		tv = (TextView) this.findViewById(R.id.clwidget93);
		tv.setText(title);

		btback = (Button) this.findViewById(R.id.school_content_back);
		btback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Positions follow the row order in init. Rows 0 and 2 open
		// MURP_School_My_College_SemesterXK_Public_Send and rows 1 and 3 open
		// MURP_School_My_College_SemesterXK_Ok, with type 0 for the first pair and 1 for the
		// second. Any other position does nothing.
		switch (position) {
		case 0:
			Intent i = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			MURP_Click_Sum.Insert_Click("s_school_evaluation",
					this);
			i.putExtra("title", "体育课选课");
			i.putExtra("type", 0);
			startActivity(i);
			break;
		case 1:
			Intent i1 = new Intent(this,
					MURP_School_My_College_SemesterXK_Ok.class);
			MURP_Click_Sum.Insert_Click("s_school_alreadyclass",
					this);
			i1.putExtra("title", "体育课已选");
			i1.putExtra("type", 0);
			startActivity(i1);
			break;
		case 2:
			Intent ii = new Intent(this,
					MURP_School_My_College_SemesterXK_Public_Send.class);
			MURP_Click_Sum.Insert_Click(
					"s_School_My_College_SemesterXK_Public", this);
			ii.putExtra("title", "选修课");
			ii.putExtra("type", 1);
			startActivity(ii);
			break;
		case 3:
			Intent ii1 = new Intent(this,
					MURP_School_My_College_SemesterXK_Ok.class);
			MURP_Click_Sum.Insert_Click("s_school_alreadyclass",
					this);
			ii1.putExtra("title", "选修课已选");
			ii1.putExtra("type", 1);
			startActivity(ii1);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	@Override
	public void init() {
		// The order of these entries fixes the positions onListItemClick switches on, so
		// reordering them means reordering its cases too.
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itext", "体育课选课");
		myGroup.add(map);
		map = new HashMap<String, Object>();
		map.put("itext", "体育课已选");
		myGroup.add(map);
		map = new HashMap<String, Object>();
		map.put("itext", "选修课");
		myGroup.add(map);
		map = new HashMap<String, Object>();
		map.put("itext", "选修课已选");
		myGroup.add(map);
		MURP_School_My_College_SemesterXK_Adapter adapter = new MURP_School_My_College_SemesterXK_Adapter(
				this, myGroup);
		setListAdapter(adapter);
	}

	@Override
	public void refresh(Object... param) {

	}
}
