/*
 * Lists six fixed free-classroom time ranges; a tap records a click count and opens the content
 * screen for that range. init() fills the list from rows built in code. onListItemClick maps the
 * row position to a keyword and title and passes on the xqcode from this screen's own intent. The
 * screen adds itself to MURP_Main_Service.allActivity on create and removes itself on destroy.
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

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;

public class MURP_School_My_College_Classroom extends ListActivity implements
IMurpActivity{
	private TextView tv;
	private String xqcode;
	private Button btback;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_classroom_layout);
		// init() reads none of the intent extras, so it can run before title and xqcode are read.
		init();
		title=(String)getIntent().getSerializableExtra("title");
		// Passed unchanged to every content screen opened from this list; when the extra is absent
		// it is null and is passed on as null.
		xqcode=(String)getIntent().getSerializableExtra("xqcode");
		tv=(TextView) this.findViewById(R.id.clwidget93);
		tv.setText(title);
		btback=(Button) this.findViewById(R.id.school_content_back);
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
    	Intent intent=new Intent(MURP_School_My_College_Classroom.this,MURP_School_My_College_Classroom_Content.class);
    	switch (position){
    	case 0:
    		/**
    		 * 点击数统计
    		 */
    		MURP_Click_Sum.Insert_Click("s_school_classroomnextlesoon", MURP_School_My_College_Classroom.this);
    		intent.putExtra("keyword", "ClassroomNextlesoon");
    		intent.putExtra("title", "下节空闲教室");
    		break;
    	case 1:
    		MURP_Click_Sum.Insert_Click("s_school_classroomday", MURP_School_My_College_Classroom.this);
    		intent.putExtra("keyword", "ClassroomDay");
    		intent.putExtra("title", "全天空闲教室");
    		break;
    	case 2:
    		MURP_Click_Sum.Insert_Click("s_school_classroommorning", MURP_School_My_College_Classroom.this);
    		intent.putExtra("keyword", "ClassroomMorning");
    		intent.putExtra("title", "上午空闲教室");
    		break;
    	case 3:
    		MURP_Click_Sum.Insert_Click("s_school_classroomafternoon", MURP_School_My_College_Classroom.this);
    		intent.putExtra("keyword", "ClassroomAfternoon");
    		intent.putExtra("title", "下午空闲教室");
    		break;
    	case 4:
    		MURP_Click_Sum.Insert_Click("s_school_classroomnight", MURP_School_My_College_Classroom.this);
    		intent.putExtra("keyword", "ClassroomNight");
    		intent.putExtra("title", "晚上空闲教室");
    		break;
    	case 5:
    		MURP_Click_Sum.Insert_Click("s_school_classroomnextday", MURP_School_My_College_Classroom.this);
    		intent.putExtra("keyword", "ClassroomNextday");
    		intent.putExtra("title", "明天空闲教室");
    		break;
    	}
    	intent.putExtra("xqcode", xqcode);
    	startActivity(intent);
    }

	@Override
	public void refresh(Object... param) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}
	@Override
	public void init() {
		// Each map holds only the "name" key, which SimpleAdapter binds to the classroomless
		// TextView in each row layout.
		List<HashMap<String, String>> myGroup = new ArrayList<HashMap<String, String>>();

		HashMap<String,String> map0 = new HashMap<String,String>();
		map0.put("name", "下节空闲教室");
		myGroup.add(map0);

		HashMap<String,String> map = new HashMap<String,String>();
		map.put("name", "全天空闲教室");
		myGroup.add(map);
		
		HashMap<String,String> map2 = new HashMap<String,String>();
		map2.put("name", "上午空闲教室");
		myGroup.add(map2);
		
		HashMap<String,String> map3 = new HashMap<String,String>();
		map3.put("name", "下午空闲教室");
		myGroup.add(map3);
		
		HashMap<String,String> map4 = new HashMap<String,String>();
		map4.put("name", "晚上空闲教室");
		myGroup.add(map4);
		
		HashMap<String,String> map5 = new HashMap<String,String>();
		map5.put("name", "明天空闲教室");
		myGroup.add(map5);
  
        ListAdapter adapter = new SimpleAdapter(this, myGroup, R.layout.murp_school_my_college_classroom_one, 
        		 new String[] { "name" },new int[] { 
        		                 R.id.classroomless });
        
        this.setListAdapter(adapter);
	}
}
