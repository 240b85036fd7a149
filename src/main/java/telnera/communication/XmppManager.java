/*
 * Runs the push client's XMPP session and turns each pushed message into local database rows,
 * screen refresh tasks and a status-bar notification. connect, wakeLockTask and disconnect all run
 * in order on one background thread. The live connection and the isconnection flag are held
 * statically in XmppConnection, so the service's start command, the heartbeat and the Listener all
 * see the same state. receive is called for each incoming Message once connect has registered the
 * packet listener. After disconnect shuts the executor down, this manager takes no more work, and
 * the service builds a new one in onCreate.
 */
package telnera.communication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import telnera.Custom_Test;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.activity.MURP_Logo;

/**
 * The XMPP session of the push service. It logs in with the account of the login reply (kept in
 * client_preferences), stores what the school pushes the way the screens read it and queues their
 * refresh tasks. Messages carry a "kind" property: "notice", "group" or "person"; the body is the text.
 */
public class XmppManager {

	private Context context;
	/**
	 * Holds the server host and port, the account saved from the login reply and the notification
	 * icon id.
	 */
	private SharedPreferences sharedPrefs;
	/** Network work runs here, never on the caller's (main) thread. */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/** The last connection this manager opened. */
	private XMPPConnection connection;

	public XmppManager(Context context) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences(Constants.shared_preference_name, Context.MODE_PRIVATE);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Both checks are needed: the flag is cleared by closeConnection and by the Listener, and the
	 * connection object can also drop on its own.
	 */
	public boolean isConnected() {
		XMPPConnection c = XmppConnection.getConnection();
		return XmppConnection.isconnection && c != null && c.isConnected();
	}

	public void connect() {
		executor.execute(new Runnable() {
			public void run() {
				// Checked again on the executor, because several start commands can queue several
				// connects; the later ones see the first one's result and return.
				if (isConnected()) {
					return;
				}
				// Drops any half-dead connection first, so the static holder never keeps an old
				// one next to the new one.
				XmppConnection.closeConnection();
				try {
					// Host and port fall back to the Constants defaults. The user and password are
					// null when no login was saved, and then the failure lands in the catch below.
					XMPPConnection c = XmppConnection.openConnection(
							sharedPrefs.getString(Constants.XMPP_HOST, Constants.xmpp_host),
							sharedPrefs.getInt(Constants.XMPP_PORT, Constants.xmpp_port),
							sharedPrefs.getString(Constants.XMPP_USERNAME, null),
							sharedPrefs.getString(Constants.XMPP_PASSWORD, null));
					c.addConnectionListener(new Listener(c));
					c.addPacketListener(new PacketListener() {
						public void processPacket(Packet packet) {
							// The cast holds because the filter only passes Message packets.
							receive((Message) packet);
						}
					}, new PacketTypeFilter(Message.class));
					c.sendPacket(new Presence(Presence.Type.available));
					connection = c;
					// The connection is also kept in this manager's own field, so disconnect can
					// tell whether the static holder still has this one.
					XmppConnection.isconnection = c.isConnected();
				} catch (Exception e) {
					Custom_Test.Log("推送连接", e.toString(), -1);
					// With the flag false, the next start command or heartbeat tries again.
					XmppConnection.isconnection = false;
				}
			}
		});
	}

	/** The 2-minute keep-alive: a ping to the server; no answer closes the connection for the next heartbeat to reopen. */
	public void wakeLockTask() {
		executor.execute(new Runnable() {
			public void run() {
				XMPPConnection c = XmppConnection.getConnection();
				if (c == null) {
					return;
				}
				// A custom IQ with the standard XMPP ping child, sent to the server's domain.
				IQ ping = new IQ() {
					public String getChildElementXML() {
						return "<ping xmlns=\"urn:xmpp:ping\"/>";
					}
				};
				ping.setTo(c.getServiceName());
				// The collector is made before sending, so a reply that comes back at once is not
				// lost.
				PacketCollector collector = c.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
				try {
					c.sendPacket(ping);
				} catch (Exception e) {
					Custom_Test.Log("推送心跳", e.toString(), -1);
				}
				// Waits at most 10 s (the timeout is in milliseconds). The result is null if the
				// send failed or no answer came, and cancel removes the collector from the
				// connection either way.
				Packet reply = collector.nextResult(10000);
				collector.cancel();
				if (reply == null) {
					XmppConnection.closeConnection();
				}
			}
		});
	}

	public void disconnect() {
		executor.execute(new Runnable() {
			public void run() {
				// A newer manager may have replaced this one's connection already; that one stays.
				if (XmppConnection.getConnection() == connection) {
					XmppConnection.closeConnection();
				}
			}
		});
		// Queued tasks, including the close above, still run, but any later execute on this
		// manager is rejected.
		executor.shutdown();
	}

