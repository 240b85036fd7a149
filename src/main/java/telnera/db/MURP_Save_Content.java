/*
 * Stores single user settings and profile values, each in its own SharedPreferences file,
 * committed at once. Switches are strings ("0" on, "1" off), and most getters return a default
 * when nothing is saved. Some getters wrap their value in a one-element Object array.
 */
package telnera.db;

import android.content.Context;
import android.content.SharedPreferences;

//保存设置等杂项内容，所有开关以字符串保存，默认值可用Integer.parseInt解析
public class MURP_Save_Content {

	//保存通知声音，"0"开启，"1"关闭
	public static void saveisSound(Context con, String isSound) {
		// XmppManager.notify reads this value through MURP_Task.ISSOUND, and plays the default
		// sound only for "0".
		SharedPreferences sp = con.getSharedPreferences("isSound", Context.MODE_PRIVATE);
		sp.edit()
		.putString("isSound", isSound)
		.commit();
	}

	//得到通知声音
	public static String getisSound(Context con) {
		SharedPreferences sp = con.getSharedPreferences("isSound", Context.MODE_PRIVATE);
		// The default "0" means sound is on until the user turns it off.
		return sp.getString("isSound", "0");
	}

	//保存2G/3G下是否自动下载图片，"0"开启，"1"关闭
	public static void saveisDownload(Context con, String isDownload) {
		SharedPreferences sp = con.getSharedPreferences("isDownload", Context.MODE_PRIVATE);
		sp.edit()
		.putString("isDownload", isDownload)
		.commit();
	}

	//得到是否自动下载图片
	public static String getisDownload(Context con) {
		SharedPreferences sp = con.getSharedPreferences("isDownload", Context.MODE_PRIVATE);
		// The default "0" means automatic download is on.
		return sp.getString("isDownload", "0");
	}

	//保存头像状态，"1"已保存在本地未上传，"0"无需上传
	public static void saveHeadState(Context con, String state) {
		SharedPreferences sp = con.getSharedPreferences("HeadState", Context.MODE_PRIVATE);
		sp.edit()
		.putString("HeadState", state)
		.commit();
	}

	//得到头像状态
	public static String getsaveHeadState(Context con) {
		SharedPreferences sp = con.getSharedPreferences("HeadState", Context.MODE_PRIVATE);
		// The default "0" means there is no upload pending.
		return sp.getString("HeadState", "0");
	}

	//保存最后一次上传点击次数的时间
	public static void saveSetTime(Context con, long time) {
		SharedPreferences sp = con.getSharedPreferences("SetTime", Context.MODE_PRIVATE);
		sp.edit()
		.putLong("SetTime", time)
		.commit();
	}

	//得到最后一次上传点击次数的时间
	public static Object[] getSetTime(Context con) {
		// A one-element array holding the time in ms, 0 when never uploaded.
		SharedPreferences sp = con.getSharedPreferences("SetTime", Context.MODE_PRIVATE);
		// The element is a boxed Long, so callers must cast it before use.
		Object[] data = {
				sp.getLong("SetTime", 0) };
		return data;
	}

	//保存昵称
	public static void saveName(Context con, String name) {
		SharedPreferences sp = con.getSharedPreferences("UserName", Context.MODE_PRIVATE);
		sp.edit()
		.putString("name", name)
		.commit();
	}

	//得到昵称
	public static Object[] getName(Context con) {
		// A one-element array holding "" when unset.
		SharedPreferences sp = con.getSharedPreferences("UserName", Context.MODE_PRIVATE);
		Object[] data = {
				sp.getString("name", "") };
		return data;
	}

	//保存手机号
	public static void savePhone(Context con, String phone) {
		SharedPreferences sp = con.getSharedPreferences("UserPhone", Context.MODE_PRIVATE);
		sp.edit()
		.putString("phone", phone)
		.commit();
	}

	//得到手机号
	public static Object[] getPhone(Context con) {
		SharedPreferences sp = con.getSharedPreferences("UserPhone", Context.MODE_PRIVATE);
		// Holds "" when no phone number was saved.
		Object[] data = {
				sp.getString("phone", "") };
		return data;
	}

	//保存服务器提示信息，十项以"@"连接
	public static void savePrompt(Context con, String prompt) {
		// The string is stored whole; it is not split here.
		SharedPreferences sp = con.getSharedPreferences("Prompt", Context.MODE_PRIVATE);
		sp.edit()
		.putString("Prompt", prompt)
		.commit();
	}
}
