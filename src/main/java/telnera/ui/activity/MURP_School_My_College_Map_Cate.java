package telnera.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.garrotec.student.u11417.R;

/**
 * One place of the nearby lists on the map: extras "name", "addr", "lat" and "lng" (E6) and
 * "distance" (metres from the current position).
 */
public class MURP_School_My_College_Map_Cate extends MURP_School_My_College_Map_Location {
	@Override
	protected void setUp() {
		setContentView(R.layout.map_cate);
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		((TextView) findViewById(R.id.mbbwidget93)).setText(name);
		((TextView) findViewById(R.id.textcache)).setText(name);
		((TextView) findViewById(R.id.popdown)).setText(intent.getStringExtra("addr") + "，距您"
				+ intent.getIntExtra("distance", 0) + "米");
		// Missing coordinates default to 0 and a missing distance shows as 0 米.
		GeoPoint pt = new GeoPoint(intent.getIntExtra("lat", 0), intent.getIntExtra("lng", 0));
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setCenter(pt);
		// The map centres on the single place and marks it with its name.
		mMapView.addMark(pt, name);
		((Button) findViewById(R.id.mbbback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void init() {

	}

	/** The place is shown once, from the extras. */
	@Override
	protected void show() {

	}
}
