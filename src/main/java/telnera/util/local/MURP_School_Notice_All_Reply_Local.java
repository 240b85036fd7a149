/*
 * Both public methods read one row by conid through read, differing only in the columns requested.
 * read copies every column into a map of strings and records the outcome in
 * MURP_School_Notice.errorCode: 0 found, -1 no row, -2 error. getupdata then adds the expire flag.
 */
package telnera.util.local;

import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;
import telnera.ui.activity.MURP_School_Notice;
import telnera.util.custom.Custom_String;

/**
 * 读本地：one notice of murp_messagecontentschool. get gives what the reply screen shows; getupdata what
 * the choice screen needs, with expire "1" once its endtime (yyyy-MM-dd HH:mm) has passed.
 */
public class MURP_School_Notice_All_Reply_Local {

	public static HashMap<String, Object> get(int conid, Context con) {
		return read(conid, "conid,content,type,sendtime,begintime,endtime,classroom,source,host,multif,answerinfo,title,replycontent", con);
	}

	public static HashMap<String, Object> getupdata(int conid, Context con) {
		HashMap<String, Object> map = read(conid, "conid,content,type,sendtime,begintime,endtime,multif,answerinfo,title,replycontent", con);
		if (map != null) {
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			String end = map.get("endtime").toString();
			// Plain string comparison works here because both sides share the zero-padded
			// yyyy-MM-dd HH:mm layout. An empty endtime never expires.
			map.put("expire", !end.equals("") && end.compareTo(now) < 0 ? "1" : "0");
		}
		return map;
	}

	private static HashMap<String, Object> read(int conid, String columns, Context con) {
		HashMap<String, Object> map = null;
		try {
			Cursor c = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con).rawQuery(
					"select " + columns + " from murp_messagecontentschool where conid=?",
					new String[] { Integer.toString(conid) });
			if (c.moveToFirst()) {
				map = new HashMap<String, Object>();
				for (int k = 0; k < c.getColumnCount(); k++) {
					// NullToString turns null and empty SOAP values into "", so the endtime lookup
					// in getupdata never meets null.
					map.put(c.getColumnName(k), Custom_String.NullToString(c.getString(k)));
				}
			}
			c.close();
			// A missing row returns null with code -1; an exception sets -2 instead.
			MURP_School_Notice.errorCode = map != null ? 0 : -1;
		} catch (Exception e) {
			Custom_Test.Log("通知详情", e.getMessage() + "", -1);
			MURP_School_Notice.errorCode = -2;
		}
		return map;
	}
}
