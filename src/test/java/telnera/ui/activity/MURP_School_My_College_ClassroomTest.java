/*
 * Goes from item 5 of college grid 0 to the campus list, picks 东校区 at position 1, then the
 * whole-day query at position 1. It checks that the results list only that campus's rooms. It then
 * pulls the list down by hand with three MotionEvents and expects the header to show 正在刷新... and
 * then return to 下拉刷新 with the rooms shown again.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;

/** The free classrooms of one campus for the whole day. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_ClassroomTest {
    /**
     * A new host for each test instance, closed in tearDown.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void freeClassroomsOfEastCampus() throws Exception {
        host.login("zhangsan", "123456").findViewById(R.id.radio_button3).performClick();
        host.step();
        GridView grid = AppHost.page(MURP_School_My_College.class).findViewById(R.id.murpeduMenuGrid0);
        grid.performItemClick(null, 5, 5);
        host.until(() -> host.current instanceof MURP_School_My_College_Classroom_Regional
                && host.text().contains("东校区"), 15000);
        ((ListActivity) host.current).getListView().performItemClick(null, 1, 1);
        host.until(() -> host.current instanceof MURP_School_My_College_Classroom, 5000);
        // The campus screen offers the next-period and whole-day queries under the campus name.
        assertTrue(host.text(), host.text().contains("东校区\n下节空闲教室\n全天空闲教室"));
        ((ListActivity) host.current).getListView().performItemClick(null, 1, 1);
        host.until(() -> host.current instanceof MURP_School_My_College_Classroom_Content
                && host.text().contains("下拉刷新"), 15000);
        // The text is read once so that each assertion and its message see the same screen.
        String shown = host.text();
        assertTrue(shown, shown.contains("全天空闲教室\n") && shown.contains("东区教学楼E101\n座位90，空闲第"));
        // Rooms from another building must be absent from this campus's results.
        assertTrue(shown, !shown.contains("第一教学楼"));
        // a pull down on the list asks again, and the list shows once more
        View pull = host.current.findViewById(R.id.schoolcontent_view);
        // All three events share down time t, and their event times are 100 ms apart.
        long t = SystemClock.uptimeMillis();
        // Press near the top of the list at y 10, then drag to y 600 and release there, a downward
        // pull of 590.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        // Checked right after the release, while the reload is still running.
        assertTrue(host.text(), host.text().contains("正在刷新..."));
        // Both the header's return to 下拉刷新 and the room line are required, so the list must be
        // shown again.
        assertTrue(host.until(() -> host.text().contains("下拉刷新\n") && host.text().contains("东区教学楼E101\n"), 15000));
    }
}
