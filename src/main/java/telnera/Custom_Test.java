package telnera;

import android.util.Log;

/**
 * 调试日志
 * level: -1 错误（异常、无数据），0 信息，1 详细
 */
public class Custom_Test {

	public static void Log(String tag, String msg, int level) {
		// msg is often e.getMessage(), which may be null; Log itself refuses a null message.
		String t = String.valueOf(tag);
		String m = String.valueOf(msg);
		// Negative levels go to the error log, 0 to info, and anything above 0 to verbose.
		if (level < 0) {
			Log.e(t, m);
		} else if (level == 0) {
			Log.i(t, m);
		} else {
			Log.v(t, m);
		}
	}

	public static void Log(String tag, String msg) {
		Log(tag, msg, 0);
	}
}
