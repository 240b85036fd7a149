package telnera.db;

import android.content.Context;
import android.content.SharedPreferences;

//保存登陆信息
public class MURP_Save_Login_Data {

	//保存登陆数据
	// The order is name, pass, mcid, uip, studentId (xh), umcid. The login check writes the reply
	// this way, and logout writes ("", "", -2, "", "", -2). uip is the school server base URL
	// ending in "/".
	public static void saveData(Context con, String name, String pass, int mcid, String uip,
			String studentId, int umcid) {
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		// All six values go in one commit, so a reader sees either the whole old login or the
		// whole new one.
		sp.edit()
		.putString("name", name)
		.putString("pass", pass)
		.putInt("mcid", mcid)
		.putString("uip", uip)
		.putString("studentId", studentId)
		.putInt("umcid", umcid)
		.commit();
	}

	//得到登陆名和密码
	public static String[] getData(Context con) {
		// The order is name, pass, and each is "" when unsaved.
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		String[] data = {
				sp.getString("name", ""),
				sp.getString("pass", "") };
		return data;
	}

	//删除登陆数据
	public static void delData(Context con) {
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		// Clears the whole file, including userinfo and email, not just the six login values.
		sp.edit().clear().commit();
	}

	//得到mcid，未登陆为-2
	public static int getDataMcid(Context con) {
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		// -2 both when never saved and after logout.
		return sp.getInt("mcid", -2);
	}

	//得到umcid，未登陆为-2
	public static int getDataUMcid(Context con) {
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		// XmppManager stores this as the receiver of person messages, so -2 is stored when not
		// logged in.
		return sp.getInt("umcid", -2);
	}

	//得到学校服务器地址
	public static String getUip(Context con) {
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		return sp.getString("uip", "");
	}

	//得到学号
	public static String get_StudentId(Context con) {
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		return sp.getString("studentId", "");
	}

	//保存个人信息是否完善，"1"为已完善
	public static void Save_UserInfo(Context con, String userinfo) {
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		sp.edit()
		.putString("userinfo", userinfo)
		.commit();
	}

	//得到个人信息是否完善
	public static String get_UserInfo(Context con) {
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		// "" when never saved, which is not "1".
		return sp.getString("userinfo", "");
	}

	//保存邮箱
	public static void Save_Email(Context con, String email) {
		SharedPreferences sp = con.getSharedPreferences("loginData", Context.MODE_PRIVATE);
		// Shares the login file, so delData also removes it.
		sp.edit()
		.putString("email", email)
		.commit();
	}
}
