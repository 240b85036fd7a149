/*
 * Runs two repeating wake-up alarms while the service lives and cancels both when it is destroyed.
 * The static isrunmsg flag mirrors that lifetime; MURP_Notification reads it to decide whether to
 * start or stop this service.
 */
package telnera.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MURP_Auto_Meg_Service extends Service {

	private Intent messageIntent = null;//消息服务定时器的Intent
	private Intent messageIntentJXAP = null;//提示推送的Intent
	private PendingIntent messagePendingIntent = null;
	private PendingIntent messagePendingIntentJXAP = null;
	private AlarmManager murpam;//消息服务定时器管理器
	private AlarmManager murpamjxap;//提示推送管理器
	
	public static boolean isrunmsg = false;//消息服务定时器运行状态
	
	@Override
	public void onCreate() {
		super.onCreate();
		isrunmsg = true;
		//消息定时服务，每2分钟激发一次
		//拼接发送广播类
		messageIntent = new Intent("com.garrotec.student.u11417.MURP_Notification");
		messagePendingIntent = PendingIntent.getBroadcast(this, 0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		murpam = (AlarmManager)this.getSystemService(ALARM_SERVICE);
		// Fires now, then every 120000 ms (2 minutes).
		murpam.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 2*60*1000, messagePendingIntent);
		
		//提示推送定时服务，半天激发一次，服务启动10秒后首次触发
		//拼接发送广播类
		messageIntentJXAP = new Intent("com.garrotec.student.u11417.MURP_Notification_JXAP");
		// Request code 0 is shared with the first PendingIntent, but the actions differ, so the
		// two stay separate.
		messagePendingIntentJXAP = PendingIntent.getBroadcast(this, 0, messageIntentJXAP, PendingIntent.FLAG_CANCEL_CURRENT);
		
		murpamjxap = (AlarmManager)this.getSystemService(ALARM_SERVICE);
		// First trigger 10000 ms from now, then every 43200000 ms (12 hours).
		murpamjxap.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+10000, 12*60*60*1000, messagePendingIntentJXAP);
			
	}

	@Override
	public void onDestroy() {
		isrunmsg = false;
		Intent i = new Intent("com.garrotec.student.u11417.MURP_Notification");
		// Rebuilding a PendingIntent with the same action and request code lets
		// AlarmManager.cancel match the alarm set in onCreate.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);//取消
		murpam.cancel(pendingIntent);
			
		Intent ijxap = new Intent("com.garrotec.student.u11417.MURP_Notification_JXAP");
		PendingIntent pendingIntentjxap = PendingIntent.getBroadcast(this, 0, ijxap, PendingIntent.FLAG_CANCEL_CURRENT);//取消
		murpamjxap.cancel(pendingIntentjxap);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
