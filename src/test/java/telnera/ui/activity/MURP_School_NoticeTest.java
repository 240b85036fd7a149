/*
 * Posts notices through the SOAP PostNotice call, waits until the push has reached the logged-in
 * student and been stored in murp_messagecontentschool, then works the pages of the notice tab.
 * post returns the new conid, reply reads the stored replycontent for a conid, open switches to a
 * page and taps the row with the given content, and choose ticks an option and sends the reply.
 * The tests cover a read receipt with survey and vote tallies, the pages after home is recreated,
 * and a further page that loads without moving the list.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telnera.AppHost;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_SQLite_Helper;
import telnera.ui.view.MURP_School_Notice_Pull;

/** A pushed notice in its tab, its read receipt, a survey and a vote with their tallies. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_NoticeTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    /** The school posts a notice (README: PostNotice); returns its conid. */
    private static String post(String... fields) throws Exception {
        SoapObject request = new SoapObject("http://service.example/webservice/", "PostNotice");
        // fields are taken as name and value pairs; an odd count throws at fields[k + 1].
        for (int k = 0; k < fields.length; k += 2) {
            request.addProperty(fields[k], fields[k + 1]);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.bodyOut = request;
        new HttpTransportSE("http://127.0.0.1:8417/MURPWebService/MURPMainService.asmx", 30000)
                .call("http://service.example/webservice/PostNotice", envelope);
        // The reply body's first property is the conid.
        return ((SoapObject) envelope.bodyIn).getProperty(0).toString();
    }

    /** Opens page `title` of the notice tab and taps the row that shows text. */
    private void open(int title, Class<? extends Activity> page, String text) {
        Activity notice = AppHost.page(MURP_School_Notice.class);
        notice.findViewById(title).performClick();
        assertTrue(host.until(() -> AppHost.page(page) != null && AppHost.page(page).findViewById(R.id.murp_school_notice_view) != null, 5000));
        // host.current is pointed at the page so that host.text reads that page.
        host.current = AppHost.page(page);
        assertTrue(host.until(() -> host.text().contains(text), 5000));
        ListView list = ((MURP_School_Notice_Pull) host.current.findViewById(R.id.murp_school_notice_view)).getListView();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object row = list.getAdapter().getItem(p);
            // Rows are matched on the content value of their map, and every matching row is
            // clicked.
            if (row instanceof java.util.Map && text.equals(((java.util.Map<?, ?>) row).get("content"))) {
                list.performItemClick(null, p, p);
            }
        }
        host.run(300);
    }

    private String reply(String conid) {
        Cursor c = MURP_SQLite_Helper.getMURPSQLiteReadableDb(host.app)
                .rawQuery("select replycontent from murp_messagecontentschool where conid=?", new String[] { conid });
        // Gives null while no row exists for the conid, which the polls read as not pushed yet.
        String r = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return r;
    }

    /** Ticks the choice labelled label and replies; the screen then shows the tally. */
    private void choose(String label) {
        assertTrue(host.until(() -> host.text().contains(label), 5000));
        ViewGroup choices = host.current.findViewById(R.id.murp_school_notice_choice);
        // Single-choice options sit inside a RadioGroup; otherwise the container holds the check
        // boxes directly.
        ViewGroup box = choices.getChildAt(0) instanceof RadioGroup ? (ViewGroup) choices.getChildAt(0) : choices;
        for (int k = 0; k < box.getChildCount(); k++) {
            if (label.equals(((TextView) box.getChildAt(k)).getText().toString())) {
                ((CompoundButton) box.getChildAt(k)).performClick();
            }
        }
        // Clears earlier toasts so an older 回复成功 can't satisfy the wait below.
        ShadowToast.reset();
        host.current.findViewById(R.id.murp_school_notice_choice_reply_button).performClick();
        assertTrue(host.until(() -> "回复成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void noticeReceiptSurveyAndVote() throws Exception {
        host.login("zhangsan", "123456").findViewById(R.id.radio_button1).performClick();
        host.until(() -> XmppConnection.isconnection, 15000);
        // A suffix of at most five digits makes each run's content unique, so open finds this
        // run's rows.
        long n = System.nanoTime() % 100000;
        String notice = post("type", "1", "title", "停水通知", "content", "明天上午宿舍区停水" + n, "multif", "3", "endtime", "2099-01-01 00:00");
        String survey = post("type", "2", "title", "宿舍调查", "content", "你对宿舍满意吗？" + n, "multif", "1", "answerinfo", "A=满意#B=不满意#", "endtime", "2099-01-01 00:00");
        String vote = post("type", "3", "title", "班长投票", "content", "请选出班长。" + n, "multif", "0", "answerinfo", "A=张三#B=李四#", "endtime", "2099-01-01 00:00");
        // The survey isn't waited for here; open waits for its text later.
        assertTrue(host.until(() -> reply(notice) != null && reply(vote) != null, 10000)); // pushed and kept
        open(R.id.murp_school_notice_title_notify, MURP_School_Notice_Notify.class, "明天上午宿舍区停水" + n);
        assertTrue(host.current instanceof MURP_School_Notice_Reply_All);
        host.current.findViewById(R.id.murp_school_notice_all_reply_button).performClick(); // 我已阅读此条通知
        assertTrue(host.until(() -> "回复成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The stored reply becomes "1" once the notice is marked read.
        assertEquals("1", reply(notice));
        host.current.finish(); // back
        open(R.id.murp_school_notice_title_survey, MURP_School_Notice_Survey.class, "你对宿舍满意吗？" + n);
        choose("满意");
        assertTrue(host.text().contains("1：满意\n2：不满意\n"));
        // Choosing 满意, option A, stores a count of 1 for A and 0 for B.
        assertEquals("A|1#B|0#", reply(survey));
        host.current.finish(); // back
        open(R.id.murp_school_notice_title_vote, MURP_School_Notice_Vote.class, "请选出班长。" + n);
        choose("李四");
        // 李四 is option B, so the counts are A 0 and B 1.
        assertEquals("A|0#B|1#", reply(vote));
    }

    /** The phone is turned: home is made anew, and the survey and vote pages of its new notice tab get their rows. */
    @Test
    public void pagesOfTheNoticeTabAfterHomeIsMadeAnew() throws Exception {
        Activity home = host.login("zhangsan", "123456");
        home.findViewById(R.id.radio_button1).performClick();
        host.until(() -> XmppConnection.isconnection, 15000);
        String vote = post("type", "3", "title", "投票", "content", "请投票选出团支书。", "multif", "0", "answerinfo", "A=张三#B=李四#", "umcid", "2001");
        String survey = post("type", "2", "title", "调查", "content", "你对图书馆满意吗？", "multif", "1", "answerinfo", "A=满意#B=不满意#", "umcid", "2001");
        assertTrue(host.until(() -> reply(vote) != null && reply(survey) != null, 10000)); // pushed and kept
        home.recreate();
        // Waits until the page found for MURP_Main is a new instance, not the one that was
        // recreated.
        assertTrue(host.until(() -> AppHost.page(MURP_Main.class) != home, 5000));
        host.current = AppHost.page(MURP_Main.class);
        host.current.findViewById(R.id.radio_button1).performClick();
        host.step();
        // The tab pages are looked up by id in the LocalActivityManager of the new home.
        Activity notice = AppHost.pages(host.current).getActivity("MURP_School_Notice");
        notice.findViewById(R.id.murp_school_notice_title_survey).performClick();
        Activity surveys = AppHost.pages(notice).getActivity("MURP_School_Notice_Survey");
        assertTrue(host.until(() -> AppHost.text(surveys).contains("你对图书馆满意吗？"), 5000));
        notice.findViewById(R.id.murp_school_notice_title_vote).performClick();
        Activity votes = AppHost.pages(notice).getActivity("MURP_School_Notice_Vote");
        assertTrue(host.until(() -> AppHost.text(votes).contains("请投票选出团支书。"), 5000));
    }

    /** A further page of surveys, lectures and exercises comes below the rows the student scrolled to. */
    @Test
    public void furtherPageKeepsThePlaceInTheList() throws Exception {
        // Puts the instrumentation in touch mode before the screens are made.
        new android.app.Instrumentation().setInTouchMode(true); // a phone used by touch
        Activity home = host.login("zhangsan", "123456");
        home.findViewById(R.id.radio_button1).performClick();
        host.until(() -> XmppConnection.isconnection, 15000);
        String last = null;
        // Posts 11 notices of each of types 2, 4 and 5, 33 in all, and keeps the last conid.
        for (String type : new String[] { "2", "4", "5" }) {
            for (int k = 0; k < 11; k++) {
                last = post("type", type, "title", "通知" + type + k, "content", "第" + k + "条", "multif", "1", "umcid", "2001");
            }
        }
        String kept = last;
        // Only the last post is waited for.
        assertTrue(host.until(() -> reply(kept) != null, 15000));
        Activity notice = AppHost.page(MURP_School_Notice.class);
        int[] titles = { R.id.murp_school_notice_title_survey, R.id.murp_school_notice_title_lecture, R.id.murp_school_notice_title_exercise };
        String[] pages = { "MURP_School_Notice_Survey", "MURP_School_Notice_Lecture", "MURP_School_Notice_Exercise" };
        for (int t = 0; t < 3; t++) {
            notice.findViewById(titles[t]).performClick();
            Activity page = AppHost.pages(notice).getActivity(pages[t]);
            assertTrue(host.until(() -> page.findViewById(R.id.murp_school_notice_view) != null, 5000));
            ListView list = ((MURP_School_Notice_Pull) page.findViewById(R.id.murp_school_notice_view)).getListView();
            // A first page of 10 rows out of 11 posts, plus the 更多 footer, makes 11 items.
            assertTrue(host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11, 5000)); // 10 rows and 更多
            // down to 更多, as a finger scrolls it
            for (int k = 0; k < 10; k++) {
                // Ten scrolls of half the list height each move the list away from the top before
                // 更多 is tapped.
                list.scrollListBy(list.getHeight() / 2);
                host.step();
            }
            assertTrue(list.getFirstVisiblePosition() > 0);
            ((android.view.View) list.findViewById(R.id.pulldown_footer_text).getParent()).performClick(); // 更多
            assertTrue(host.until(() -> list.getAdapter().getCount() > 11, 5000));
            host.run(200);
            // After more rows arrive, the first visible position must still be above 0, meaning
            // the list didn't jump back to the top.
            assertTrue(pages[t], list.getFirstVisiblePosition() > 0);
        }
    }
}
