/*
 * Checks the grade records screen, reached from item 3 of the college grid. The screen holds one
 * page activity per term in a LocalActivityManager with ids "0", "1" and so on, the latest term
 * first, plus tab views with numeric ids such as 3. The test checks what page 0 and page 3
 * contain, that tapping the tab labelled 一 moves the pager to item 3, that 刷新 rebuilds the tabs
 * and destroys the old pages, and that 返回 destroys the pages of the screen.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.LocalActivityManager;
import android.widget.GridView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;

/** Grades by term, one tab a term, the latest first. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_RecordsTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void gradesByTerm() throws Exception {
        host.login("zhangsan", "123456").findViewById(R.id.radio_button3).performClick();
        host.step();
        GridView grid = AppHost.page(MURP_School_My_College.class).findViewById(R.id.murpeduMenuGrid0);
        grid.performItemClick(null, 3, 3);
        // The result isn't asserted; the lookups below fail if the screen or its view 3 never
        // appears.
        host.until(() -> host.current instanceof MURP_School_My_Records && host.current.findViewById(3) != null, 15000);
        LocalActivityManager pages = AppHost.pages(host.current);
        String latest = AppHost.text(pages.getActivity("0"));
        // The latest term holds 面向对象程序设计 with 89 and doesn't hold 线性代数.
        assertTrue(latest, latest.contains("面向对象程序设计\n成绩：89") && !latest.contains("线性代数"));
        TextView first = host.current.findViewById(3);
        // Terms run latest first, so view 3, the tab for the first term, carries 一 and matches
        // pager item 3.
        assertEquals("一", first.getText().toString());
        first.performClick();
        host.step();
        assertEquals(3, ((ViewPager) host.current.findViewById(R.id.murp_school_records_pager)).getCurrentItem());
        String term1 = AppHost.text(pages.getActivity("3"));
        // Each course is shown as name, 成绩, English name, 性质 and 学分, one per line.
        assertTrue(term1, term1.contains("程序设计基础\n成绩：95\nProgramming Fundamentals\n性质：必修\n学分：4"));
        assertFalse(term1, term1.contains("高等数学(二)"));
        // 刷新 builds the pages anew and ends the old ones; 返回 ends the screen's pages with it
        android.app.Activity old = pages.getActivity("0");
        host.current.findViewById(R.id.murp_school_records_refresh).performClick();
        // A new tab object and a destroyed old page together show that the pages were built anew.
        assertTrue(host.until(() -> host.current.findViewById(3) != first && old.isDestroyed(), 15000));
        android.app.Activity page = AppHost.pages(host.current).getActivity("0");
        host.current.findViewById(R.id.murp_school_records_back).performClick();
        host.step();
        assertFalse(host.current instanceof MURP_School_My_Records);
        // The page from after the refresh is destroyed together with the screen.
        assertTrue(page.isDestroyed());
    }
}
