/*
 * Handles a periodic broadcast under a wake lock: it reloads the login ids kept in
 * MURP_Main_Service when they are -2, then stops or starts the push service and the
 * MURP_Auto_Meg_Service timer to match the login state. On some rounds with a non-negative mcid it
 * starts a worker thread running run() on this same instance, which uploads click counts at most
 * once a day and a pending avatar file. The wake lock is released at the end of onReceive when
 * tNoti is still null, otherwise at the end of run(); each release call also advances the static
 * counter index.
 */
package telnera.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;

import com.garrotec.student.u11417.R;

import java.io.File;
import java.util.Date;

import telnera.Custom_Test;
import telnera.communication.Constants;
import telnera.communication.ServiceManager;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.util.custom.Custom_MD5;
import telnera.util.custom.MURP_Net_State;
import telnera.util.network.MURP_Avatar_Save;
import telnera.util.network.MURP_Click_Set;

public class MURP_Notification extends BroadcastReceiver implements Runnable  {

	private ServiceManager serviceManager;//推送服务
	/**
	 * Static, so the count is shared by all instances; the index%45 test picks upload rounds, so
	 * counts 0, 45 and 90 upload and 1 to 44 do not.
	 */
	private static int index = 0 ;//检查推送服务
	private PowerManager.WakeLock murpWakeLock;
	private Context con;
	private Thread tNoti = null;
	private Object[] timeinfo;
	private long LongTime;
	private Date time;
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// Kept in a field because acquireWakeLock and the worker thread use it after onReceive
		// returns.
		con = arg0;
		//启动线程锁，获取电源。
		//PARTIAL_WAKE_LOCK:保持CPU 运转，屏幕和键盘灯有可能是关闭的。Apps应当使用的锁。   
		//SCREEN_DIM_WAKE_LOCK：保持CPU 运转，允许保持屏幕显示但有可能是灰的，允许关闭键盘灯   
		//SCREEN_BRIGHT_WAKE_LOCK：保持CPU 运转，允许保持屏幕高亮显示，允许关闭键盘灯   
		//FULL_WAKE_LOCK：保持CPU 运转，保持屏幕高亮显示，键盘灯也保持亮度  
		//ACQUIRE_CAUSES_WAKEUP: 当获取锁时立即亮屏,在短按键盘电源按钮时，该选项使屏幕显示并且键盘背后灯亮, 否则，背后灯不亮(只有屏幕显示)，或许在有触摸事件时   这个常量是不被鼓励使用的。   
		//ON_AFTER_RELEASE:用户活动指定的锁关闭后保持屏幕和背光一段时间
		acquireWakeLock();
		
		try {
		boolean isconn = MURP_Net_State.checkNet(con);
		if (isconn){
			// -2 marks ids that are not set, so they are refilled from the stored login data
			// before deciding.
			if (MURP_Main_Service.umcid.intValue() == -2 || MURP_Main_Service.mcid.intValue() == -2){
				MURP_Main_Service.umcid = MURP_Save_Login_Data.getDataUMcid(con);
				MURP_Main_Service.mcid = MURP_Save_Login_Data.getDataMcid(con);
			}
			//如果没有登陆，就不启动推送服务
			if (MURP_Main_Service.umcid.intValue() == -2 ||MURP_Main_Service.mcid.intValue() == -2){
				// Still -2 after the reload means no login, so push is stopped, and so is the
				// timer service if its flag shows it running.
				serviceManager = new ServiceManager(con);
				serviceManager.stopService();
				
				//如果消息定时服务在运行，就停止
				if (MURP_Auto_Meg_Service.isrunmsg){
					Intent itmsg = new Intent("com.garrotec.student.u11417.MURP_Auto_Meg_Service");
					con.stopService(itmsg);
				}
				
			}else{//如果登陆了
				if (MURP_Main_Service.umcid.intValue() != -2 && XmppConnection.getConnection() != null
						&& XmppConnection.getConnection().isConnected()
						&& XmppConnection.isconnection){
					// With a live connection only wakeLockTask is called; no service is started.
					Constants.xmppManager.wakeLockTask();
				}else if (MURP_Main_Service.umcid.intValue() != -2 && !XmppConnection.isconnection){
					Custom_Test.Log("MURP_Main_Service.umcid = "+MURP_Main_Service.umcid,"Constants.xmppManager = "+Constants.xmppManager,0);
					// Without a connection the push service is restarted, along with the timer
					// service if it is not already running.
					serviceManager = new ServiceManager(con);
					serviceManager.setNotificationIcon(R.drawable.icon);
					serviceManager.startService();
					
					//自动定时服务与推送放一起
					if (!MURP_Auto_Meg_Service.isrunmsg){
						Intent itmsg = new Intent("com.garrotec.student.u11417.MURP_Auto_Meg_Service");
						con.startService(itmsg);
					}
				}
			}
			
			Custom_Test.Log("心跳 index",index+"",0);
			//每隔45*2分钟，执行图片上传和点击次数上传
			if (index%45 == 0 && MURP_Main_Service.mcid.intValue() >= 0){
				// Uploads use the network, so they run off the receiver thread. run() then releases
				// the wake lock when they are done.
				tNoti = new Thread(this);
				tNoti.start();
			}
		}
		} catch (Exception e) {
			// Exceptions are only logged; the wake lock is still released below if no worker was
			// started.
			Custom_Test.Log("MURP_Notification","------------------------------------------------------异常 = "+e.toString(),0);
		}
		
