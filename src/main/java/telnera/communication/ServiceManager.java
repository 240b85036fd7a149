package telnera.communication;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Starts and stops the push service (NotificationService). The context may be a receiver's, so
 * only startService/stopService are used.
 */
public class ServiceManager {

	private Context context;
	private SharedPreferences sharedPrefs;

	public ServiceManager(Context context) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences(Constants.shared_preference_name, Context.MODE_PRIVATE);
	}

	public void setNotificationIcon(int iconId) {
		// commit writes synchronously, so the icon is stored before the next notification reads
		// it.
		sharedPrefs.edit().putInt(Constants.NOTIFICATION_ICON, iconId).commit();
	}

	/** Starts the service, or has the running one reconnect when its connection is down. */
	public void startService() {
		context.startService(NotificationService.getIntent());
	}

	public void stopService() {
		// Stopping destroys the service, whose onDestroy disconnects the XMPP session.
		context.stopService(NotificationService.getIntent());
	}
}
