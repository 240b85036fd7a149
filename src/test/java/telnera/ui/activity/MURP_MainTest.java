/*
 * Walks the five home tabs and the unread marks on the chat and notice tabs. tab() clicks a radio
 * button and reads the current activity from MURP_Main's private manager field, so it returns the
 * screen embedded in that tab. A mark is a ● at the end of a tab's text. school() acts as another
 * client of the web service: SendMessage pushes a chat and PostNotice pushes a notice. For each,
 * the test waits for the mark, opens the item and waits for the mark to clear.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.database.DatabaseUtils;
import android.view.View;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

import telnera.AppHost;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.adapter.MURP_School_Notice_All_Adapter;
import telnera.util.custom.MURP_Model_Group;

/** The five tabs of home open their screens; a pushed chat message and notice mark their tabs until read. */
@RunWith(RobolectricTestRunner.class)
public class MURP_MainTest {
    /**
     * A new host for each test instance, closed in tearDown.
     */
    private final AppHost host = new AppHost();
    /**
     * Index i matches the screens and titles arrays in tabsAndBadges.
     */
    private static final int[] TABS = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3,
            R.id.radio_button4};

    @After
    public void tearDown() {
        host.close();
    }

    private Activity tab(Activity main, int i) {
        main.findViewById(TABS[i]).performClick();
        host.step();
        // Reads the field named manager by reflection, so this helper depends on that name in
        // MURP_Main.
        return ((LocalActivityManager) ReflectionHelpers.getField(main, "manager")).getCurrentActivity();
    }

    private boolean marked(Activity main, int i) {
        // A tab counts as marked only while its label ends with ●.
        return ((TextView) main.findViewById(TABS[i])).getText().toString().endsWith("●");
    }

    /** A SOAP call to the school, as another client makes it. */
    private void school(String method, Object... fields) throws Exception {
        SoapObject r = new SoapObject("http://service.example/webservice/", method);
        // fields alternate between a name and a value, so k visits even indices; an odd count
        // would throw on fields[k + 1].
        for (int k = 0; k < fields.length; k += 2) {
            r.addProperty((String) fields[k], fields[k + 1]);
        }
        SoapSerializationEnvelope e = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        e.bodyOut = r;
        // The address is the saved server address plus MURP_Main_Service.WebMain.
        new HttpTransportSE(MURP_Save_Login_Data.getUip(host.app) + MURP_Main_Service.WebMain, 30000)
                .call("http://service.example/webservice/" + method, e);
    }

    @Test
    public void tabsAndBadges() throws Exception {
        Activity main = host.login("zhaoliu", "abc123");
        Class<?>[] screens = {MURP_School_Schedule.class, MURP_School_Notice.class, MURP_Interflow.class,
                MURP_School_My_College.class, MURP_School_News.class};
        String[] titles = {"日程", "通知", "交流", "校园", "新闻"};
        // Goes from the last tab to the first, checking both the embedded screen class and the
        // title text at each step.
        for (int i = screens.length - 1; i >= 0; i--) {
            assertTrue(screens[i].isInstance(tab(main, i)));
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.maintitle)).getText().toString());
        }

        // lisi writes to zhaoliu: the push marks 交流 (task 117); opening the conversation clears it (118).
        school("SendMessage", "umcid", 2002, "tomcid", 2004, "content", "明天一起去图书馆？", "packetID", "", "bstate", "person");
        assertTrue(host.until(() -> marked(main, 2), 20000));
        MURP_Interflow chats = (MURP_Interflow) tab(main, 2);
        android.widget.BaseAdapter list = ReflectionHelpers.getField(chats, "adapter");
        // Item row - 1 is checked because chat-list position 0 is a row above the adapter's items.
        // For example, a match at index 0 gives position 1.
        int row = 1;
        while (!"2002".equals(((MURP_Model_Group) list.getItem(row - 1)).bid)) {
            row++;
        }
        // Calls the handler directly with the found position; the view arguments are null.
        chats.onItemClick(null, null, row, 0);
        assertTrue(host.until(() -> !marked(main, 2), 10000));
        assertTrue(host.current instanceof MURP_Interflow_From_Personal);

        // A pushed notice marks 通知 (task 119); reading it clears the mark (120).
        tab(main, 1);
        school("PostNotice", "type", "1", "title", "运动会报名提醒", "content", "运动会报名本周五截止。", "source", "体育部", "multif", "1");
        // Waits for both the mark and a stored row with that content, so the notice has been kept
        // locally before it is opened.
        assertTrue(host.until(() -> marked(main, 1) && DatabaseUtils.longForQuery(MURP_SQLite_Helper.getMURPSQLiteReadableDb(host.app),
                "select count(*) from murp_messagecontentschool where content='运动会报名本周五截止。'", null) > 0, 20000)); // pushed and kept
        read("运动会报名本周五截止。");
        assertTrue(host.until(() -> !marked(main, 1), 10000));
    }

    private static View retry(Activity a) {
        // Returns the refresh button only while it is visible, and otherwise null.
        View b = a.findViewById(R.id.murp_connect_title_content_refresh);
        return b != null && b.getVisibility() == View.VISIBLE ? b : null;
    }

    /** Pulls the 全部 list down and opens the notice with this text once it shows. */
    private void read(String text) {
        // Finds the notice list screen, which the notice tab already opened.
        MURP_School_Notice_All all = (MURP_School_Notice_All) MURP_Main_Service.getActivityByName(
                MURP_School_Notice_All.class.getName());
        // The user pulls the list down, or taps 刷新 where the first load found nothing.
        host.until(() -> ReflectionHelpers.getField(all, "GroupInterflowView") != null || retry(all) != null, 15000);
        if (retry(all) != null) {
            retry(all).performClick();
        } else {
            all.onRefresh();
        }
        // A one-element array so the lambda can hand the found index back.
        int[] row = {-1};
        assertTrue(host.until(() -> {
            MURP_School_Notice_All_Adapter a = ReflectionHelpers.getField(all, "adapter");
            // A null adapter or null rows count as empty, so the wait continues until they exist.
            List<HashMap<String, Object>> rows = a == null || a.alls == null ? List.of() : a.alls;
            for (row[0] = 0; row[0] < rows.size(); row[0]++) {
                if (text.equals(rows.get(row[0]).get("content"))) {
                    return true;
                }
            }
            return false;
        }, 15000));
        // The adapter index is passed as the position without any offset.
        all.onItemClick(null, null, row[0], 0);
        host.step();
    }
}
