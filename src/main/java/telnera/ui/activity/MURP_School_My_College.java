/*
 * Builds a home screen with two menu grids inside a MURP_School_My_Collegel_Layout. Messages sent
 * through the handler the layout is given switch which of two indicator images is enabled. Each
 * grid is filled from icon and label maps through a SimpleAdapter. A tap is dispatched by its
 * position: it usually records a click key through MURP_Click_Sum and starts the matching
 * activity. The activity adds itself to MURP_Main_Service.allActivity only when no instance of
 * this class is already listed. The back key asks MURP_Main_Service.promptExit instead of closing.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.ui.view.MURP_School_My_Collegel_Layout;

/**
 * 校园首页。
 * 
 * 
 */
public class MURP_School_My_College extends Activity implements IMurpActivity {
	private ImageView image0;
	private ImageView image1;
	private MURP_School_My_Collegel_Layout myScrollLayout;
	/**
	 * Code of the last tapped item: 0–8 for the first grid, 10–16 for the second, -100 before any
	 * tap. It is written here but never read.
	 */
	Integer type = -100;
	/**
	 * Message 0 disables image0 and enables image1, and message 1 does the reverse. Any other what
	 * value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				image0
						.setEnabled(false);

				image1
						.setEnabled(true);

				break;

			case 1:
				image0
						.setEnabled(true);

				image1
						.setEnabled(false);

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college);
		myScrollLayout = (MURP_School_My_Collegel_Layout) findViewById(R.id.murpeduLayout);
		myScrollLayout.setHandler(handler);
		image0 = (ImageView) findViewById(R.id.murpeduimage0);
		image1 = (ImageView) findViewById(R.id.murpeduimage1);
		// Starts in the same state that message 0 produces.
		image0.setEnabled(false);

		GridView gridview = (GridView) findViewById(R.id.murpeduMenuGrid0);
		// The order in which maps are added fixes each item's position. The click switch below
		// depends on it, so inserting an item shifts every later case.
		ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map0 = new HashMap<String, Object>();
		map0.put("ItemImage", R.drawable.gridimgraduate);
		map0.put("ItemText", "我的校历");
		meumList.add(map0);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.gridimstudystate);
		map1.put("ItemText", "学习状态");
		meumList.add(map1);

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.grideduplannextlesson);
		map7.put("ItemText", "下学期课");
		meumList.add(map7);

		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemImage", R.drawable.grideduplanmark);
		map8.put("ItemText", "我的成绩");
		meumList.add(map8);

		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("ItemImage", R.drawable.grideduplanexam);
		map9.put("ItemText", "考试安排");
		meumList.add(map9);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.grideduplanclassroom);
		map2.put("ItemText", "空闲教室");
		meumList.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.grideduplanbm);
		map3.put("ItemText", "项目报名");
		meumList.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.grideduplanxk);
		map4.put("ItemText", "空中选课");
		meumList.add(map4);

		HashMap<String, Object> map10 = new HashMap<String, Object>();
		map10.put("ItemImage", R.drawable.gridimabroad);
		map10.put("ItemText", "学校电话");
		meumList.add(map10);

		SimpleAdapter saMenuItem = new SimpleAdapter(this, meumList,// 数据来源
				R.layout.murp_school_my_college_item,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// ImageItem的XML文件里面的一个ImageView和一个TextView的ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示

		gridview.setAdapter(saMenuItem);

		// 添加消息处理
		gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, // 当前的GridView,即父视图
							View view, // View:当前被选中的单元格
							int position,// 当前的位置
							long id) {// 当前的id

						// Position maps directly to a target. For example, 3 records
						// "s_school_mark" and opens MURP_School_My_Records with keyword "Mark".
						type = position;
						Intent intent = null;

						switch (position) {
						case 0:
							MURP_Click_Sum.Insert_Click("s_school_calendar",  MURP_School_My_College.this);
							intent = new Intent(MURP_School_My_College.this,
									MURP_School_Calendar.class);
							intent.putExtra("title", "我的校历");
							break;
						case 1:
							MURP_Click_Sum.Insert_Click("s_school_studystate",  MURP_School_My_College.this);
							intent = new Intent(MURP_School_My_College.this,
									MURP_School_My_College_Content.class);
							intent.putExtra("keyword", "StudyState");
							intent.putExtra("type", position);
							intent.putExtra("title", "学习状态");
							break;
						case 2:
							MURP_Click_Sum.Insert_Click("s_school_nexttermylesson",  MURP_School_My_College.this);
							intent = new Intent(MURP_School_My_College.this,
									MURP_School_My_College_Next_Semester.class);
							intent.putExtra("keyword", "NexttermyLesson");
							intent.putExtra("type", position);
							intent.putExtra("title", "下学期课");
							break;

						case 3:
							MURP_Click_Sum.Insert_Click("s_school_mark",  MURP_School_My_College.this);
							intent = new Intent(MURP_School_My_College.this,
									MURP_School_My_Records.class);
							
							intent.putExtra("keyword", "Mark");
							intent.putExtra("title", "我的成绩");
							break;

						case 4:
							MURP_Click_Sum.Insert_Click("s_school_exam",  MURP_School_My_College.this);
							intent = new Intent(MURP_School_My_College.this,
									MURP_School_My_College_Content.class);
							intent.putExtra("keyword", "Exam");
							intent.putExtra("type", position);
							intent.putExtra("title", "考试安排");
							break;
						// The classroom item starts its activity without recording a click and
						// without extras.
						case 5:

							intent = new Intent(MURP_School_My_College.this,
									MURP_School_My_College_Classroom_Regional.class);

							break;
						case 6:
							MURP_Click_Sum.Insert_Click("s_school_bm",  MURP_School_My_College.this);
							intent = new Intent(MURP_School_My_College.this,
									MURP_School_My_College_BM.class);
							break;
						case 7:
							MURP_Click_Sum.Insert_Click("s_school_xk",  MURP_School_My_College.this);
							// This item only records the click and shows a toast. intent stays
							// null, so nothing is started.
							Toast.makeText(MURP_School_My_College.this,
									"暂未开通，敬请期待！", 2000).show();
							break;
						case 8:
							MURP_Click_Sum.Insert_Click("s_school_getdeptphonebypage_s",  MURP_School_My_College.this);
							intent = new Intent(MURP_School_My_College.this,
									MURP_School_Phone.class);
							break;

						}
						// The null check covers the toast-only item and any position without a
						// case.
						if (null != intent)
							startActivity(intent);
					}
				});

		GridView gridview1 = (GridView) findViewById(R.id.murpeduMenuGrid1);
		ArrayList<HashMap<String, Object>> meumList1 = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map11 = new HashMap<String, Object>();
		map11.put("ItemImage", R.drawable.grideduplanschedule);
		map11.put("ItemText", "办事指南");
		meumList1.add(map11);

		HashMap<String, Object> map12 = new HashMap<String, Object>();
		map12.put("ItemImage", R.drawable.gridclweather);
		map12.put("ItemText", "我在哪");
		meumList1.add(map12);
		HashMap<String, Object> map13 = new HashMap<String, Object>();
		map13.put("ItemImage", R.drawable.gridcllogin);
		map13.put("ItemText", "去学校");
		meumList1.add(map13);

		HashMap<String, Object> map14 = new HashMap<String, Object>();
		map14.put("ItemImage", R.drawable.gridclbus);
		map14.put("ItemText", "公交路线");
		meumList1.add(map14);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.gridclcate);
		map5.put("ItemText", "周边美食");
		meumList1.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemImage", R.drawable.gridclgp);
		map6.put("ItemText", "周边购物");
		meumList1.add(map6);
		HashMap<String, Object> map15 = new HashMap<String, Object>();
		map15.put("ItemImage", R.drawable.gridclchanger);
		map15.put("ItemText", "周边休闲");
		meumList1.add(map15);

		SimpleAdapter saMenuItem1 = new SimpleAdapter(this, meumList1,// 数据来源
				R.layout.murp_school_my_college_item,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// ImageItem的XML文件里面的一个ImageView和一个TextView的ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示

		gridview1.setAdapter(saMenuItem1);

		// 添加消息处理
		gridview1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, // 当前的GridView,即父视图
							View view, // View:当前被选中的单元格
							int position,// 当前的位置
							long id) {// 当前的id

						// Adding 10 keeps second-grid codes apart from first-grid ones. Position 0
						// becomes 10 and opens MURP_School_Guide.
						type = position + 10;
						Intent intent = null;

						switch (type) {
						case 10:
							// Same click key as MURP_School_Guide records when a guide entry is
							// tapped.
							MURP_Click_Sum.Insert_Click("s_school_guide",  MURP_School_My_College.this);
							intent = new Intent(MURP_School_My_College.this,
									MURP_School_Guide.class);
							intent.putExtra("title", "办事指南");
							break;
						case 11:
							MURP_Click_Sum.Insert_Click("s_school_where",  MURP_School_My_College.this);

							intent = new Intent(MURP_School_My_College.this,
									MURP_School_My_College_Map_Location.class);

							break;
						case 12:
							MURP_Click_Sum.Insert_Click("s_school_goschool",  MURP_School_My_College.this);
							intent = new Intent(
									MURP_School_My_College.this,
									MURP_School_My_College_Map_Go_School_Address.class);
							break;
						case 13:
							MURP_Click_Sum.Insert_Click("s_school_bus",  MURP_School_My_College.this);
							intent = new Intent(MURP_School_My_College.this,
									MURP_School_My_College_Map_Bus.class);
							break;
						case 14:
							MURP_Click_Sum.Insert_Click("s_school_food",  MURP_School_My_College.this);
							intent = new Intent(
									MURP_School_My_College.this,
									MURP_School_My_College_Map_Cate_List.class);
							break;
						case 15:
							MURP_Click_Sum.Insert_Click("s_school_shopping",  MURP_School_My_College.this);
							intent = new Intent(
									MURP_School_My_College.this,
									MURP_School_My_College_Map_Buy_List.class);
							break;
						case 16:
							MURP_Click_Sum.Insert_Click("s_school_peripheralleisure",  MURP_School_My_College.this);
							intent = new Intent(
									MURP_School_My_College.this,
									MURP_School_My_College_Map_Free_List.class);
							break;

						}
						if (null != intent)
							startActivity(intent);
					}
				});

		// Matching by class name stops a second instance of this screen from being added while
		// another is still listed.
		boolean listed = false;
		for (Activity ac : MURP_Main_Service.allActivity) {
			if (ac.getClass().getName().equals(MURP_School_My_College.class.getName())) {
				listed = true;
			}
		}
		if (!listed) {
			MURP_Main_Service.allActivity.add(this);
		}

	}

	@Override
	protected void onDestroy() {

		// Leaves the shared list before the system teardown in super.onDestroy.
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	/**
	 * Required by IMurpActivity. This screen has nothing to load.
	 */
	@Override
	public void init() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handed to promptExit, so the activity does not finish by
		// itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击的是返回键
			MURP_Main_Service.promptExit(MURP_School_My_College.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Required by IMurpActivity. No task results are handled on this screen.
	 */
	@Override
	public void refresh(Object... param) {

	}

}
