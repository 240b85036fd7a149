/*
 * Covers the sign-up feature from item 6 of college grid 0, which opens a ListActivity menu: row 0
 * lists the items and row 1 lists this account's sign-ups. Each action is confirmed through
 * AlertDialogs reached with dialog(). held() queries the service through BMGetOK, so every outcome
 * is checked against the school's records as well as the screen. The first test signs up, reloads,
 * views and withdraws. The second tests an ID number the school rejects and a sign-up that cannot
 * be withdrawn.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import telnera.AppHost;
import telnera.logic.MURP_Main_Service;
import telnera.ui.view.MURP_School_My_College_BM_Pull;
import telnera.util.network.School_My_College_BM_Get_OK;

/** wangwu signs up for an item, sees it among the sign-ups and withdraws it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // every row of the lists on screen
public class MURP_School_My_College_BMTest {
    /**
     * A new host for each test instance, closed in tearDown.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    /** Runs the app until a dialog other than the last one (and other than a progress dialog) shows. */
    private AlertDialog dialog(AlertDialog last) {
        // last is the dialog already handled. Requiring a different, showing dialog that is not a
        // ProgressDialog skips the spinner shown while a request runs.
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != last
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens row pos of the sign-up menu; returns the list of the screen it opens once loaded. */
    private ListView list(ListActivity menu, int pos, Class<?> screen) {
        // Taps row pos with a null view, using pos as both position and id.
        menu.getListView().performItemClick(null, pos, pos);
        // 更多 is the list footer, so its presence means the first page has loaded.
        host.until(() -> screen.isInstance(host.current) && host.text().contains("更多"), 15000);
        return ((MURP_School_My_College_BM_Pull) host.current.findViewById(R.id.murp_school_my_college_bm_list)).getListView();
    }

    private String held() {
        // Shows what BMGetOK returns for the logged-in umcid with argument 1, as a string for
        // assertion messages.
        return String.valueOf(School_My_College_BM_Get_OK.BMGetOK(host.app, MURP_Main_Service.umcid, 1));
    }

    @Test
    public void signUpViewWithdraw() throws Exception {
        host.login("wangwu", "abc123").findViewById(R.id.radio_button3).performClick();
        host.step();
        GridView grid = AppHost.page(MURP_School_My_College.class).findViewById(R.id.murpeduMenuGrid0);
        grid.performItemClick(null, 6, 6);
        host.until(() -> host.current instanceof MURP_School_My_College_BM, 5000);
        ListActivity menu = (ListActivity) host.current;
        ListView items = list(menu, 0, MURP_School_My_College_BM_List.class);
        // host.text() is the failure message, so a failed check prints the screen.
        assertTrue(host.text(), host.text().contains("校园马拉松\n文体类\n免费") && !host.text().contains("CET-4"));
        // Row 3 is the item that the result dialog below names.
        items.performItemClick(null, 3, 3);
        host.current.findViewById(R.id.murp_school_my_college_bm_submit).performClick();
        AlertDialog d = dialog(null);
        ((EditText) shadowOf(d).getView()).setText("110101200603031256");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d = dialog(d);
        assertEquals("报名成功：校园马拉松", shadowOf(d).getMessage().toString());
        // The school's record must now include the item.
        assertTrue(held(), held().contains("mc=校园马拉松"));
        // the list reloads page 1 in place of its rows, never below them
        int before = items.getAdapter().getCount();
        int[] most = {0};
        items.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Keeps the largest count seen across every change during the reload.
                most[0] = Math.max(most[0], items.getAdapter().getCount());
            }
        });
        // The neutral button on the result dialog starts the reload of page 1.
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.run(3000);
        // most[0] > 0 also requires that at least one change carried rows.
        assertTrue(most[0] + " rows", most[0] > 0 && most[0] <= before);
        host.current.findViewById(R.id.murp_school_my_college_bm_back).performClick();
        host.until(() -> host.current == menu, 5000);

        ListView signed = list(menu, 1, MURP_School_My_College_BM_OK.class);
        // Each sign-up shows its kind and 缴费 Y or N, with the new one after the earlier one.
        assertTrue(host.text(), host.text().contains("英语四级考试(CET-4)\n语言类\n缴费：Y\n校园马拉松\n文体类\n缴费：N"));
        // Position 1 is the second sign-up, the one just added.
        signed.performItemClick(null, 1, 1);
        d = dialog(d);
        assertEquals("是否申请退选？", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d = dialog(d);
        assertEquals("退选成功：校园马拉松", shadowOf(d).getMessage().toString());
        // Only the withdrawn item leaves the record; the earlier sign-up stays.
        assertTrue(held(), !held().contains("校园马拉松") && held().contains("CET-4"));
    }

    /** A sign-up with another ID number than the school's is not sent; an item without withdrawal offers none. */
    @Test
    public void wrongIdNumberAndLockedItemAreRefused() throws Exception {
        host.login("zhangsan", "123456").findViewById(R.id.radio_button3).performClick();
        host.step();
        GridView grid = AppHost.page(MURP_School_My_College.class).findViewById(R.id.murpeduMenuGrid0);
        grid.performItemClick(null, 6, 6);
        host.until(() -> host.current instanceof MURP_School_My_College_BM, 5000);
        ListActivity menu = (ListActivity) host.current;
        list(menu, 0, MURP_School_My_College_BM_List.class).performItemClick(null, 0, 0);
        host.current.findViewById(R.id.murp_school_my_college_bm_submit).performClick();
        AlertDialog d = dialog(null);
        ((EditText) shadowOf(d).getView()).setText("110101200601011235");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal is a toast rather than a dialog, so the test waits a fixed time instead of
        // calling dialog().
        host.run(1000);
        assertEquals("您的身份证信息与教务处不一致，需请联系教学处或教科办修改。!", ShadowToast.getTextOfLatestToast());
        // Nothing was sent, so the school's record still lacks the item.
        assertTrue(held(), !held().contains("CET-4"));
        host.current.findViewById(R.id.murp_school_my_college_bm_back).performClick();
        host.until(() -> host.current == menu, 5000);

        // Position 0 is the first of this account's sign-ups.
        list(menu, 1, MURP_School_My_College_BM_OK.class).performItemClick(null, 0, 0);
        d = dialog(d);
        assertEquals("此课程暂不支持退选！", shadowOf(d).getMessage().toString());
        // With the positive button hidden, no withdrawal can be confirmed.
        assertTrue(d.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() != android.view.View.VISIBLE);
    }
}
