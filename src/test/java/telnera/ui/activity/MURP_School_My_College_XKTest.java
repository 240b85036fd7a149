package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telnera.AppHost;
import telnera.db.MURP_Save_Login_Data;
import telnera.util.network.MURP_School_SemesterXK;

/**
 * PE and elective selection, and the older (mutual lesson) selection. The home grid's 空中选课 only
 * toasts and nothing else opens these screens, so each test opens its first screen after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_XKTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void selectRefusedViewAndDrop() {
        host.login("wangwu", "abc123").findViewById(R.id.radio_button3).performClick();
        host.step();
        ((GridView) AppHost.page(MURP_School_My_College.class).findViewById(R.id.murpeduMenuGrid0)).performItemClick(null, 7, 7);
        assertEquals("暂未开通，敬请期待！", ShadowToast.getTextOfLatestToast());
        host.open(new Intent(host.app, MURP_School_My_College_SemesterXK.class).putExtra("title", "选课"));
        // The menu stays the same activity. Each section is opened from it and left by its back
        // button.
        android.app.Activity menu = host.current;
        // 体育课选课: pick 中国传统文化概论 and submit
        menuRow(menu, 0, "中国传统文化概论");
        check("中国传统文化概论");
        host.current.findViewById(R.id.evaluation_send_submit).performClick();
        assertEquals("恭喜，提交成功！", dialogText(R.id.semesterxk_dialog_xkkh));
        host.current.findViewById(R.id.evaluation_send_back).performClick();
        // 选修课: over the credit cap the screen refuses; a full course the server refuses
        menuRow(menu, 2, "网页设计");
        // 网页设计, 摄影基础 and 音乐鉴赏 together exceed the 6-credit cap, which the screen checks before
        // sending.
        check("网页设计");
        check("摄影基础");
        check("音乐鉴赏");
        host.current.findViewById(R.id.evaluation_send_submit).performClick();
        assertEquals("抱歉，已选学分已超出最大学分!当前最大学分为：6", ShadowToast.getTextOfLatestToast());
        // Tapping again unticks the three; only 书法艺术 stays ticked, which passes the cap but is
        // full on the server.
        check("网页设计");
        check("摄影基础");
        check("音乐鉴赏");
        check("书法艺术");
        host.current.findViewById(R.id.evaluation_send_submit).performClick();
        assertEquals("书法艺术：人数已满，选课失败", dialogText(R.id.semesterxk_dialog_xkkh));
        host.current.findViewById(R.id.evaluation_send_back).performClick();
        // 体育课已选: both courses; drop the new one
        menuRow(menu, 1, "中国传统文化概论");
        assertTrue(position("大学生心理健康") >= 0);
        ListView list = (ListView) host.current.findViewById(R.id.pull_down_view);
        // the chosen courses come whole: a tap on the list's foot brings none of them twice
        int rows = list.getAdapter().getCount();
        // The adapter's last row is the list's foot, and a tap on it asks for more rows.
        list.getAdapter().getView(rows - 1, null, list).performClick();
        // assertFalse on until: the count must not grow within 3 seconds.
        assertFalse(host.until(() -> list.getAdapter().getCount() > rows, 3000));
        list.performItemClick(null, AppHost.row(list, "中国传统文化概论"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.semesterxk_alert_dialog_ok).performClick();
        assertEquals("恭喜，提交成功！", dialogText(R.id.semesterxk_dialog_xkkh));
        assertTrue(host.until(() -> position("中国传统文化概论") < 0, 15000));
        assertTrue(position("大学生心理健康") >= 0);
        // a second drop finds nothing to drop
        assertEquals("退选失败：未选该课程", MURP_School_SemesterXK.SemesterXK_Drop(host.app,
                MURP_Save_Login_Data.get_StudentId(host.app), "(2026-2027-1)-TS001-01", "0"));
    }

    @Test
    public void olderSelection() {
        host.login("wangwu", "abc123");
        host.open(new Intent(host.app, MURP_School_My_College_XK.class));
        android.app.Activity xk = host.current;
        ListView list = ((ListActivity) xk).getListView();
        assertTrue(host.until(() -> list.getAdapter() != null && AppHost.row(list, "合唱") > 0, 15000));
        tap(list, "篮球");
        tap(list, "合唱");
        xk.findViewById(R.id.mbutton).performClick();
        assertTrue(host.until(() -> host.current instanceof MURP_School_My_College_XK_OK
                && host.text().contains("选中课程的学分总计:1.5"), 15000));
        assertTrue(AppHost.row(((ListActivity) host.current).getListView(), "合唱") > 0);
        // back, and the student takes 合唱 off again
        host.current.findViewById(R.id.owidget89).performClick();
        tap(list, "合唱");
        xk.findViewById(R.id.mbutton).performClick();
        // 1.5 without 合唱 leaves 1.0, so 合唱 counts 0.5 credit.
        assertTrue(host.until(() -> host.current instanceof MURP_School_My_College_XK_OK
                && host.text().contains("选中课程的学分总计:1.0"), 15000));
        assertEquals(-1, AppHost.row(((ListActivity) host.current).getListView(), "合唱"));
    }

    private static void tap(ListView list, String text) {
        int p = AppHost.row(list, text);
        // Callers pass a text whose row exists; p must not be -1.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
    }

    /** Opens row position of the selection menu and waits for the list that shows text. */
    private void menuRow(android.app.Activity menu, int position, String text) {
        ((ListView) menu.findViewById(android.R.id.list)).performItemClick(null, position, 0);
        host.step();
        // On failure the message shows the screen's text.
        assertTrue(host.text(), host.until(() -> position(text) >= 0, 15000));
    }

    /** The row of the current screen's list that shows text, or -1. */
    private int position(String text) {
        ListView list = (ListView) host.current.findViewById(R.id.pull_down_view);
        return list == null ? -1 : AppHost.row(list, text);
    }

    /** Taps the check box of the course row named text. */
    private void check(String text) {
        ListView list = (ListView) host.current.findViewById(R.id.pull_down_view);
        // The row named text must exist; a -1 position has no view.
        list.getAdapter().getView(AppHost.row(list, text), null, list)
                .findViewById(R.id.murp_interflow_semesterxk_public_send_checkbox).performClick();
        host.step();
    }

    /** Waits for the reply dialog, closes it and returns what it said. */
    private String dialogText(int id) {
        // A one-element array lets the lambda hand the dialog it found back out.
        Dialog[] d = new Dialog[1];
        assertTrue(host.until(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(id) != null && ((TextView) d[0].findViewById(id)).getText().length() > 0, 15000));
        String text = ((TextView) d[0].findViewById(id)).getText().toString();
        // Closes the dialog so that the next submit's dialog is the latest one.
        d[0].findViewById(R.id.semesterxk_dialog_ok).performClick();
        return text;
    }
}
