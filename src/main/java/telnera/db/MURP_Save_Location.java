/*
 * Persists small pieces of app state and reads them back, mostly through private SharedPreferences
 * files, one file per group. Three location groups (current, user, last fix) each store E6
 * latitude and longitude as longs, a save timestamp and two strings, and their getters return
 * arrays in a fixed index order. Calendar prompt settings, a login name and a password-change flag
 * are single string keys, while the calendar-open flag alone is kept in the SQLite table
 * murp_iscreate.
 */
package telnera.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

//保存位置信息
public class MURP_Save_Location {
	
	//保存当前位置
	public static void SaveLocationNow(Context con, int latE6 , int lngE6 , String city , String addr){
		// The int E6 coordinates widen to long for putLong, and gettime is the save moment in
		// epoch milliseconds.
		Date myDate = new Date();
		// The file "locationData" is shared with getDataNow and
		// getDataNowStr, and the key names must match theirs.
		SharedPreferences sp = con.getSharedPreferences("locationData", Context.MODE_PRIVATE);
		// commit writes synchronously, so a getter called right after this returns sees the new
		// values.
		sp.edit()
		.putLong("latE6", latE6)
		.putLong("lngE6", lngE6)
		.putString("city", city)
		.putString("addr", addr)
		.putLong("gettime", myDate.getTime())
		.commit();
	};
	
	//得到当前位置的经纬度和保存时间
	public static Long[] getDataNow(Context con){
		SharedPreferences sp = con.getSharedPreferences("locationData", Context.MODE_PRIVATE);
		// Order is latitude, longitude, save time; keys never saved read as 0, so a gettime of 0
		// means nothing was stored.
		Long[] data = {
				sp.getLong("latE6", 0) ,
				sp.getLong("lngE6", 0) ,
				sp.getLong("gettime", 0) };
		
		return data;
	}
	
	//得到当前位置的城市
	public static String[] getDataNowStr(Context con){
		SharedPreferences sp = con.getSharedPreferences("locationData", Context.MODE_PRIVATE);
		// Order is city then address, each "" when never saved.
		String[] data = {
				sp.getString("city", "")	,
				sp.getString("addr", "")	};
		
		return data;
	}
	
	//保存用户位置信息
	public static void SaveLocationU(Context con, int latE6 , int lngE6 , String name , String city){
		Date myDate = new Date();
		// Same key names as the current location, but in a separate file, so the two groups never
		// overwrite each other.
		SharedPreferences sp = con.getSharedPreferences("locationDataU", Context.MODE_PRIVATE);
		sp.edit()
		.putLong("latE6", latE6)
		.putLong("lngE6", lngE6)
		.putLong("gettime", myDate.getTime())
		.putString("name", name)
		.putString("city", city)
		.commit();
	};
	
	//得到用户位置的经纬度和保存时间
	public static Long[] getDataU(Context con){
		SharedPreferences sp = con.getSharedPreferences("locationDataU", Context.MODE_PRIVATE);
		Long[] data = {
				sp.getLong("latE6", 0) ,
				sp.getLong("lngE6", 0) ,
				sp.getLong("gettime", 0) };
		
		return data;
	}
	
	//得到用户位置的名称和城市
	public static String[] getDataUString(Context con){
		SharedPreferences sp = con.getSharedPreferences("locationDataU", Context.MODE_PRIVATE);
		// Order here is name then city, unlike getDataNowStr.
		String[] data = {
				sp.getString("name", "") ,
				sp.getString("city", "") };
		
		return data;
	}
	
	//保存最后一次定位的位置
	public static void SaveLocationH(Context con, int latE6 , int lngE6 , String city , String addr){
		Date myDate = new Date();
		SharedPreferences sp = con.getSharedPreferences("locationDataH", Context.MODE_PRIVATE);
		sp.edit()
		.putLong("latE6", latE6)
		.putLong("lngE6", lngE6)
		.putString("city", city)
		.putString("addr", addr)
		.putLong("gettime", myDate.getTime())
		.commit();
	};
	
	//得到最后一次定位的位置
	public static Object[] getDataH(Context con){
		SharedPreferences sp = con.getSharedPreferences("locationDataH", Context.MODE_PRIVATE);
		// Mixed array: indexes 0 to 2 hold autoboxed Long values and indexes 3 and 4 hold Strings,
		// so callers must cast by position.
		Object[] data = {
				sp.getLong("latE6", 0) ,
				sp.getLong("lngE6", 0) ,
				sp.getLong("gettime", 0) ,
				sp.getString("city", "") ,
				sp.getString("addr", "")};
		
		return data;
	}
	
