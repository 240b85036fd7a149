/*
 * Opens screens from the college tab's two menu grids. open() logs in, taps radio_button3 and taps
 * one item of grid 0 or grid 1. One test reads the calendar list, opens its second term in the web
 * screen and checks the guide from grid 1. The other test checks that the phone book starts with
 * 20 entries and shows 24 after the footer is tapped.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;
import telnera.util.custom.MURP_Model_Phone;

/** Calendar, office guide and phone book from the college grid. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_CollegeTest {
    /**
     * A new host for each test instance, closed in tearDown.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    /** Logs in, opens the college tab and taps item of the first (0) or second (1) grid. */
    private void open(int grid, int item) {
        host.login("zhangsan", "123456").findViewById(R.id.radio_button3).performClick();
        host.step();
        GridView g = AppHost.page(MURP_School_My_College.class)
                .findViewById(grid == 0 ? R.id.murpeduMenuGrid0 : R.id.murpeduMenuGrid1);
        // The child view at the same index is passed as the clicked view.
        g.performItemClick(g.getChildAt(item), item, item);
        host.step();
    }

    @Test
    public void calendarOpensATermAndGuideListsStudentMatters() {
        open(0, 0);
        assertTrue(host.until(() -> host.text().contains("我的校历\n2026-2027学年第一学期校历\n"), 15000));
        ListView list = host.current.findViewById(R.id.school_calendar_view);
        // Position 1 is the second term in the calendar list.
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.step();
        assertTrue(host.current instanceof MURP_School_Web);
        assertTrue(host.text().contains("2026-2027学年第二学期校历"));
        // The grid is reached through AppHost.page because host.current is now the web screen.
        GridView g = AppHost.page(MURP_School_My_College.class).findViewById(R.id.murpeduMenuGrid1);
        g.performItemClick(g.getChildAt(0), 0, 0);
        host.step();
        assertTrue(host.until(() -> host.text().contains("学生证补办流程"), 15000));
        // The guide shows only student matters, so this other entry must be absent.
        assertFalse(host.text().contains("教学科研经费报销"));
    }

    @Test
    public void phoneBookPagesOnMore() {
        open(0, 8);
        assertTrue(host.until(() -> host.current.findViewById(R.id.school_phone_view) != null, 15000));
        // One more step after the view appears lets the list fill.
        host.step();
        ListView list = host.current.findViewById(R.id.school_phone_view).findViewById(R.id.pull_down_view);
        // The adapter holds one row besides the entries, so 20 entries give a count of 21.
        assertEquals(20, list.getAdapter().getCount() - 1);
        ((View) host.current.findViewById(R.id.pulldown_footer_text).getParent()).performClick();
        // The second page brings the total to 24 entries, a count of 25.
        assertTrue(host.until(() -> list.getAdapter().getCount() - 1 == 24, 15000));
        // Position 23 holds the last of the 24 entries.
        assertEquals("24小时值班室", ((MURP_Model_Phone) list.getItemAtPosition(23)).bname);
    }
}
