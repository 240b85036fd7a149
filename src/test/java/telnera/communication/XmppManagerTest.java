/*
 * Integration tests of the push path. Each test logs a user in with MURP_Login_Check, starts
 * NotificationService as a Robolectric service and waits until XmppConnection reports a
 * connection. It then posts a notice, sends a group message or drops the link, and checks the
 * stored rows, the notification shown and the tasks queued in MURP_Main_Service.allTask. Results
 * arrive on other threads, so every check polls through await instead of asserting at once.
 * offline destroys the service, waits for the connection to be cleared and resets the shared task
 * list and database handle, so static state does not carry into the next test.
 */
package telnera.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_SQLite_Helper;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Notification;
import telnera.logic.MURP_Task;
import telnera.util.local.MURP_Sec_Content_View_Of_U;
import telnera.util.network.MURP_Interflow_Content_Submit;
import telnera.util.network.MURP_Login_Check;

/** Needs both servers of stubs/servers.sh: the school server on 127.0.0.1:8417 and prosody on 127.0.0.1:5327. */
@RunWith(RobolectricTestRunner.class)
public class XmppManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<NotificationService> service;

	/** Logs in as zhangsan (umcid 2001) and starts the push service the way MURP_Login does. */
	@Before
	public void online() throws Exception {
		// The login must return 1001 before the push service is built; otherwise the test fails
		// here instead of at the connection wait.
		assertEquals(1001, MURP_Login_Check.LoginCheck(app, "zhangsan", "123456", "test|wifiTrue|15|"));
		service = Robolectric.buildService(NotificationService.class, NotificationService.getIntent()).create()
				.startCommand(0, 1);
		await("connected", () -> XmppConnection.isconnection);
	}

	@After
	public void offline() throws Exception {
		service.destroy();
		await("closed", () -> XmppConnection.getConnection() == null);
		MURP_Main_Service.allTask.clear();
		MURP_SQLite_Helper.MURPSQLiteDbClose(app);
	}

	@Test
	public void aPushedNoticeLandsInItsCategoryUnread() throws Exception {
		SoapObject request = new SoapObject("http://service.example/webservice/", "PostNotice");
		request.addProperty("type", "4");
		request.addProperty("title", "讲座通知");
		request.addProperty("content", "周五晚七点图书馆报告厅");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.bodyOut = request;
		new HttpTransportSE("http://127.0.0.1:8417/Key/MURPMainService.asmx", 30000)
				.call("http://service.example/webservice/PostNotice", envelope);
		// conid, the first property of the reply, identifies the stored notice in the local rows
		// checked below.
		final String conid = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
		await("notice shown", () -> shown(2, "周五晚七点图书馆报告厅"));
		boolean found = false;
		// Scans the local notices of user 2001 with 4, the type posted above. A state of "0" shows
		// that the notice is still unread.
		for (java.util.HashMap<String, Object> row : MURP_Sec_Content_View_Of_U.sec_content_view_of_u(2001, 1, 4, app)) {
			if (row.get("conid").equals(conid)) {
				found = true;
				assertEquals("0", row.get("state"));
				assertEquals("周五晚七点图书馆报告厅", row.get("content"));
			}
		}
		assertTrue(found);
		assertTrue(queued(MURP_Task.mURPTask_UPDATA_NOTICE) && queued(MURP_Task.mURPTask_CONTENT_OF_U_LECTURE_DATA_REFRESH));
	}

	@Test
	public void aChatMessageRaisesTheGroupsUnreadCount() throws Exception {
		// lisi (2002) writes to group 11, of which zhangsan is a member; the school relays it.
		final String text = "明天几点集合？" + System.nanoTime();
		MURP_Interflow_Content_Submit.SecContentSubmit(text, 2002, 11, "pk1", "group", app);
		await("group message shown", () -> shown(1, text));
		assertEquals(1, count("select * from murp_groupbase where bid=11 and msgcount>=1 and intr='" + text + "'"));
		assertEquals(1, count("select * from murp_messagecontent where groupid=11 and sendumcid=2002 and isread=0 and content='" + text + "'"));
		assertTrue(queued(MURP_Task.mURPTask_UPDATA_INTERFLOW) && queued(MURP_Task.mURPTask_UPDATA_Group_Connection));
	}

	@Test
	public void aDroppedConnectionIsReconnectedByTheHeartbeat() throws Exception {
		XMPPConnection dropped = XmppConnection.getConnection();
		dropped.disconnect();
		await("drop seen", () -> !XmppConnection.isconnection);
		// Sends the heartbeat broadcast by hand. Robolectric only records the service start it
		// causes, so the test delivers that intent to the running service itself, with start id 2.
		new MURP_Notification().onReceive(app, new Intent(Constants.MURP_Notification));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Constants.NotificationService, started.getAction());
		service.withIntent(started).startCommand(0, 2);
		await("reconnected", () -> XmppConnection.isconnection);
		// assertNotSame shows that a new connection object replaced the dropped one, not that the
		// old one came back.
		assertNotSame(dropped, XmppConnection.getConnection());
		assertTrue(Constants.xmppManager.isConnected());
	}

	/** Whether notification id shows text (the push side shows it after storing and queueing). */
	private boolean shown(int id, String text) {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		return n != null && text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	private boolean queued(int id) {
		for (MURP_Task t : MURP_Main_Service.allTask) {
			if (t.getmURPTaskID() == id) {
				return true;
			}
		}
		return false;
	}

	private int count(String sql) {
		Cursor c = MURP_SQLite_Helper.getMURPSQLiteReadableDb(app).rawQuery(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	interface Check {
		boolean ok() throws Exception;
	}

	private static void await(String what, Check check) throws Exception {
		// Polls up to 100 times, 100 ms apart, so for about ten seconds, then checks once more so
		// that it fails with the given message.
		for (int i = 0; i < 100 && !check.ok(); i++) {
			Thread.sleep(100);
		}
		assertTrue(what, check.ok());
	}
}
