/*
 * Shows a list of the selected courses fetched through MURP_Main_Service. init runs from onCreate,
 * and the refresh button repeats its steps: it shows the progress dialog and queues a MURP_Task of
 * type mURPTask_MUTUALLESSONOK with no parameters. The answer arrives through refresh, which
 * closes the dialog and then either shows a failure toast or fills the list and the total line.
 * The activity stays in MURP_Main_Service.allActivity until onDestroy removes it.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_XK_OK_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_XK_OK extends ListActivity implements
		IMurpActivity {

	/**
	 * Created lazily by whichever of init or the refresh button runs first, then reused; refresh
	 * cancels it when a result arrives.
	 */
	private MURP_Progress_Dialog pd;
	private Button btback;
	private MURP_School_My_College_XK_OK_Adapter adapter;
	private Button btreflash;
	private TextView tv;
	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_xk_more_ok);
		tv = (TextView) findViewById(R.id.owidget93);
		tv.setText("查看已选中课程");
		init();
		MURP_Main_Service.allActivity.add(this);
		btreflash = (Button) findViewById(R.id.owidget90);
		btreflash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeats init's steps so a tap reloads the list while the screen stays open.
				if (pd == null) {
					pd = new MURP_Progress_Dialog(
							MURP_School_My_College_XK_OK.this);
				}
				pd.setMessage("正在获取选中课程");
				pd.show();
				MURP_Task task = new MURP_Task(MURP_Task.mURPTask_MUTUALLESSONOK, null);
				MURP_Main_Service.newTask(task);
			}
		});
		btback = (Button) findViewById(R.id.owidget89);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	@Override
	public void init() {
		if (pd == null) {
			pd = new MURP_Progress_Dialog(MURP_School_My_College_XK_OK.this);
		}
		pd.setMessage("正在获取选中课程");
		pd.show();
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_MUTUALLESSONOK, null);
		MURP_Main_Service.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		if (pd != null) {
			pd.cancel();
		}
		// param[0] is the result id: -100 reports a failure and 0 carries the list in param[1];
		// any other id only closes the dialog.
		int methodID = (Integer) param[0];
		switch (methodID) {
		case -100:
			Toast.makeText(this, "获取数据失败,请稍后再试", 2000).show();
			break;
		case 0:
			@SuppressWarnings("unchecked")
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			// A null list and an empty list both end in the no-data toast, and any earlier adapter
			// stays in place.
			if (list != null && list.size() > 0) {
				adapter = new MURP_School_My_College_XK_OK_Adapter(this, list,"已选中课程");
				setListAdapter(adapter);
				result = (TextView) findViewById(R.id.otextView1);
				// The total comes from the adapter built over this list, so it is recomputed on
				// each successful load.
				result.setText("选中课程的学分总计:"
						+ adapter.getSumCh().toString());
			} else {
				Toast.makeText(this, "暂无您的选课数据.", 2000).show();
			}

			break;
		}
	}

}
