package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.garrotec.student.u11417.R;

import telnera.logic.MURP_Baidu_Map_Tools;
import telnera.logic.MURP_Main_Service;

/**
 * One place of the nearby lists on the map: extras "name", "addr", "lat" and "lng" (E6) and
 * "distance" (metres from the current position).
 */
public class MURP_School_My_College_Map_Cate extends Activity implements IMurpActivity {
	private MURP_Baidu_Map_Tools mapTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapTools = new MURP_Baidu_Map_Tools();
		mapTools.onCreate(this);
		setContentView(R.layout.map_cate);
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		((TextView) findViewById(R.id.mbbwidget93)).setText(name);
		((TextView) findViewById(R.id.textcache)).setText(name);
		((TextView) findViewById(R.id.popdown)).setText(intent.getStringExtra("addr") + "，距您"
				+ intent.getIntExtra("distance", 0) + "米");
		GeoPoint pt = new GeoPoint(intent.getIntExtra("lat", 0), intent.getIntExtra("lng", 0));
		MapView mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setCenter(pt);
		mMapView.addMark(pt, name);
		((Button) findViewById(R.id.mbbback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapTools.onResume();
	}

	@Override
	protected void onPause() {
		mapTools.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapTools.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {

	}
}
