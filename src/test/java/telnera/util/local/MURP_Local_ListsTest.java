package telnera.util.local;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnera.db.MURP_SQLite_Helper;
import telnera.ui.activity.MURP_School_Notice;

@RunWith(RobolectricTestRunner.class)
public class MURP_Local_ListsTest {

	private final Context con = RuntimeEnvironment.getApplication();
	private final SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);

	@After
	public void close() {
		MURP_SQLite_Helper.MURPSQLiteDbClose(con);
	}

	@Test
	public void aPageOfNoticesComesBackByCategoryAndReadState() {
		for (int i = 1; i <= 12; i++) {
			// odd conids are notifications (type 1), even ones votes (type 3); conid 3 has been read
			db.execSQL("insert into murp_messagecontentschool(conid,type,content,sendtime,multif,state) values(?,?,?,?,1,?)",
					new Object[] { i, i % 2 == 1 ? 1 : 3, "n" + i, String.format("2026-12-%02d 09:00", i), i == 3 ? 1 : 0 });
		}
		List<HashMap<String, Object>> notify = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(2001, 1, 1, con);
		assertEquals(6, notify.size());
		assertEquals("11", notify.get(0).get("conid"));
		assertEquals("1", notify.get(4).get("state"));
		assertEquals("0", notify.get(5).get("state"));
		assertEquals(0, MURP_School_Notice.errorCode);

		List<HashMap<String, Object>> all = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(2001, 2, 0, con);
		assertEquals(2, all.size());
		assertEquals("2", all.get(0).get("conid"));
		assertEquals(0, MURP_Sec_Content_View_Of_U.sec_content_view_of_u(2001, 2, 3, con).size());
		assertEquals(-1, MURP_School_Notice.errorCode);
	}

	@Test
	public void aGroupsChatHistoryPagesFromTheNewest() {
		for (int i = 1; i <= 13; i++) {
			db.execSQL("insert into murp_messagecontent(groupid,messagetype,sendumcid,content,sendtime) values(?,'group',2002,?,'')",
					new Object[] { i == 7 ? 9 : 5, "m" + i });
		}
		List<HashMap<String, Object>> newest = (List<HashMap<String, Object>>) MURP_InterflowContent_View.SecGroupContentView(2001, 5, 1, 1, con);
		assertEquals(10, newest.size());
		assertEquals("m3", newest.get(0).get("content"));
		assertEquals("m13", newest.get(9).get("content"));
		List<HashMap<String, Object>> older = (List<HashMap<String, Object>>) MURP_InterflowContent_View.SecGroupContentView(2001, 5, 2, 1, con);
		assertEquals(2, older.size());
		assertEquals("m1", older.get(0).get("content"));
	}
}
