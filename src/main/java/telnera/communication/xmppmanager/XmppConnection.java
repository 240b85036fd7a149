package telnera.communication.xmppmanager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * The push service's one XMPP connection. isconnection is true only while it is connected and
 * logged in; a closed or failed connection sets it false, so the heartbeat reconnects.
 */
public class XmppConnection {

	public static boolean isconnection = false;
	private static XMPPConnection connection = null;

	/** Connects to host:port without TLS and logs in with a fixed resource, so a log-in elsewhere replaces this one. */
	public static XMPPConnection openConnection(String host, int port, String user, String pass) throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(host, port);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// Reconnecting is left to connect() and the heartbeat, not the library.
		config.setReconnectionAllowed(false);
		// The caller sends the presence once it listens, so messages kept while offline are not missed.
		config.setSendPresence(false);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		try {
			c.login(user, pass, "murp");
		} catch (XMPPException e) {
			// On a failed login the socket is closed and connection is not set.
			c.disconnect();
			throw e;
		}
		// Published only after a successful login.
		connection = c;
		return c;
	}

	public static XMPPConnection getConnection() {
		return connection;
	}

	public static XMPPConnection getConnectionS() {
		return connection;
	}

	public static void closeConnection() {
		// Cleared first. With no connection, only the flag changes.
		isconnection = false;
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
