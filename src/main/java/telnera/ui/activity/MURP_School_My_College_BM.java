/*
 * Shows a fixed two-entry menu for project sign-up and sign-up lookup, built locally in init with
 * no server request, and opens the matching screen when a row is tapped. Row 0 starts
 * MURP_School_My_College_BM_List with type "0" and row 1 starts MURP_School_My_College_BM_OK with
 * type "1". The activity joins MURP_Main_Service.allActivity in onCreate and leaves it in
 * onDestroy; refresh is empty because nothing arrives asynchronously.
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

import telnera.logic.MURP_Main_Service;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_BM extends ListActivity implements
		IMurpActivity {

	public MURP_Progress_Dialog pd;// 进度条
	public ListView lessonListView;
	public Button btsend;// 发送短信
	public Button btreflash;// 刷新
	public Button btback;// 返回
	public TextView tv;// 标题
	public TextView result;// 发送结果
	public static final int REFRESH_CLASSROOM = 0x001e;// 刷新课程表handler
	public static final int REFRESH_CLASSROOMSMS = 0x001f;// 刷新课程表发送短信handler
	private String title;// 头部显示的文本

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.murp_school_my_college_bm_list);

		// 获取传递过来的数据
		title = (String) getIntent().getSerializableExtra("title");

		TextView tx = (TextView) this
				.findViewById(R.id.murp_school_my_college_bm_list_title);
		tx.setText(title);

		init();
		// 将当前activity加入activity组
		MURP_Main_Service.allActivity.add(MURP_School_My_College_BM.this);

		// 返回
		btback = (Button) findViewById(R.id.murp_school_my_college_bm_list_back);
		btback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish leads to onDestroy, which removes this activity from allActivity.
				finish();
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = null;
		// Positions follow the order the maps are added in init, so reordering the menu needs the
		// cases changed to match; any other position leaves intent null and nothing starts.
		switch (position) {
		case 0:
			intent = new Intent(this, MURP_School_My_College_BM_List.class);
			intent.putExtra("type", "0");
			break;
		case 1:
			intent = new Intent(this, MURP_School_My_College_BM_OK.class);
			intent.putExtra("type", "1");
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(MURP_School_My_College_BM.this);
		finish();
	}

	/**
	 * 初始化菜单列表
	 * */
	@Override
	public void init() {
		List<HashMap<String, String>> myGroup = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", "项目报名");
		myGroup.add(map);
		// A fresh map is needed per row; reusing the first one would put the same object in the
		// list twice and both rows would show the second name.
		map = new HashMap<String, String>();
		map.put("name", "已报名查询");
		myGroup.add(map);

		// The "name" key of each map fills the item layout's text view.
		ListAdapter adapter = new SimpleAdapter(this, myGroup,
		R.layout.murp_school_my_college_bm_list_item, new String[] { "name" },
		new int[] { R.id.murp_school_my_college_bm_list_item_text });
		

		setListAdapter(adapter);
	}




	@Override
	public void refresh(Object... param) {
	}

}
