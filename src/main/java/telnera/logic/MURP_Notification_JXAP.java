/*
 * Posts at most one calendar reminder a day to the status bar, only for a logged-in user, under a
 * wake lock held through onReceive. It prompts only when no calendar time is saved, the
 * calendar-open flag reads "true", no prompt was saved for today's day of month, the hour is
 * between 7 and 22 inclusive, and MURP_Main_Service is not running.
 */
package telnera.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.format.Time;

import com.garrotec.student.u11417.R;

import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.ui.activity.MURP_Logo;

public class MURP_Notification_JXAP extends BroadcastReceiver {

	private PowerManager.WakeLock murpWakeLock;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (murpWakeLock == null) {
			if ( context != null){
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			murpWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
			murpWakeLock.acquire();
			}
		}
		//已登录时才检查是否需要提示
		if(!MURP_Save_Login_Data.getData(context)[0].equals("")){
			
		//如果行事历按钮未开启，发送提示
		Time time = new Time(); 
		time.setToNow();
		String str = MURP_Save_Location.gettishi(context);
		// hour > 6 and < 23 allows 7:00 through 22:59; str is compared with the day number, such
		// as "5".
		if (MURP_Save_Location.get_Time(context).equals("") && MURP_Save_Location.getIsCreatTishi(context).equals("true") && !str.equals(Integer.toString(time.monthDay)) && time.hour < 23 && time.hour > 6 && !MURP_Main_Service.isrun){
			Intent messageIntent = new Intent(context,MURP_Logo.class);
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			//声明一个状态栏的消息对象
			Notification perNotification = new Notification();
			//设定状态栏上消息图标
			perNotification.icon = R.drawable.icon;
			//设置这条消息到状态栏上显示的文本
			perNotification.tickerText = "口袋大学兜兜提示您：";
			//DEFAULT_SOUND 默认声音 ; DEFAULT_VIBRATE默认震动
			perNotification.defaults = Notification.DEFAULT_SOUND |Notification.DEFAULT_VIBRATE;
			//FLAG_AUTO_CANCEL 点击后自动清除此条消息
			perNotification.flags = Notification.FLAG_AUTO_CANCEL;
			//取得NotificationManager对象
			NotificationManager messageNotificationManager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
			String[] dataSt = MURP_Save_Login_Data.getData(context);
			//通过Intent来启动一个Activity
			PendingIntent messagePendingIntent = PendingIntent.getActivity(context, 10001, messageIntent, 0);
			//设定显示消息通知的标题等内容
			perNotification = Notification.Builder.recoverBuilder(context, perNotification).setContentTitle(dataSt[0].toString()+"您好,").setContentText("看看最近两天的安排和通知哟").setContentIntent(messagePendingIntent).build();
			//显示消息通知
			messageNotificationManager.notify(10001, perNotification);
			//保存本次提示的日期，当天不再提示
			MURP_Save_Location.Save_tishi(context , Integer.toString(time.monthDay));
		}
	  }
		//释放线程锁
		if (murpWakeLock != null && murpWakeLock.isHeld()) {
			// Released whether or not a reminder was shown.
			murpWakeLock.release(); 
			murpWakeLock = null; 
        }
	}

}
