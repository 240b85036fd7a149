/*
 * Drives the schedule tab with a logged-in AppHost under Robolectric. The first test asks the
 * server for today's list itself and waits until the agenda page shows its first lesson or the
 * empty text. It then waits on both week pages until their murp_connect_title_content view is gone
 * and reads one grid cell. A click on a cell leads to the course page and that page's chapter
 * dialog. The second test recreates home and reaches the timetable through the newly built pages.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import telnera.AppHost;
import telnera.logic.MURP_Main_Service;
import telnera.util.network.MURP_Schedule_Get_Today;

/** Today's agenda, this and next week's timetable, and a course's detail, from the schedule tab. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_ScheduleTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own host, which
     * tearDown closes.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    /** The week grid's cell of a period (row) and a weekday 1..7 (column). */
    private static TextView cell(Activity page, int period, int day) {
        // The content root's first child is the grid; its first child holds the rows, indexed by
        // period, and each row's children are the days. The indices are used as given, so period
        // 2, day 1 is the third row's second child.
        ViewGroup grid = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(period)).getChildAt(day);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void agendaWeeksAndCourseDetail() {
        host.login("zhangsan", "123456");
        // Today's agenda depends on the day: the page shows what the server answers today.
        List<HashMap<String, Object>> today = (List<HashMap<String, Object>>) MURP_Schedule_Get_Today
                .schedule_get_today(host.app, MURP_Main_Service.umcid);
        // An empty answer makes the page show its empty-data text instead, so the expected string
        // follows the same rule.
        String first = today.isEmpty() ? "暂无相关数据" : today.get(0).get("lesson").toString();
        assertTrue(host.until(() -> AppHost.text(AppHost.page(MURP_School_Schedule_Today.class)).contains(first), 15000));
        // 数据结构 is on Mondays, periods 1-2, in A101, every teaching week.
        for (Class<? extends Activity> week : List.of(MURP_School_Schedule_Timetable.class,
                MURP_School_Schedule_Timetable_Next.class)) {
            // While murp_connect_title_content is still present the week has not loaded, so the
            // cell is read only after it is gone.
            assertTrue(host.until(() -> AppHost.page(week).findViewById(R.id.murp_connect_title_content) == null, 15000));
            assertEquals("数据结构\nA101", cell(AppHost.page(week), 2, 1).getText().toString());
        }
        // The clicked cell is period 1 of Monday, one row above the one checked; step lets the
        // started activity come up before host.current is read.
        cell(AppHost.page(MURP_School_Schedule_Timetable.class), 1, 1).performClick();
        host.step();
        assertTrue(host.current instanceof MURP_School_Course_Information);
        assertTrue(host.text().contains("陈明,王强"));
        host.current.findViewById(R.id.course_information_classSchedule).performClick();
        // The dialog is filled after a network answer, so the wait needs both a dialog and the
        // xkkh view inside it.
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.semesterxk_dialog_xkkh) != null, 15000));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.semesterxk_dialog_xkkh)).getText().toString().startsWith("第1章\n绪论与算法分析"));
    }

    /** Once home is made anew (the phone turned), the new timetable page gets the week, not the old page. */
    @Test
    public void timetableAfterHomeIsMadeAnew() throws Exception {
        Activity home = host.login("zhangsan", "123456");
        assertTrue(host.until(() -> AppHost.page(MURP_School_Schedule_Timetable.class) != null, 15000));
        // recreate builds a new home, so the old reference stays behind and page(MURP_Main.class)
        // changes identity.
        home.recreate();
        assertTrue(host.until(() -> AppHost.page(MURP_Main.class) != home, 5000));
        // Both pages are looked up by name through the new home, so a page kept from before
        // recreate cannot pass by accident.
        Activity schedule = AppHost.pages(AppHost.page(MURP_Main.class)).getActivity("MURP_School_Schedule");
        Activity week = AppHost.pages(schedule).getActivity("MURP_School_Schedule_Timetable");
        assertTrue(host.until(() -> week.findViewById(R.id.murp_connect_title_content) == null, 15000));
        assertEquals("数据结构\nA101", cell(week, 2, 1).getText().toString());
    }
}
