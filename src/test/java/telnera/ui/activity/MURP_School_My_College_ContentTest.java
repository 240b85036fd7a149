/*
 * Opens three screens from college grid 0 (items 1, 4 and 2) and checks each one's loaded text.
 * open() closes each screen and steps before returning, so the next tap reaches the grid again.
 * The second test starts each screen directly by intent with only a title extra and expects its
 * retry button to become visible.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;

/** Study state, exams and next-semester courses from the college grid. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_ContentTest {
    /**
     * A new host for each test instance, closed in tearDown.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    /** Taps grid item pos and returns what its screen shows once its list is in. */
    private String open(GridView grid, int pos, Class<?> screen) {
        grid.performItemClick(null, pos, pos);
        // 下拉刷新 appears in the pull header once the list is shown.
        host.until(() -> screen.isInstance(host.current) && host.text().contains("下拉刷新"), 15000);
        String shown = host.text();
        // Closing the screen and stepping lets the college tab become current again before the
        // next tap.
        host.current.finish();
        host.step();
        return shown;
    }

    @Test
    public void studyStateExamsAndNextSemester() throws Exception {
        host.login("zhangsan", "123456").findViewById(R.id.radio_button3).performClick();
        host.step();
        GridView grid = AppHost.page(MURP_School_My_College.class).findViewById(R.id.murpeduMenuGrid0);
        String state = open(grid, 1, MURP_School_My_College_Content.class);
        // Checks totals such as credits and failed courses, plus one term line with its credits
        // and average.
        assertTrue(state, state.contains("学习状态\n") && state.contains("已修学分\n31.0\n不及格课程\n1门")
                && state.contains("2024-2025-2学期\n学分7.0，平均73.0"));
        String exams = open(grid, 4, MURP_School_My_College_Content.class);
        assertTrue(exams, exams.contains("考试安排\n") && exams.contains("数据结构\n2027-01-11 09:00-11:00 A101"));
        String next = open(grid, 2, MURP_School_My_College_Next_Semester.class);
        assertTrue(next, next.contains("下学期课\n") && next.contains("计算机组成原理\n代码：CS103\n学分：4\n学时：64"));
    }

    /** A load whose task fails (a screen opened without its keyword) ends on the error page with its retry button. */
    @Test
    public void failedLoadOffersRetry() {
        host.login("zhangsan", "123456");
        for (Class<?> screen : new Class<?>[] {MURP_School_My_College_Next_Semester.class,
                MURP_School_My_College_Content.class, MURP_School_My_College_Classroom_Content.class}) {
            // Every screen gets the same 下学期课 title and no other extra.
            host.open(new Intent(host.app, screen).putExtra("title", "下学期课"));
            // The screen's simple name is the failure message, so a failure names the screen that
            // did not show the button.
            assertTrue(screen.getSimpleName(), host.until(() -> host.current.findViewById(
                    R.id.murp_connect_title_content_refresh).getVisibility() == View.VISIBLE, 5000));
            // Each screen is closed before the next one is opened.
            host.current.finish();
            host.step();
        }
    }
}
