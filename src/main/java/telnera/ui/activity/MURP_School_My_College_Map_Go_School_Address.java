/*
 * Lets the user find the school by name near the current position and saves the first match as the
 * school location. It then marks the school and the current position on the map and shows the bus
 * route between them as text. It reuses the base map screen: setUp replaces the layout and show
 * replaces what is drawn, so the base resume and gettime listener redraw and re-route this screen.
 * Search answers come back through onGetPoiResult and route answers through
 * onGetTransitRouteResult.
 */
package telnera.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKStep;
import com.baidu.mapapi.MapView;
import com.garrotec.student.u11417.R;

import java.util.ArrayList;

import telnera.db.MURP_Save_Location;

/**
 * 去学校: sets the school's address (the place of that name nearest to the current position, kept
 * by MURP_Save_Location.SaveLocationU) and shows it with the bus route there from here.
 */
public class MURP_School_My_College_Map_Go_School_Address extends MURP_School_My_College_Map_Location
		implements MKSearchListener {
	private MKSearch mSearch;
	private EditText schoolKey;
	private TextView way;

	@Override
	protected void setUp() {
		setContentView(R.layout.map_go_school_set);
		// mMapView must be assigned here because show draws on it, and the overridden base setUp
		// no longer runs.
		mMapView = (MapView) findViewById(R.id.bmapView);
		schoolKey = (EditText) findViewById(R.id.mbbsearchkey);
		way = (TextView) findViewById(R.id.mbbgh);
		mSearch = new MKSearch();
		// mapTools already exists at this point because the base onCreate creates it before
		// calling setUp.
		mSearch.init(mapTools.mBMapMan, this);
		((Button) findViewById(R.id.mbbback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.mbbsearch)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String key = schoolKey.getText().toString().trim();
				Long[] now = MURP_Save_Location.getDataNow(MURP_School_My_College_Map_Go_School_Address.this);
				if (key.length() == 0) {
					Toast.makeText(MURP_School_My_College_Map_Go_School_Address.this, "请输入学校地址",
							Toast.LENGTH_SHORT).show();
				} else if (now[2] == 0) {
					Toast.makeText(MURP_School_My_College_Map_Go_School_Address.this, "正在定位，请稍后再试",
							Toast.LENGTH_SHORT).show();
				} else {
					// Searches within radius 50000 around the current fix, much wider than the
					// 3000 used by the nearby lists.
					mSearch.poiSearchNearBy(key, new GeoPoint(now[0].intValue(), now[1].intValue()), 50000);
				}
			}
		});
	}

	@Override
	protected void show() {
		Long[] school = MURP_Save_Location.getDataU(this);
		// With a zero third value nothing is drawn, and the user is asked to set the school.
		if (school[2] == 0) {
			way.setText("请输入并设置学校地址");
			return;
		}
		String name = MURP_Save_Location.getDataUString(this)[0];
		GeoPoint pt = new GeoPoint(school[0].intValue(), school[1].intValue());
		schoolKey.setText(name);
		mMapView.clearMarks();
		mMapView.setCenter(pt);
		mMapView.addMark(pt, name);
		Long[] now = MURP_Save_Location.getDataNow(this);
		if (now[2] == 0) {
			way.setText(R.string.map_locating);
			return;
		}
		MKPlanNode start = new MKPlanNode();
		start.name = "我的位置";
		start.pt = new GeoPoint(now[0].intValue(), now[1].intValue());
		mMapView.addMark(start.pt, start.name);
		MKPlanNode end = new MKPlanNode();
		end.name = name;
		end.pt = pt;
		// The route text arrives later, in onGetTransitRouteResult.
		mSearch.transitSearch(start, end);
	}

	public void onGetPoiResult(ArrayList<MKPoiInfo> result) {
		if (result.size() == 0) {
			Toast.makeText(this, "未找到该地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first match is kept as the school; show then reads it back from storage.
		MKPoiInfo poi = result.get(0);
		MURP_Save_Location.SaveLocationU(this, poi.pt.getLatitudeE6(), poi.pt.getLongitudeE6(), poi.name,
				poi.city);
		show();
	}

	public void onGetTransitRouteResult(ArrayList<MKRoute> result) {
		StringBuilder text = new StringBuilder();
		// Only the first route's steps are used, one per line. trim drops the last newline, so
		// steps A and B give exactly two lines, A and B.
		for (MKStep s : result.get(0).steps) {
			text.append(s.content).append('\n');
		}
		way.setText(text.toString().trim());
	}
}
