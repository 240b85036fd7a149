package telnera.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.garrotec.student.u11417.R;

import java.util.HashMap;

import telnera.db.MURP_Save_Location;
import telnera.logic.MURP_Baidu_Map_Tools;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

/**
 * 我在哪: the map centred on the current position, with its city and address. Task 35 saves a new
 * fix; the screen shows the saved one and again whenever a new one is saved. 去学校, 公交路线
 * and one place of the nearby lists are this screen with their own layout (setUp) and what they
 * show (show).
 */
public class MURP_School_My_College_Map_Location extends Activity implements IMurpActivity,
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Protected so the screens built on this one can set and use them in setUp and show.
	 */
	protected MURP_Baidu_Map_Tools mapTools;
	protected MapView mMapView;
	private TextView address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapTools = new MURP_Baidu_Map_Tools();
		mapTools.onCreate(this);
		// The layout is set before the listener is registered, so a new fix never reaches show
		// before the views exist.
		setUp();
		getSharedPreferences("locationData", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
		MURP_Main_Service.allActivity.add(this);
	}

	/**
	 * Overrides set their own layout and must set mMapView.
	 */
	protected void setUp() {
		setContentView(R.layout.map_location);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		address = (TextView) findViewById(R.id.mctwidget96);
		((Button) findViewById(R.id.mlback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void init() {
		// Every resume asks for a new fix and meanwhile shows the saved one.
		MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_GEO, new HashMap<String, Object>()));
		show();
	}

	protected void show() {
		Long[] now = MURP_Save_Location.getDataNow(this);
		// With no fix saved yet, the map stays as it is until "gettime" changes.
		if (now[2] == 0) {
			return;
		}
		String[] where = MURP_Save_Location.getDataNowStr(this);
		GeoPoint me = new GeoPoint(now[0].intValue(), now[1].intValue());
		mMapView.clearMarks();
		mMapView.setCenter(me);
		mMapView.addMark(me, "我的位置");
		// The two parts are joined with no separator.
		address.setText(where[0] + where[1]);
	}

	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		if ("gettime".equals(key)) {
			show();
		}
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
		getSharedPreferences("locationData", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		mapTools.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {

	}
}
