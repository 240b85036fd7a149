/*
 * The thread prepares a Looper, publishes its Handler through a volatile field so other threads
 * see it, then loops until that Looper quits.
 */
package telnera.util.custom;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台线程：start()后在自己的Looper上运行，getHandler()在就绪前为null
 */
public class Custom_Sync_Runinother_Thread {

	private volatile Handler mHandler;

	private final Thread mThread = new Thread(new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			mHandler = new Handler();
			Looper.loop();
		}
	});

	public void start() {
		mThread.start();
	}

	public Handler getHandler() {
		return mHandler;
	}
}
