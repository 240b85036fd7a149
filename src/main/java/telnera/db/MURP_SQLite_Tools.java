/*
 * Keeps local caches in the shared database: the read state of school notices, the grade history
 * grouped by term with its save time in the "SqliteTime" preferences, and a generic row reader.
 * The save time and the group count together decide whether the grade cache counts as present.
 * Each method fetches the shared handle from MURP_SQLite_Helper and does not close it.
 */
package telnera.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import telnera.Custom_Test;
import telnera.util.custom.Custom_String;

//本地数据库操作：学校通知已读状态、历史成绩缓存
public class MURP_SQLite_Tools {

	// Fields of one grade row, as GetMyGrades sends them and as MyCollege_Records_Get returns
	// them: term, course name, English name, course kind, credit, score, remark.
	private static final String[] RECORD_KEYS = { "term", "name", "ywm", "xz", "xf", "score", "bz" };

	//学校通知设为已读
	public boolean MessageContentSchool_UpdateState(Context con, int conid) {
		// True only when the stored notice was changed to read (state 1).
		try {
			SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
			ContentValues values = new ContentValues();
			values.put("state", 1);
			// conid is the primary key, so at most one row changes; an unknown conid gives 0 and
			// so false.
			return db.update("murp_messagecontentschool", values, "conid=?",
					new String[] { Integer.toString(conid) }) > 0;
		} catch (Exception e) {
			Custom_Test.Log("MessageContentSchool_UpdateState", e.getMessage(), -1);
			return false;
		}
	}

	//得到历史成绩缓存的时间（分钟），-1为没有缓存
	public long MyCollege_GetRecordsSaveLong(Context con) {
		SharedPreferences sp = con.getSharedPreferences("SqliteTime", Context.MODE_PRIVATE);
		long time = sp.getLong("records", -1);
		// A saved time alone is not enough: an empty grade table also counts as no cache.
		if (time < 0 || MyCollege_GetRecordsSaveSize(con) <= 0) {
			return -1;
		}
		// Integer minutes, rounded down. Example: saved 119 s ago gives 119000 / 60000 = 1.
		return (System.currentTimeMillis() - time) / 60000;
	}

	/**
	 * 保存历史成绩
	 * The reply holds one element per grade, each with the fields of RECORD_KEYS. Grades are
	 * grouped by term, and group 0 is the latest term (the last tab label), so the groups are the
	 * terms in descending order. The old cache is replaced.
	 * @return the number of groups, -1 on failure
	 */
	public int MyCollege_Records_Put(Context con, SoapObject data) {
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		try {
			List<String[]> rows = new ArrayList<String[]>();
			List<String> terms = new ArrayList<String>();
			for (int i = 0; i < data.getPropertyCount(); i++) {
				SoapObject item = (SoapObject) data.getProperty(i);
				String[] row = new String[RECORD_KEYS.length];
				for (int k = 0; k < RECORD_KEYS.length; k++) {
					row[k] = Custom_String.NullToString(item.getProperty(RECORD_KEYS[k]).toString());
				}
				rows.add(row);
				// Builds the distinct terms in the order they first appear.
				if (!terms.contains(row[0])) {
					terms.add(row[0]);
				}
			}
			// Terms are sorted as strings from highest to lowest, and each row's group is its
			// term's index. Example: "2012-2013-2", "2013-2014-1" and "2013-2014-2" get groups 2,
			// 1 and 0.
			Collections.sort(terms, Collections.reverseOrder());
			// The delete and the inserts commit together. If any step throws, endTransaction rolls
			// back and the old cache stays.
			db.beginTransaction();
			try {
				db.execSQL("delete from murp_records");
				for (String[] row : rows) {
					ContentValues values = new ContentValues();
					values.put("grouptype", terms.indexOf(row[0]));
					for (int k = 0; k < RECORD_KEYS.length; k++) {
						values.put(RECORD_KEYS[k], row[k]);
					}
					db.insert("murp_records", null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// The time is written only after the new rows are committed.
			con.getSharedPreferences("SqliteTime", Context.MODE_PRIVATE).edit()
			.putLong("records", System.currentTimeMillis())
			.commit();
			// An empty reply gives 0 and an empty table, which MyCollege_GetRecordsSaveLong then
			// reports as no cache.
			return terms.size();
		} catch (Exception e) {
			Custom_Test.Log("MyCollege_Records_Put", e.getMessage(), -1);
			return -1;
		}
	}

	//得到缓存的历史成绩分组数
	public int MyCollege_GetRecordsSaveSize(Context con) {
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		Cursor cursor = db.rawQuery("select count(distinct grouptype) from murp_records", null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	//得到某一分组的历史成绩，没有则为null
	public List<HashMap<String, Object>> MyCollege_Records_Get(Context con, int type) {
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		// Ordered by id, so rows come back in the order the reply listed them.
		Cursor cursor = db.rawQuery("select term,name,ywm,xz,xf,score,bz from murp_records where grouptype=? order by id",
				new String[] { Integer.toString(type) });
		try {
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int k = 0; k < RECORD_KEYS.length; k++) {
					map.put(RECORD_KEYS[k], cursor.getString(k));
				}
				list.add(map);
			}
			return list.isEmpty() ? null : list;
		} finally {
			cursor.close();
		}
	}

	//本地查询的所有行：列名对应文字（null为""），newestLast为true时倒序（查询按id desc时旧的在前）
	public static List<HashMap<String, Object>> Query_Rows(Context con, String sql, String[] args,
			boolean newestLast) {
		Cursor c = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con).rawQuery(sql, args);
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		String[] keys = c.getColumnNames();
		while (c.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (int k = 0; k < keys.length; k++) {
				map.put(keys[k], Custom_String.NullToString(c.getString(k)));
			}
			// Adding each row at index 0 reverses the order. Example: a query giving ids 5, 4, 3
			// returns 3, 4, 5.
			rows.add(newestLast ? 0 : rows.size(), map);
		}
		c.close();
		return rows;
	}
}
