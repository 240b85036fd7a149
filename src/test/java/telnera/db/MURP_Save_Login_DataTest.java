/*
 * Checks the saved login record and the click tally, both reached through the Robolectric
 * application context. The first test reads both ids before any save, after a save, and after the
 * two-call logout. The second test counts clicks by name and then clears them.
 */
package telnera.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MURP_Save_Login_DataTest {

	/**
	 * Every save, read and clear in a test goes through this one application context.
	 */
	private final Context con = RuntimeEnvironment.getApplication();

	@Test
	public void idsReadAsLoggedOutBeforeLoginAndAfterLogout() {
		// -2 is what both id getters return before anything has been saved, the same value the
		// logout below writes back.
		assertEquals(-2, MURP_Save_Login_Data.getDataMcid(con));
		assertEquals(-2, MURP_Save_Login_Data.getDataUMcid(con));

		MURP_Save_Login_Data.saveData(con, "20130001", "pw", 5, "http://127.0.0.1:8417/", "20130001", 9);
		assertEquals(5, MURP_Save_Login_Data.getDataMcid(con));
		assertEquals(9, MURP_Save_Login_Data.getDataUMcid(con));

		// MURP_Set's logout.
		MURP_Save_Login_Data.delData(con);
		// Logout is delData followed by a save of empty strings and -2 ids, in this order.
		MURP_Save_Login_Data.saveData(con, "", "", -2, "", "", -2);
		assertEquals(-2, MURP_Save_Login_Data.getDataMcid(con));
		assertEquals(-2, MURP_Save_Login_Data.getDataUMcid(con));
		assertEquals("", MURP_Save_Login_Data.getData(con)[0]);
	}

	@Test
	public void clickCountsSurviveCountingAndGoOnlyWithClear() {
		MURP_Click_Sum.Insert_Click("s_set", con);
		MURP_Click_Sum.Insert_Click("s_school_bm", con);
		MURP_Click_Sum.Insert_Click("s_set", con);

		// Three inserts under two names give counts of 1 and 2. Asking twice returns the same
		// string, so Count_Click leaves the tally in place.
		assertEquals("s_school_bm:1,s_set:2", MURP_Click_Sum.Count_Click(con));
		assertEquals("s_school_bm:1,s_set:2", MURP_Click_Sum.Count_Click(con));
		MURP_Click_Sum.Clear_Click(con);
		// Only Clear_Click empties the tally, and an empty tally reads as an empty string.
		assertEquals("", MURP_Click_Sum.Count_Click(con));
	}
}