	/**
	 * A missing "kind" becomes "", so a message with no kind, or an unknown one, matches no branch
	 * and is dropped without error.
	 */
	void receive(Message m) {
		String kind = prop(m, "kind");
		String text = m.getBody() == null ? "" : m.getBody();
		try {
			SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
			// conid is the table's primary key, so a notice pushed twice keeps its first row; the
			// refresh tasks and notification still run. New notices start unread (state 0) with no
			// reply.
			if (kind.equals("notice")) {
				String type = prop(m, "type");
				db.execSQL("insert or ignore into murp_messagecontentschool(conid,type,title,content,sendtime,begintime,"
						+ "endtime,classroom,source,host,multif,answerinfo,replycontent,state) values(?,?,?,?,?,?,?,?,?,?,?,?,'',0)",
						new Object[] { prop(m, "conid"), type, prop(m, "title"), text, prop(m, "sendtime"),
								prop(m, "begintime"), prop(m, "endtime"), prop(m, "classroom"), prop(m, "source"),
								prop(m, "host"), prop(m, "multif"), prop(m, "answerinfo") });
				// 119 refreshes the home tab; 106 the "all" tab and 106+2*type the notice's own tab.
				newTask(MURP_Task.mURPTask_UPDATA_NOTICE);
				newTask(MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_DATA_REFRESH);
				// Example: type "3" queues task 106 + 2·3 = 112. A missing type makes parseInt
				// throw after the row is already inserted, and handling stops in the catch.
				newTask(MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_DATA_REFRESH + 2 * Integer.parseInt(type));
				// Each kind reuses one notification id (notice 2, group 1, person 0), so a newer
				// message replaces the shown one of its kind.
				notify(2, prop(m, "title"), text);
			} else if (kind.equals("loginout")) {
				// Logged in on another device: no reconnect until the user logs in again here.
				Constants.isonline = false;
				XmppConnection.closeConnection();
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("LoginOut", text);
				MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_LOGINOUT, param));
			} else if (kind.equals("group") || kind.equals("person")) {
				boolean group = kind.equals("group");
				String sender = prop(m, "sendumcid");
				String name = prop(m, "sendname");
				// A chat is keyed by the group id for group messages and by the sender for person
				// messages.
				String bid = group ? prop(m, "groupid") : sender;
				// Person rows get groupid 0 and the user's own umcid as receiver (-2 when logged
				// out). Group rows keep the sender as umcid.
				db.execSQL("insert into murp_messagecontent(groupid,messagetype,sendumcid,umcid,sendname,content,sendtime,isread,ifdelete)"
						+ " values(?,?,?,?,?,?,?,0,0)",
						new Object[] { group ? bid : "0", kind, sender,
								group ? sender : String.valueOf(MURP_Save_Login_Data.getDataUMcid(context)), name, text,
								prop(m, "sendtime") });
				String table = group ? "murp_groupbase" : "murp_friend";
				// The update bumps the unread count and stores the last text. If no row matched,
				// the chat is new and is inserted with count 1. Example: the first message from
				// sender 42 inserts bid 42 with count 1, and the next one raises it to 2.
				SQLiteStatement update = db.compileStatement(
						"update " + table + " set msgcount=msgcount+1, intr=? where bid=" + Integer.parseInt(bid));
				update.bindString(1, text);
				if (update.executeUpdateDelete() == 0) {
					db.execSQL("insert into " + table + "(bid,bname,intr,msgcount) values(?,?,?,1)",
							new Object[] { bid, group ? prop(m, "groupname") : name, text });
				}
				newTask(MURP_Task.mURPTask_UPDATA_INTERFLOW);
				newTask(MURP_Task.mURPTask_UPDATA_Group_Connection);
				notify(group ? 1 : 0, group ? prop(m, "groupname") : name, text);
			}
		} catch (Exception e) {
			Custom_Test.Log("推送消息", e.toString(), -1);
		}
	}

	private static String prop(Message m, String name) {
		Object v = m.getProperty(name);
		return v == null ? "" : v.toString();
	}

	private static void newTask(int id) {
		MURP_Main_Service.newTask(new MURP_Task(id, new HashMap<String, Object>()));
	}

	private void notify(int id, String title, String text) {
		if (MURP_Task.ISSOUND == -1) {
			// ISSOUND -1 means not read yet, so the stored setting is loaded once and cached.
			MURP_Task.ISSOUND = Integer.parseInt(MURP_Save_Content.getisSound(context));
		}
		Intent intent = new Intent(context, MURP_Logo.class);
		// Needed because the intent is started from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification n = new Notification.Builder(context)
				.setSmallIcon(sharedPrefs.getInt(Constants.NOTIFICATION_ICON, R.drawable.icon))
				.setContentTitle(title).setContentText(text).setTicker(text).setAutoCancel(true)
				.setDefaults(MURP_Task.ISSOUND == 0 ? Notification.DEFAULT_SOUND : 0)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
	}

	/** A closed connection clears isconnection, so the heartbeat reconnects. */
	private class Listener implements ConnectionListener {
		private XMPPConnection c;

		Listener(XMPPConnection c) {
			this.c = c;
		}

		public void connectionClosed() {
			closed();
		}

		public void connectionClosedOnError(Exception e) {
			closed();
		}

		private void closed() {
			// Only the current connection clears the flag, so an old connection that closes late
			// does not mark a newer one as down.
			if (XmppConnection.getConnection() == c) {
				XmppConnection.isconnection = false;
			}
		}

		public void reconnectingIn(int seconds) {
		}

		public void reconnectionSuccessful() {
		}

		public void reconnectionFailed(Exception e) {
		}
	}
}
