/*
 * Broadcast receiver that posts a sound-and-vibrate reminder notification. It fires only when the
 * stored flag reads "true" and MURP_Main_Service.isrun is false. The notification greets the user
 * by the first field of the saved login data, and tapping it opens MURP_Logo.
 */
package telnera.util.custom;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrotec.student.u11417.R;

import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_Logo;

public class MURP_Call_JXAP_Alarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MURP_Save_Location.getIsCreatTishi(context).equals("true")
				&& MURP_Main_Service.isrun == false) {
			// NEW_TASK is needed because a receiver's context has no activity task to start into.
			Intent messageIntent = new Intent(context, MURP_Logo.class);
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			Notification perNotification = new Notification();
			// 设置tab图标以及提示
			perNotification.icon = R.drawable.icon;
			perNotification.tickerText = "口袋大学兜兜提示您：";
			perNotification.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
			perNotification.flags = Notification.FLAG_AUTO_CANCEL;// 自动取消
			NotificationManager messageNotificationManager = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			String[] dataSt = MURP_Save_Login_Data.getData(context);
			// No notification is shown when the first login field is null or empty.
			if (dataSt[0] != null && !dataSt[0].equals("")) {
				PendingIntent messagePendingIntent = PendingIntent.getActivity(
						context, 10001, messageIntent, 0);
				perNotification = Notification.Builder.recoverBuilder(context, perNotification).setContentTitle(dataSt[0]
						.toString() + "您好").setContentText("看看明天的教学安排和学校通知哟")
						.setContentIntent(messagePendingIntent).build();
				// Reusing id 10001 replaces an earlier reminder instead of stacking another; the
				// same number is the PendingIntent request code.
				messageNotificationManager.notify(10001, perNotification);
			}

		}
	}
}
