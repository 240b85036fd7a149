/*
 * Lists places of one category found near the saved current position, and opens a tapped place in
 * MURP_School_My_College_Map_Cate. On each resume, init queues a GEO task and runs a search, but
 * only while the list is still empty. The answer arrives in onGetPoiResult, which rebuilds the one
 * row list that both the adapter and item taps read, so rows and positions stay aligned. A change
 * to the gettime key in the locationData preferences runs the search again. Subclasses set title
 * and key in their constructors, which run before onCreate reads them.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Save_Location;
import telnera.logic.MURP_Baidu_Map_Tools;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

/**
 * 周边美食: places of one category around the current position, nearest first. A tap opens the
 * place on the map. The shopping and leisure lists are this screen with another title and category.
 */
public class MURP_School_My_College_Map_Cate_List extends ListActivity implements IMurpActivity,
		MKSearchListener, SharedPreferences.OnSharedPreferenceChangeListener {
	protected String title = "周边美食";
	/** Category searched for, as named in the map data. */
	protected String key = "美食";
	private MURP_Baidu_Map_Tools mapTools;
	private MKSearch mSearch;
	/**
	 * Rows from the last search result. The same list backs the adapter and onListItemClick, and
	 * whether it is empty decides if init searches again.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapTools = new MURP_Baidu_Map_Tools();
		mapTools.onCreate(this);
		setContentView(R.layout.map_list);
		((TextView) findViewById(R.id.mlwidget93)).setText(title);
		((Button) findViewById(R.id.mlback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mSearch = new MKSearch();
		// The search must be bound to the map manager that mapTools created above, so this has to
		// come after mapTools.onCreate.
		mSearch.init(mapTools.mBMapMan, this);
		getSharedPreferences("locationData", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {
		// Once a search has filled the list, later resumes reuse it. An empty result leaves the
		// list empty, so every resume asks again.
		if (list.size() == 0) {
			MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_GEO, new HashMap<String, Object>()));
			search();
		}
	}

	private void search() {
		Long[] now = MURP_Save_Location.getDataNow(this);
		// Nothing is searched while the third saved value is 0; the preference listener tries
		// again when gettime changes. Coordinates are stored as Long and narrowed to the int form
		// that GeoPoint takes.
		if (now[2] != 0) {
			mSearch.poiSearchNearBy(key, new GeoPoint(now[0].intValue(), now[1].intValue()), 3000);
		}
	}

	public void onSharedPreferenceChanged(SharedPreferences sp, String k) {
		if ("gettime".equals(k)) {
			search();
		}
	}

	public void onGetPoiResult(ArrayList<MKPoiInfo> result) {
		// Cleared first so that a repeat search replaces the rows instead of adding to them.
		list.clear();
		for (MKPoiInfo poi : result) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", poi.name);
			map.put("addr", poi.address);
			// Second line of a row: the address, two spaces, then the distance and 米. For example,
			// a distance of 250 gives the address followed by "  250米".
			map.put("info", poi.address + "  " + poi.distance + "米");
			map.put("lat", poi.pt.getLatitudeE6());
			map.put("lng", poi.pt.getLongitudeE6());
			map.put("distance", poi.distance);
			list.add(map);
		}
		setListAdapter(new SimpleAdapter(this, list, R.layout.map_buy_list_item,
				new String[] { "name", "info" }, new int[] { R.id.rsstitle, R.id.rssTime }));
		// With no rows, the list's empty view shows a no-results message that names the category.
		if (list.size() == 0) {
			((TextView) findViewById(android.R.id.empty)).setText("附近暂无" + key + "信息");
		}
	}

	public void onGetTransitRouteResult(ArrayList<MKRoute> result) {

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		HashMap<String, Object> map = list.get(position);
		Intent intent = new Intent(this, MURP_School_My_College_Map_Cate.class);
		intent.putExtra("name", (String) map.get("name"));
		intent.putExtra("addr", (String) map.get("addr"));
		intent.putExtra("lat", (Integer) map.get("lat"));
		intent.putExtra("lng", (Integer) map.get("lng"));
		intent.putExtra("distance", (Integer) map.get("distance"));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapTools.onResume();
		init();
	}

	@Override
	protected void onPause() {
		mapTools.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before teardown so that later preference changes don't call search on a
		// destroyed screen.
		getSharedPreferences("locationData", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		mapTools.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {

	}
}
