/*
 * Shows one page of records inside the pager of MURP_School_My_Records. onCreate hides the title
 * bar, reads its index from the "type" extra and loads that index's rows from the local SQLite
 * store through manualRefresh. manualRefresh runs again on each onRestart. refresh does nothing,
 * so this page updates only by reloading from the database.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_SQLite_Tools;
import telnera.ui.adapter.MURP_School_My_Records_Adapter;

/**
 * @ Description: 成绩查询界面子Activity
 */
public class MURP_School_My_Records_Content extends Activity implements
		IMurpActivity {
	private ListView mListView;
	private Context context = null;
	private int type;
	private MURP_School_My_Records_Adapter adapter;
	private RelativeLayout murp_connect_title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.GONE);
		String strcolltype = (String) getIntent().getSerializableExtra("type");
		// The extra must be a numeric string; the parent passes the page index.
		type = Integer.parseInt(strcolltype);
		init();
	}

	@Override
	public void init() {
		manualRefresh(type);
	}

	/*
	 * 手动刷新数据
	 */
	public void manualRefresh(int type) {
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		List<HashMap<String, Object>> list = murpSQLiteTools
				.MyCollege_Records_Get(context, type);
		// Only null shows the toast; an empty list still builds an empty list view.
		if (list != null) {
			// adapter is null only before the first load, so the content layout and list view are
			// set up once; later loads just empty the old adapter.
			if (adapter == null) {
				setContentView(R.layout.murp_school_records_content_layout);
				murp_connect_title_bar = (RelativeLayout) findViewById(R.id.school_content_title_layout);
				murp_connect_title_bar.setVisibility(View.GONE);
				mListView = (ListView) findViewById(R.id.schoolcontent_view);
				mListView.setDivider(getResources().getDrawable(
						R.drawable.interval_line));
				mListView.setCacheColorHint(0);
				mListView.setAlwaysDrawnWithCacheEnabled(true);
			} else {
				adapter.DelAllData();
			}
			// A new adapter over the fresh list replaces the old one on every load.
			adapter = new MURP_School_My_Records_Adapter(this, list);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "暂无信息数据!", 5000).show();

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		manualRefresh(type);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void refresh(Object... param) {
	}
}
