/*
 * Robolectric tests of the local cache in MURP_SQLite_Tools: grade rows stored from a SOAP reply,
 * the time the grades were saved, the read flag of a school notice, and reopening the database
 * after a close. Each test ends by closing the shared database handle.
 */
package telnera.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MURP_SQLite_ToolsTest {

	private final Context con = RuntimeEnvironment.getApplication();
	private final MURP_SQLite_Tools tools = new MURP_SQLite_Tools();

	@After
	public void close() {
		// The handle is process-wide; each test gets a fresh application and database file.
		MURP_SQLite_Helper.MURPSQLiteDbClose(con);
	}

	/**
	 * Builds one grade row as the service's reply would carry it. ywm is given as anyType{}, the
	 * text ksoap2 uses for an empty element, and the store is expected to return it as "".
	 */
	private static SoapObject grade(String term, String name, String score) {
		SoapObject row = new SoapObject("", "row");
		row.addProperty("term", term).addProperty("name", name).addProperty("ywm", "anyType{}")
				.addProperty("xz", "必修").addProperty("xf", "3").addProperty("score", score).addProperty("bz", "");
		return row;
	}

	@Test
	public void gradesComeBackByTermNewestFirstUntilTheCacheIsCleared() {
		// A negative save age means that no grades are cached yet.
		assertTrue(tools.MyCollege_GetRecordsSaveLong(con) < 0);
		SoapObject reply = new SoapObject("", "GetMyGradesResult");
		reply.addProperty("row", grade("2012-2013-2", "高等数学", "88"));
		reply.addProperty("row", grade("2013-2014-1", "大学英语", "75"));
		reply.addProperty("row", grade("2012-2013-2", "线性代数", "91"));

		// Three rows in two terms: Put returns 2 and the save size is also 2. Get counts terms
		// from the newest, so index 0 is 2013-2014-1 with one row, index 1 is 2012-2013-2 with its
		// two rows in the order they were put, and index 2 is past the end and gives null.
		assertEquals(2, tools.MyCollege_Records_Put(con, reply));
		assertEquals(2, tools.MyCollege_GetRecordsSaveSize(con));
		long age = tools.MyCollege_GetRecordsSaveLong(con);
		assertTrue(age >= 0 && age <= 720);

		List<HashMap<String, Object>> latest = tools.MyCollege_Records_Get(con, 0);
		assertEquals(1, latest.size());
		assertEquals("大学英语", latest.get(0).get("name"));
		assertEquals("", latest.get(0).get("ywm"));
		List<HashMap<String, Object>> older = tools.MyCollege_Records_Get(con, 1);
		assertEquals("高等数学", older.get(0).get("name"));
		assertEquals("91", older.get(1).get("score"));
		assertNull(tools.MyCollege_Records_Get(con, 2));

		// "Clear cache" empties the tables: the records screen must fetch again.
		new MURP_SQLite_Helper(con).ClearData();
		assertTrue(tools.MyCollege_GetRecordsSaveLong(con) < 0);
	}

	@Test
	public void logoutForgetsTheGradeCacheTime() {
		SoapObject reply = new SoapObject("", "GetMyGradesResult");
		reply.addProperty("row", grade("2013-2014-1", "大学英语", "75"));
		tools.MyCollege_Records_Put(con, reply);
		MURP_Save_Sqlite_Time.clearSqliteTime(con);
		assertTrue(tools.MyCollege_GetRecordsSaveLong(con) < 0);
	}

	@Test
	public void noticeReadStateChangesOnlyForAStoredNotice() {
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		ContentValues v = new ContentValues();
		v.put("conid", 7);
		v.put("type", 1);
		v.put("title", "通知");
		db.insert("murp_messagecontentschool", null, v);

		// The notice was inserted without a state. The update sets it to 1 and returns true, while
		// conid 8, which was never stored, returns false.
		assertTrue(tools.MessageContentSchool_UpdateState(con, 7));
		Cursor c = db.rawQuery("select state from murp_messagecontentschool where conid=7", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
		assertFalse(tools.MessageContentSchool_UpdateState(con, 8));
	}

	@Test
	public void databaseReopensAfterLogoutClose() {
		MURP_Save_Location.Save_IsCreatTishi(con, "true");
		// Reading after the close must reopen the storage, and the value saved before the close
		// must come back.
		MURP_SQLite_Helper.MURPSQLiteDbClose(con);
		assertEquals("true", MURP_Save_Location.getIsCreatTishi(con));
	}
}
