/*
 * Tests the map screens that open from the second page of the college grid. Before login, the
 * device is placed at a GPS last known location of 30.5195, 114.3600. setUp enables the GPS
 * provider in the shadow LocationManager, sets the location, logs in and selects the college tab.
 * open clicks a grid item in each college screen that MURP_Main_Service holds. The tests cover 我在哪
 * showing the position, 周边美食 listing the nearest place first and opening it, stepping through a
 * bus route, and 去学校 choosing the nearer gate.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;
import telnera.logic.MURP_Main_Service;

/** The map screens of the college grid, with the device placed by the school. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_MapTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5195);
        here.setLongitude(114.3600);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well as given a location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // radio_button3 selects the tab that holds the college grid.
        host.login("zhangsan", "123456").findViewById(R.id.radio_button3).performClick();
        host.run(500);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Opens item pos of the grid's second page (我在哪, 去学校, 公交路线, 周边美食…). */
    private void open(int pos) {
        // Clicks the grid in every MURP_School_My_College found, not only the first one.
        for (android.app.Activity a : MURP_Main_Service.allActivity) {
            if (a instanceof MURP_School_My_College) {
                ((GridView) a.findViewById(R.id.murpeduMenuGrid1)).performItemClick(null, pos, pos);
            }
        }
        host.run(300);
    }

    private String field(int id) {
        // Reads the text of view id on the current screen; the view must be a TextView.
        return ((TextView) host.current.findViewById(id)).getText().toString();
    }

    @Test
    public void whereAmINearbyFoodAndOnePlace() {
        open(1);
        // The longitude set as 114.3600 is expected here as 114.36.
        assertTrue(host.until(() -> host.text().contains("● 我的位置 (30.5195,114.36)"), 5000));
        // Finishing the screen returns to the grid for the next open.
        host.current.finish();
        open(4);
        ListView list = host.current.findViewById(android.R.id.list);
        assertTrue(host.until(() -> list.getCount() > 0, 5000));
        assertEquals("周边美食", field(R.id.mlwidget93));
        // Row 0 is the nearest place, whatever order the data uses.
        list.performItemClick(null, 0, 0); // the nearest, though the data lists 校园一食堂 first
        host.run(300);
        assertTrue(host.current instanceof MURP_School_My_College_Map_Cate);
        assertEquals("南门面馆", field(R.id.mbbwidget93));
        // The distance in metres is measured from the location placed in setUp.
        assertEquals("学府路12号，距您113米", field(R.id.popdown));
    }

    @Test
    public void busStepByStep() {
        open(3);
        ((EditText) host.current.findViewById(R.id.mbbesearchkey)).setText("火车站");
        // The result of until isn't asserted. The search is clicked on every poll until step 1/3
        // shows, and the next line fails if it never does.
        host.until(() -> { host.current.findViewById(R.id.mbbsearch).performClick(); return field(R.id.mbbgh).startsWith("1/3"); }, 5000);
        assertEquals("1/3  从我的位置步行78米到学校南门站", field(R.id.mbbgh));
        host.current.findViewById(R.id.next).performClick();
        assertEquals("2/3  在学校南门站乘坐401路，经过3站，在火车站下车", field(R.id.mbbgh));
        host.current.findViewById(R.id.pre).performClick();
        assertTrue(field(R.id.mbbgh).startsWith("1/3"));
        // On the first step the pre button is disabled.
        assertTrue(!host.current.findViewById(R.id.pre).isEnabled());
    }

    @Test
    public void toSchool() {
        open(2);
        // This prompt shows while no school address is set.
        assertEquals("请输入并设置学校地址", field(R.id.mbbgh));
        ((EditText) host.current.findViewById(R.id.mbbsearchkey)).setText("示例大学");
        // The prompt is exactly 10 characters long, so a length above 10 means the route text has
        // replaced it.
        host.until(() -> { host.current.findViewById(R.id.mbbsearch).performClick(); return field(R.id.mbbgh).length() > 10; }, 5000);
        // Of the two gates the nearer is the school, and the way there is a short walk.
        assertEquals("从我的位置步行56米到示例大学正门", field(R.id.mbbgh));
        // The screen text is used as the failure message.
        assertTrue(host.text(), host.text().contains("● 示例大学正门 (30.52,114.36)"));
    }
}