		//释放线程锁
		if (tNoti == null)
			releaseWakeLock();
	}

	//上传图片和点击次数
	@Override
	public void run() {
		//点击次数上传
		timeinfo = MURP_Save_Content.getSetTime(con);
		// A LongTime of 0 is treated as never uploaded.
		LongTime = Long.parseLong(timeinfo[0].toString());
		time = new Date();
		Custom_Test.Log("LongTime",LongTime+"");
		Custom_Test.Log("(time.getTime())",time.getTime()+"");
		// Integer division gives whole days: 30 hours gives 1, so counts upload; 23 hours gives 0
		// and they wait.
		Custom_Test.Log("上传超过一天",((time.getTime()-LongTime)/(24*60*60*1000))+"");
		//如果超过一天，上传点击次数
		if (LongTime == 0 || ((time.getTime()-LongTime)/(24*60*60*1000)) >= 1){
			Custom_Test.Log("开始上传点击次数",MURP_Click_Sum.Count_Click(con));
			boolean Isclear = MURP_Click_Set.ClickSet(con, MURP_Save_Login_Data.getDataMcid(con), MURP_Click_Sum.Count_Click(con));
			// The time is saved and counts cleared only when the upload reports success, so a
			// failed upload keeps the counts for the next round.
			if(Isclear){
				MURP_Save_Content.saveSetTime(con, time.getTime());
				MURP_Click_Sum.Clear_Click(con);
			}
		}
		
		//检测是否上传用户头像
		if (Integer.parseInt(MURP_Save_Content.getsaveHeadState(con)) > 0){
			// The file name under the avatar folder is the MD5 of "<umcid>.jpg"; the pending state
			// is reset to "0" only when the file exists and its upload succeeds.
			String filepath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()	+
					con.getString(R.string.AvatarPath)
					+ Custom_MD5.getMD5((MURP_Main_Service.umcid+".jpg"));
			String filename = MURP_Main_Service.umcid+".jpg";
			File file = new File(filepath);
			if(file.exists()){
				if(MURP_Avatar_Save.CustomDataSavePic(con, filepath, filename, MURP_Main_Service.umcid)){
					MURP_Save_Content.saveHeadState(con, "0");
				}
			}
		}
		
		//释放线程锁
		releaseWakeLock();
	}
	
	private void acquireWakeLock() {
		// A new lock is made only when this instance holds none and con is set; SCREEN_DIM keeps
		// the CPU running with a dim screen.
		if (murpWakeLock == null) {
			if ( con != null){
			Custom_Test.Log("线程锁","启动线程锁--------------------------------------------",1);
			PowerManager pm = (PowerManager)con.getSystemService(Context.POWER_SERVICE);
			murpWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
			murpWakeLock.acquire();
			}
		}
	}
	
	private void releaseWakeLock() {
        if ((murpWakeLock != null) && murpWakeLock.isHeld()) 
        {
        	Custom_Test.Log("线程锁","释放线程锁++++++++++++++++++++++++++++++++++++++++++++",1);
        	murpWakeLock.release(); 
        	murpWakeLock = null; 
        }
        // index advances on every call, even when no lock was held.
        index ++ ;
    }

	

}
