/*
 * Bus route screen built on the location base class. setUp inflates the map and wires the buttons,
 * MKSearch delivers transit plans to this listener, and only the first plan is shown, one step at
 * a time. An empty start uses the last saved position. When no position has been saved yet, the
 * search is refused and init is called. The previous and next buttons move through the steps and
 * are enabled only while a step exists in that direction.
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
 * 公交路线: the bus route between two places, shown step by step with previous and next. An empty
 * start is the current position.
 */
public class MURP_School_My_College_Map_Bus extends MURP_School_My_College_Map_Location
		implements MKSearchListener {
	private MKSearch mSearch;
	private EditText startKey;
	private EditText endKey;
	private TextView stepText;
	private Button pre;
	private Button next;
	/** The plan shown and the index of its step on the map. */
	private MKRoute route;
	private int step;

	@Override
	protected void setUp() {
		setContentView(R.layout.map_bus);
		mMapView = (MapView) findViewById(R.id.bmapView);
		startKey = (EditText) findViewById(R.id.mbbsearchkey);
		endKey = (EditText) findViewById(R.id.mbbesearchkey);
		stepText = (TextView) findViewById(R.id.mbbgh);
		pre = (Button) findViewById(R.id.pre);
		next = (Button) findViewById(R.id.next);
		// Both are disabled until showStep runs, so they cannot be used while route is still null.
		pre.setEnabled(false);
		next.setEnabled(false);
		mSearch = new MKSearch();
		// The search is bound to the map manager held by mapTools, and its results come back to
		// this object's listener methods.
		mSearch.init(mapTools.mBMapMan, this);
		((Button) findViewById(R.id.mbbback)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.mbbsearch)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		pre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// step cannot go below 0, because showStep disables pre at the first step; next is
				// likewise disabled at the last one.
				step--;
				showStep();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				step++;
				showStep();
			}
		});
	}

	private void search() {
		MKPlanNode start = new MKPlanNode();
		MKPlanNode end = new MKPlanNode();
		start.name = startKey.getText().toString().trim();
		end.name = endKey.getText().toString().trim();
		if (end.name.length() == 0) {
			Toast.makeText(this, "请输入终点", Toast.LENGTH_SHORT).show();
			return;
		}
		if (start.name.length() == 0) {
			// now[0] and now[1] become the GeoPoint's latitude and longitude in millionths of a
			// degree, and a third value of 0 is treated as no position yet.
			Long[] now = MURP_Save_Location.getDataNow(this);
			if (now[2] == 0) {
				Toast.makeText(this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
				init();
				return;
			}
			start.name = "我的位置";
			start.pt = new GeoPoint(now[0].intValue(), now[1].intValue());
		}
		mSearch.transitSearch(start, end);
	}

	public void onGetTransitRouteResult(ArrayList<MKRoute> result) {
		// An empty result clears the route, the marks and both buttons, so stale steps cannot be
		// paged.
		if (result.size() == 0) {
			route = null;
			mMapView.clearMarks();
			pre.setEnabled(false);
			next.setEnabled(false);
			stepText.setText("未找到该地点");
			return;
		}
		// Only the first plan is used, and step starts again at 0 for each new result.
		route = result.get(0);
		step = 0;
		showStep();
	}

	private void showStep() {
		MKStep s = route.steps.get(step);
		// For step 2 of a 7-step route, the text is "3/7  " followed by that step's description.
		stepText.setText((step + 1) + "/" + route.steps.size() + "  " + s.content);
		mMapView.clearMarks();
		mMapView.setCenter(s.pt);
		mMapView.addMark(s.pt, s.content);
		pre.setEnabled(step > 0);
		// next stays enabled while step is below the last index, so for 7 steps it turns off at
		// step 6.
		next.setEnabled(step < route.steps.size() - 1);
	}

	public void onGetPoiResult(ArrayList<MKPoiInfo> result) {

	}

	/** The route is shown on search, not on a new position. */
	@Override
	protected void show() {

	}
}
