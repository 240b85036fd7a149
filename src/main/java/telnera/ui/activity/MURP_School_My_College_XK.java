/*
 * Lists selectable courses page by page, lets the user tick them, and submits the ticked set, all
 * through tasks queued on MURP_Main_Service. The init call in onCreate requests the page in
 * nowpage; the refresh button restarts at page 1, and a tap on the last row requests the next
 * page. Results return through refresh, which closes the progress dialog, replaces or extends the
 * adapter, and adds one unselected slot per loaded item to the adapter's static vector. Row taps
 * toggle an item's isSelect flag, checked against the adapter's per-type limits through settype.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_XK_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_XK extends ListActivity implements
		IMurpActivity {
	private Button btreflash;
	private Button btback;
	private Button btlast;
	private Button btsend;
	/**
	 * Created lazily by whichever path needs it first and then reused; refresh cancels it on every
	 * result.
	 */
	private MURP_Progress_Dialog pd;
	private TextView tv;
	/**
	 * The page last requested, starting at 1. The refresh button resets it, a last-row tap raises
	 * it, and refresh lowers it again when a later page comes back empty.
	 */
	private int nowpage = 1;
	private MURP_School_My_College_XK_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_xk_more);

		tv = (TextView) this.findViewById(R.id.mwidget93);
		tv.setText("空中选课");

		init();

		MURP_Main_Service.allActivity.add(this);
		btreflash = (Button) this.findViewById(R.id.mwidget90);
		btreflash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pd == null)
					pd = new MURP_Progress_Dialog(MURP_School_My_College_XK.this);
				pd.setMessage("正在获取最新可选课程");
				pd.show();
				// Going back to page 1 makes refresh replace the adapter rather than append to it.
				nowpage = 1;

				HashMap<String, Integer> tparam = new HashMap<String, Integer>();
				tparam.put("nowpage", nowpage);
				MURP_Task task = new MURP_Task(MURP_Task.mURPTask_MUTUALLESSON, tparam);
				MURP_Main_Service.newTask(task);
			}
		});

		btback = (Button) this.findViewById(R.id.mwidget89);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btlast = (Button) this.findViewById(R.id.mbutton);
		btlast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends only when an adapter exists and alls holds at least one entry; otherwise a
				// toast says nothing is selected. alls goes out unchanged under the key lSidBox.
				if (MURP_School_My_College_XK.this
						.getListAdapter() != null
						&& ((MURP_School_My_College_XK_Adapter) MURP_School_My_College_XK.this
								.getListAdapter()).alls.size() > 0) {
					if (pd == null)
						pd = new MURP_Progress_Dialog(
								MURP_School_My_College_XK.this);
					pd.setMessage("正在确认所选课程");
					pd.show();
					HashMap<String, ArrayList<HashMap<String, Object>>> tparamL = new HashMap<String, ArrayList<HashMap<String, Object>>>();
					tparamL.put(
							"lSidBox",
							(ArrayList<HashMap<String, Object>>) ((MURP_School_My_College_XK_Adapter) MURP_School_My_College_XK.this
									.getListAdapter()).alls);

					MURP_Task task = new MURP_Task(MURP_Task.mURPTask_MUTUALLESSONSUB, tparamL);
					MURP_Main_Service.newTask(task);
				} else {
					Toast.makeText(MURP_School_My_College_XK.this,
							"您没有选择任何课程！", Toast.LENGTH_LONG).show();
				}
			}
		});

		btsend = (Button) this.findViewById(R.id.mwidget98);
		btsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent itss = new Intent(MURP_School_My_College_XK.this,
						MURP_School_My_College_XK_OK.class);
				startActivity(itss);
			}
		});

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The last row acts as load-more: with 11 rows, for example, tapping position 10 raises
		// nowpage and queues that page.
		if (position == l.getCount() - 1) {// 点击最后一项时加载下一页
			if (pd == null)
				pd = new MURP_Progress_Dialog(this);
			pd.setMessage("正在获取更多可选课程");
			pd.show();
			nowpage++;
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("nowpage", nowpage);
			MURP_Task task = new MURP_Task(MURP_Task.mURPTask_MUTUALLESSON, tparam);
			MURP_Main_Service.newTask(task);
		} else {// 选定某一个项目
			// Row 0 is skipped, and data sits one below the row position: tapping row 3 reads item
			// 2 and vector slot 2.
			if (position > 0) {
				CheckBox lCheckbox = (CheckBox) v
						.findViewById(R.id.multiple_checkbox);
				HashMap<String, Object> box = (HashMap<String, Object>) l
						.getItemAtPosition(position - 1);
				// Unticking needs no rule check: the flag goes false, the vector slot goes back to
				// -1, and delData is called with the updated map.
				if (lCheckbox.isChecked()) {
					box.put("isSelect", false);
					MURP_School_My_College_XK_Adapter.vector.setElementAt("-1",
							position - 1);
					((MURP_School_My_College_XK_Adapter) getListAdapter())
							.delData(position - 1, box);
				} else {// 点选中时，判断此课程的是否符合规则
					switch (((MURP_School_My_College_XK_Adapter) getListAdapter())
							.settype(position - 1)) {// 计算同类课程中选中数量，如果能选择，则返回0；如果不能，返回1；如果已经选择，则返回2；
					// Only code 0 changes the item; codes 1 and 2 leave it unticked and just show
					// a toast.
					case 0:
						// 标记为选中
						box.put("isSelect", true);
						((MURP_School_My_College_XK_Adapter) getListAdapter())
								.delData(position - 1, box);
						break;
					case 1:
						Toast.makeText(
								this,
								"超出此类型课程最大可选数！取消同类型其它课程后才可继续选择此课程。",
								Toast.LENGTH_LONG).show();
						break;
					case 2:
						Toast.makeText(this, "该类型的科目已经选过！", Toast.LENGTH_LONG).show();
						break;
					}
				}
			}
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
		if (pd == null)
			pd = new MURP_Progress_Dialog(this);
		pd.setMessage("正在获取选课课程");
		pd.show();
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("nowpage", nowpage);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_MUTUALLESSON, tparam);
		MURP_Main_Service.newTask(task);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		if (pd != null)
			pd.cancel();
		// -100 shows a toast and leaves the current list. 0 carries a page of items in param[1]. 1
		// opens MURP_School_My_College_XK_OK, as the send button does.
		switch ((Integer) param[0]) {
		case -100:
			Toast.makeText(this, "获取数据失败,请稍后再试", 2000).show();
			break;
		case 0:
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			// On page 1 the adapter is replaced; on later pages rows are appended. An empty later
			// page (none left, or the fetch failed) takes nowpage back, so the next tap asks for it
			// again.
			if (nowpage == 1) {
				if (list.size() > 0) {
					adapter = new MURP_School_My_College_XK_Adapter(this, list,
							"请选择课程");
					setListAdapter(adapter);
				} else {
					Toast.makeText(this, "暂无可选科目或未到选课时间", 2000)
							.show();
				}
			} else {
				if (list.size() > 0)
					((MURP_School_My_College_XK_Adapter) getListAdapter())
							.addMoreData(list);
				else {
					nowpage--;
					Toast.makeText(this, "暂无可选科目", 2000).show();
				}
			}

			// 为新加载的每一项记录未选中状态
			for (int i = 0; i < list.size(); i++) {
				MURP_School_My_College_XK_Adapter.vector.add("-1");
			}
			break;
		case 1:
			Intent itss = new Intent(MURP_School_My_College_XK.this,
					MURP_School_My_College_XK_OK.class);
			startActivity(itss);
			break;
		}
	}
}
