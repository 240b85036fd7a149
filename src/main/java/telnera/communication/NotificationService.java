package telnera.communication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that owns the XMPP session: it publishes its XmppManager in Constants.xmppManager,
 * (re)connects on each start while the user is online, and disconnects when it is stopped.
 */
public class NotificationService extends Service {

	private XmppManager xmppManager;

	/** The service's action, held to this app's package (an Intent with only an action is refused from Android 5). */
	public static Intent getIntent() {
		return new Intent(Constants.NotificationService).setPackage("com.garrotec.student.u11417");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// One manager per service instance, published so other code reaches the running session.
		xmppManager = new XmppManager(this);
		Constants.xmppManager = xmppManager;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A log-in from another device sets isonline false; only the user's "log in again" restarts.
		if (Constants.isonline && !xmppManager.isConnected()) {
			xmppManager.connect();
		}
		// START_STICKY has the system restart a killed service, which runs this method again and
		// so reconnects.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		xmppManager.disconnect();
		// Clear the shared reference only while it is still this instance's manager, since a newer
		// service may already own it.
		if (Constants.xmppManager == xmppManager) {
			Constants.xmppManager = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
