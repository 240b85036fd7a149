/*
 * Drives the chat screens end to end through AppHost. The first test logs in, waits for
 * XmppConnection.isconnection and opens the chat tab. It then moves from the chat list into a
 * group conversation, that group's members, and a private chat with one member. Messages from
 * other accounts are posted straight to the local web service as SOAP SendMessage calls, and the
 * test waits for them to show up in the app. host.current names the screen that host.text and the
 * helpers act on, and the test sets it by hand whenever a screen is reached through AppHost.page.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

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
import telnera.util.custom.MURP_Model_Group;
import telnera.util.custom.MURP_Model_Member;
import telnera.util.local.MURP_Interflow_Get_List;

/** The chat list, a group's chat and members, and a private chat, sent and received. */
@RunWith(RobolectricTestRunner.class)
public class MURP_InterflowTest {
    /**
     * A new host for each test instance; tearDown closes it after every test.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    /** Taps the row of list that shows the adapter's item that matches (drawn `shift` rows lower). */
    private void click(ListView list, int shift, java.util.function.Predicate<Object> row) {
        // Looks for the match by adapter index p but clicks position p + shift. The group list
        // passes 1 because its drawn row 0 is the network row, which is not one of the adapter's
        // items; the member list passes 0.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (row.test(list.getAdapter().getItem(p))) {
                list.performItemClick(null, p + shift, p + shift);
                // Gives the app time to act on the tap before the caller checks which screen is
                // current.
                host.run(500);
                return;
            }
        }
        // With no matching item the test fails here rather than tapping an unrelated row.
        throw new AssertionError("no such row");
    }

    /**
     * Both ids must belong to host.current, since the views are looked up there.
     */
    private void send(int box, int button, String text) {
        ((EditText) host.current.findViewById(box)).setText(text);
        host.current.findViewById(button).performClick();
    }

    @Test
    public void groupChatMembersAndPrivateChat() throws Exception {
        Activity main = host.login("zhangsan", "123456");
        // Sending and receiving depend on the XMPP link, so the test waits for it before opening
        // the tab.
        host.until(() -> XmppConnection.isconnection, 15000);
        main.findViewById(R.id.radio_button2).performClick();
        assertTrue(host.until(() -> AppHost.page(MURP_Interflow.class) != null
                && AppHost.page(MURP_Interflow.class).findViewById(R.id.GroupInterflow_view) != null, 15000));
        // Points host.current at the chat list so that host.text and the clicks below act on it
        // rather than on the main screen.
        host.current = AppHost.page(MURP_Interflow.class);
        // (?s) lets .* span line breaks, so the class group and then the two course groups must
        // appear in this order.
        assertTrue(host.text().matches("(?s).*计算机2401班\n.*数据结构\\(01\\)\n.*高等数学A\\(01\\)\n.*"));
        // a long press on the network row (row 0) opens no menu
        ListView groups = ((telnera.ui.view.MURP_Interflow_Pull) host.current.findViewById(R.id.GroupInterflow_view)).getListView();
        // A false return means the long press on position 0 is not consumed.
        assertFalse(groups.getOnItemLongClickListener().onItemLongClick(groups, groups.getChildAt(0), 0, 0));
        click(((telnera.ui.view.MURP_Interflow_Pull) host.current.findViewById(R.id.GroupInterflow_view)).getListView(), 1,
                o -> o instanceof MURP_Model_Group && "11".equals(((MURP_Model_Group) o).bid));
        assertTrue(host.current instanceof MURP_Interflow_From_Group);
        // nanoTime makes each message text unique, so a match can only come from this run.
        String mine = "今晚自习在A101 " + System.nanoTime();
        send(R.id.gwidget97, R.id.gwidget94, mine);
        // the history shows it with its time once the school took it
        assertTrue(host.until(() -> host.text().matches("(?s).*计算机2401班\n成员\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n" + mine + "\n.*"), 10000));
        // This button opens the member list, which the wait below expects.
        host.current.findViewById(R.id.gwidget90).performClick();
        host.until(() -> host.current instanceof MURP_Interflow_From_Group_Member
                && host.current.findViewById(R.id.MURP_Interflow_From_Group_Member_listview) != null, 10000);
        // Members sit under letter headers L and Z, each with its class code, below the 下拉刷新 pull
        // header.
        assertTrue(host.text().contains("计算机2401班\n下拉刷新\nL\n李四\nCS2401\nZ\n张三\nCS2401"));
        // The member list has no extra row above its items, so the shift is 0.
        click(((telnera.ui.view.MURP_Interflow_From_Group_Member_Pull) host.current.findViewById(R.id.MURP_Interflow_From_Group_Member_listview)).getListView(), 0,
                o -> o instanceof MURP_Model_Member && "李四".equals(((MURP_Model_Member) o).bname));
        assertTrue(host.current instanceof MURP_Interflow_From_Personal);
        String hi = "借我笔记 " + System.nanoTime();
        send(R.id.murp_interflow_from_personal_content, R.id.murp_interflow_from_personal_send, hi);
        // The sent text must appear directly under a time of day.
        assertTrue(host.until(() -> host.text().matches("(?s).*\\d\\d:\\d\\d:\\d\\d\n" + hi + "\n.*"), 5000));
        // lisi (2002) writes in the class group, then answers; the school relays both over XMPP
        String toGroup = "作业周五交 " + System.nanoTime();
        // The group message targets the group's bid with bstate group. The answer targets 2001
        // with bstate person.
        lisiSays(11, "group", toGroup);
        String answer = "好的，明天给你 " + System.nanoTime();
        lisiSays(2001, "person", answer);
        // The pattern ends with 发送 and a line break, so the answer must be the last message,
        // directly above the send button.
        assertTrue(host.until(() -> host.text().matches("(?s).*李四\n.*" + hi + "\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n" + answer + "\n发送\n"), 10000));
        // No toast at all has been shown in this test up to here.
        assertTrue(ShadowToast.getLatestToast() == null);
        // Each finish needs a step before main can become current again; the loop stops only when
        // it does.
        while (host.current != main) { // back to the chat list: each conversation's line holds the message that arrived
            host.current.finish();
            host.step();
        }
        ListView chats = ((telnera.ui.view.MURP_Interflow_Pull) AppHost.page(MURP_Interflow.class).findViewById(R.id.GroupInterflow_view)).getListView();
        // AppHost.row returns a non-negative index when some row shows the text, so both
        // conversations must list their latest message.
        assertTrue(host.until(() -> AppHost.row(chats, answer) >= 0 && AppHost.row(chats, toGroup) >= 0, 10000));
        // the members again: a pull without network ends with its toast, and the list stays
        host.current = AppHost.page(MURP_Interflow.class);
        click(chats, 1, o -> o instanceof MURP_Model_Group && "11".equals(((MURP_Model_Group) o).bid));
        host.current.findViewById(R.id.gwidget90).performClick();
        host.until(() -> host.current instanceof MURP_Interflow_From_Group_Member && host.text().contains("李四"), 10000);
        // With no active network, the next refresh takes the no-network path.
        shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((telnera.ui.view.MURP_Interflow_From_Group_Member_Pull) host.current.findViewById(R.id.MURP_Interflow_From_Group_Member_listview)).refresh();
        // After the failed pull the header gains an 更新于 line, and the member rows are still shown.
        assertTrue(host.until(() -> "网络不给力哦!".equals(ShadowToast.getTextOfLatestToast())
                && host.text().matches("(?s).*计算机2401班\n下拉刷新\n更新于 [^\n]*\nL\n李四\n.*"), 10000));
    }

    /** No chats yet: the retry shows the conversation that arrived meanwhile. */
    @Test
    public void retryShowsAChatThatArrived() throws Exception {
        // This account has no chats yet, which gives the empty-list page.
        Activity main = host.login("zhaoliu", "abc123");
        host.until(() -> XmppConnection.isconnection, 15000);
        main.findViewById(R.id.radio_button2).performClick();
        assertTrue(host.until(() -> AppHost.page(MURP_Interflow.class) != null
                && AppHost.text(AppHost.page(MURP_Interflow.class)).contains("暂无相关数据"), 15000));
        String hi = "周末去图书馆吗 " + System.nanoTime();
        // 2001 sends a private message to 2004, so a chat arrives while the empty page is showing.
        says(2001, 2004, "person", hi);
        // Waits until group_get_local returns the conversation from local storage before the retry
        // is tapped.
        assertTrue(host.until(() -> !MURP_Interflow_Get_List.group_get_local(1, host.app).isEmpty(), 10000));
        Activity chats = AppHost.page(MURP_Interflow.class);
        // The refresh button on the empty page reloads the list in place.
        chats.findViewById(R.id.murp_connect_title_content_refresh).performClick();
        assertTrue(host.until(() -> chats.findViewById(R.id.GroupInterflow_view) != null && AppHost.text(chats).contains(hi), 5000));
    }

    /**
     * Fixes the sender to 2002.
     */
    private static void lisiSays(int tomcid, String bstate, String text) throws Exception {
        says(2002, tomcid, bstate, text);
    }

    /**
     * Posts SendMessage as any other client would, using a VER11 envelope with dotNet set and a
     * 30000 ms timeout.
     */
    private static void says(int umcid, int tomcid, String bstate, String text) throws Exception {
        SoapObject request = new SoapObject("http://service.example/webservice/", "SendMessage");
        request.addProperty("umcid", umcid);
        request.addProperty("tomcid", tomcid);
        request.addProperty("content", text);
        // A fresh packetID for every call, taken from nanoTime.
        request.addProperty("packetID", "p" + System.nanoTime());
        request.addProperty("bstate", bstate);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.bodyOut = request;
        new HttpTransportSE("http://127.0.0.1:8417/MURPWebService/MURPMainService.asmx", 30000)
                .call("http://service.example/webservice/SendMessage", envelope);
    }
}