	//保存提示行事历的天数
	public static void Save_tishi(Context con , String day){
		SharedPreferences sp = con.getSharedPreferences("Istishi", Context.MODE_PRIVATE);
		sp.edit()
		.putString("tishiday", day)
		.commit();
	}

	//获取提示行事历的天数
	public static String gettishi(Context con){
		SharedPreferences sp = con.getSharedPreferences("Istishi", Context.MODE_PRIVATE);
		// MURP_Notification_JXAP compares this to today's day of month and writes it after each
		// prompt.
		String data = sp.getString("tishiday", "");
		return data;
	}
	
	//保存行事历是否已经创建
	public static void SaveIsCreate(Context con , String Iscreat){
		SharedPreferences sp = con.getSharedPreferences("IsCreat", Context.MODE_PRIVATE);
		sp.edit()
		.putString("create", Iscreat)
		.commit();
	}
	
	//得到行事历是否已经创建
	public static Object[] getIsCreate(Context con){
		SharedPreferences sp = con.getSharedPreferences("IsCreat", Context.MODE_PRIVATE);
		// The single string is wrapped in a one-element array, "" when never saved.
		Object[] data = {
				sp.getString("create", "") };
		
		return data;
	}
	
	//保存行事历是否已经开启
	public static void Save_IsCreatTishi(Context con , String Iscreate){
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		// Deleting every row before the insert keeps the table at one row, so the reader sees only
		// the latest flag.
		String sql = "delete from murp_iscreate";
		db.execSQL(sql);
		ContentValues values1 = new ContentValues() ;
		values1.put("key", Iscreate) ; 
		db.insert("murp_iscreate", null, values1) ; 
		values1.clear();
	}
	
	//得到行事历是否已经开启
	public static String getIsCreatTishi(Context con){
		String str = "";
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		Cursor cursor = null ;
		
		try{

			String sql = "select id,key from murp_iscreate";
			cursor = db.rawQuery(sql, null);
			
			// The loop leaves str holding the key of the last row read.
			int bnameIndex = cursor.getColumnIndex("key") ;
			if ( cursor.getColumnCount() > 0){
				cursor.moveToFirst() ;
				while (!cursor.isAfterLast()){
					str = cursor.getString(bnameIndex) ;
					cursor.moveToNext() ;
				}
			}
			
			// With no row read, str is still the initial "" literal and becomes "false".
			if (str == ""){
				str = "false";
			}
			
		}catch (Exception e){
			// Any exception, such as a missing table, also yields "false"; the finally block still
			// closes the cursor.
			return "false";
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return str;
	}
	
	//保存行事历时间
	public static void Save_Time(Context con , String time){
		SharedPreferences sp = con.getSharedPreferences("TIME1", Context.MODE_PRIVATE);
		sp.edit()
		.putString("TIME1", time)
		.commit();
	}

	//获取行事历时间
	public static String get_Time(Context con){
		SharedPreferences sp = con.getSharedPreferences("TIME1", Context.MODE_PRIVATE);
		// MURP_Notification_JXAP only prompts while this is "".
		String data = sp.getString("TIME1", "");
		return data;
	}
	
	//保存行事历的LoginName
	public static void Save_LoginName(Context con , String name){
		SharedPreferences sp = con.getSharedPreferences("LoginName", Context.MODE_PRIVATE);
		sp.edit()
		.putString("LoginName", name)
		.commit();
	}
	//获取行事历的LoginName
	public static String get_LoginName(Context con){
		SharedPreferences sp = con.getSharedPreferences("LoginName", Context.MODE_PRIVATE);
		String data = sp.getString("LoginName", "");
		return data;
	}
	
	//保存提示本地密码被修改的标示
	public static void save_pass(Context con , String pass){
		SharedPreferences sp = con.getSharedPreferences("Ispass", Context.MODE_PRIVATE);
		sp.edit()
		.putString("Ispass", pass)
		.commit();
	}
	
	//得到提示本地密码被修改的标示
	public static String get_pass(Context con){
		SharedPreferences sp = con.getSharedPreferences("Ispass", Context.MODE_PRIVATE);
		String data = sp.getString("Ispass", "");
		return data;
	}
}
