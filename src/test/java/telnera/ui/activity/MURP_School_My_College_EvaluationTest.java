/*
 * Drives the teacher evaluation end to end: a student logs in, the test posts a 测评 notice as the
 * school through the SOAP PostNotice call, and then follows its notification into the notice tab
 * and on through menu, lesson, teacher and questions. The first test checks that an incomplete
 * form is refused by a toast, that a full submit brings the done dialog, that a second submit is
 * refused, and that both lesson lists change. The second test checks that a lesson row still opens
 * its teacher screen after the reload has brought no rows. The open, row and tap helpers find a
 * row by its text with AppHost.row and click it.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telnera.AppHost;
import telnera.communication.xmppmanager.XmppConnection;

/** A pushed 测评 notice leads to the teacher evaluation; the server keeps it and refuses a second one. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_EvaluationTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        host.close();
    }

    @Test
    public void evaluateATeacherFromTheNotice() throws Exception {
        // The click on radio_button1 selects the home tab whose page is looked up as
        // MURP_School_Notice below.
        host.login("wangwu", "abc123").findViewById(R.id.radio_button1).performClick();
        // The notice is posted only after XmppConnection reports a connection, because the test
        // then waits for that notice to arrive as a notification.
        assertTrue(host.until(() -> XmppConnection.isconnection, 15000));
        // The fields are sent as they stand. Unlike the post helper in the notice test, this call
        // doesn't set dotNet and doesn't read the reply.
        SoapObject request = new SoapObject("http://service.example/webservice/", "PostNotice");
        request.addProperty("type", "1");
        request.addProperty("title", "教学测评通知");
        request.addProperty("content", "请在本周内完成本学期的教学测评。");
        request.addProperty("multif", "1");
        request.addProperty("umcid", "2003");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        new HttpTransportSE("http://127.0.0.1:8417/Key/MURPMainService.asmx", 30000)
                .call("http://service.example/webservice/PostNotice", envelope);
        // it is announced; the notice tab's 通知 page lists it, and its button leads to the evaluation
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for notification id 2 to be posted in the shadow NotificationManager.
        assertTrue(host.until(() -> shadowOf(nm).getNotification(2) != null, 20000));
        // Opens the 通知 page of the notice tab.
        AppHost.page(MURP_School_Notice.class).findViewById(R.id.murp_school_notice_title_notify).performClick();
        // The page and its list may not exist yet, so both are looked up again on each poll and a
        // null counts as not yet. tap also returns false until the row with this content is
        // present.
        assertTrue(host.until(() -> {
            MURP_School_Notice_Notify page = AppHost.page(MURP_School_Notice_Notify.class);
            ListView l = page == null ? null : (ListView) page.findViewById(R.id.pull_down_view);
            return l != null && tap(l, "请在本周内完成本学期的教学测评。");
        }, 15000));
        // The reply screen for this notice shows the 马上去评测 button.
        assertTrue(host.until(() -> host.text().contains("马上去评测"), 15000));
        host.current.findViewById(R.id.murp_school_notice_all_reply_button).performClick();
        // step lets the newly started screen come up before host.current is read.
        host.step();
        // The evaluation menu is kept so that later steps can check they return to this same
        // instance.
        ListActivity menu = (ListActivity) host.current;
        // Row 0 is the lessons still waiting; row 1 is used later for 已评测教师.
        menu.getListView().performItemClick(null, 0, 0);
        open("电路原理");
        open("郑伟");
        ListView questions = ((ListActivity) host.current).getListView();
        // Submitting with nothing chosen brings a toast that names 教学态度 as the unanswered item.
        host.current.findViewById(R.id.evaluation_send_submit).performClick();
        assertEquals("您有 教学态度 尚未选择，请仔细检查!", ShadowToast.getTextOfLatestToast());
        // Every question is answered with the first choice, by checking the radio group in a
        // freshly built row view for each position.
        for (int k = 0; k < questions.getAdapter().getCount(); k++) {
            ((RadioGroup) questions.getAdapter().getView(k, null, questions).findViewById(R.id.evaluation_send_radio))
                    .check(R.id.evaluation_send_radio1);
        }
        host.current.findViewById(R.id.evaluation_send_submit).performClick();
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.evaluation_dialog_bj) != null, 15000));
        // Closes the done dialog through its evaluation_dialog_bj view.
        ShadowDialog.getLatestDialog().findViewById(R.id.evaluation_dialog_bj).performClick();
        // a second one is refused
        host.current.findViewById(R.id.evaluation_send_submit).performClick();
        // The server keeps the first evaluation, so the same submit now ends in this refusal
        // toast.
        assertTrue(host.until(() -> "提交失败或已提交过，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // back to the lessons: 电路原理 is no longer waiting; back to the menu, 已评测教师 lists it with the mark
        host.current.findViewById(R.id.evaluation_send_back).performClick();
        // Goes back from the questions to the teacher list, then back to the lessons.
        host.step();
        host.current.findViewById(R.id.school_content_back).performClick();
        // After the reload, 电路原理 is gone from the waiting lessons and 高等数学 is still there.
        assertTrue(host.until(() -> host.current instanceof MURP_School_My_College_Evaluation_Class
                && row("电路原理") < 0 && row("高等数学") >= 0, 15000));
        host.current.findViewById(R.id.school_content_back).performClick();
        host.step();
        // Checks that back leads to the menu instance kept earlier, not to a new one.
        assertTrue(host.current == menu);
        menu.getListView().performItemClick(null, 1, 1);
        open("电路原理");
        assertTrue(host.until(() -> row("郑伟") >= 0, 15000));
        // When every question is answered with the first choice, the mark shown is 100.0.
        assertTrue(host.text().contains("100.0"));
    }

    /** zhaoliu evaluates his one waiting lesson; back on the lessons, whose reload brings none, its row still opens. */
    @Test
    public void lessonRowAfterTheLastEvaluation() throws Exception {
        // zhaoliu has a single waiting lesson, so the lesson list is opened directly with its
        // title and Xh extras.
        host.login("zhaoliu", "abc123");
        host.open(new Intent(host.app, MURP_School_My_College_Evaluation_Class.class)
                .putExtra("title", "待评测课程").putExtra("Xh", "2023010101"));
        open("体育(三)");
        open("吴刚");
        ListView questions = ((ListActivity) host.current).getListView();
        // This time every question is answered with the second choice.
        for (int k = 0; k < questions.getAdapter().getCount(); k++) {
            ((RadioGroup) questions.getAdapter().getView(k, null, questions).findViewById(R.id.evaluation_send_radio))
                    .check(R.id.evaluation_send_radio2);
        }
        host.current.findViewById(R.id.evaluation_send_submit).performClick();
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.evaluation_dialog_bj) != null, 15000));
        ShadowDialog.getLatestDialog().findViewById(R.id.evaluation_dialog_bj).performClick();
        host.current.findViewById(R.id.evaluation_send_back).performClick();
        host.step();
        host.current.findViewById(R.id.school_content_back).performClick();
        // Going back reloads the lessons; none are left, so only this toast appears.
        assertTrue(host.until(() -> "暂无数据或不在评测期，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()), 15000));
        ((ListActivity) host.current).getListView().performItemClick(null, 0, 0);
        // The row from before the reload still opens the teacher screen.
        assertTrue(host.until(() -> host.current instanceof MURP_School_My_College_Evaluation_Class_Teacher, 5000));
    }

    /** Waits for the current list to show text and taps that row. */
    private void open(String text) {
        // The failure message is the screen's text, so a failed wait shows what the list held
        // instead.
        assertTrue(host.text(), host.until(() -> tap(((ListActivity) host.current).getListView(), text), 15000));
        host.step();
    }

    private int row(String text) {
        // Returns -1 when no row shows the text, as the checks against 0 rely on.
        return AppHost.row(((ListActivity) host.current).getListView(), text);
    }

    private static boolean tap(ListView list, String text) {
        // Returns false when the text isn't found. performItemClick also returns false when the
        // list has no item click listener, so polls on tap wait for that listener as well.
        int p = AppHost.row(list, text);
        return p >= 0 && list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
    }
}
