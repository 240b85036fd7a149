package telnera.db;

import android.content.Context;
import android.content.SharedPreferences;

//本地缓存的保存时间（如历史成绩），注销时清除，下一个用户重新获取
public class MURP_Save_Sqlite_Time {

	//清除所有缓存时间
	public static void clearSqliteTime(Context con) {
		// The file "SqliteTime" is written by MURP_SQLite_Tools when a cache is saved.
		SharedPreferences sp = con.getSharedPreferences("SqliteTime", Context.MODE_PRIVATE);
		// Afterwards MyCollege_GetRecordsSaveLong reports -1 until grades are saved again.
		sp.edit().clear().commit();
	}
}
