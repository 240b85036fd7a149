package telnera.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnera.db.MURP_Save_Login_Data;

/** Needs the school server stand-in running (stubs/servers.sh start, as .ci/run does). */
@RunWith(RobolectricTestRunner.class)
public class MURP_Login_CheckTest {

	private final Context con = RuntimeEnvironment.getApplication();

	@Test
	public void aRefusedLoginStoresNothing() {
		assertEquals(-2, MURP_Login_Check.LoginCheck(con, "zhangsan", "wrong", "test|wifiTrue|15|"));
		assertEquals("", MURP_Save_Login_Data.getData(con)[0]);
		assertEquals(-2, MURP_Save_Login_Data.getDataMcid(con));
		assertEquals("", MURP_Save_Login_Data.getUip(con));
		assertFalse(con.getSharedPreferences("client_preferences", 0).contains("XMPP_HOST"));
	}

	@Test
	public void aLoginStoresWhatLaterCallsRead() {
		assertEquals(1001, MURP_Login_Check.LoginCheck(con, "zhangsan", "123456", "test|wifiTrue|15|"));
		assertEquals("zhangsan", MURP_Save_Login_Data.getData(con)[0]);
		assertEquals(2001, MURP_Save_Login_Data.getDataUMcid(con));
		assertEquals("2024010101", MURP_Save_Login_Data.get_StudentId(con));
		assertEquals("http://127.0.0.1:8417/", MURP_Save_Login_Data.getUip(con));
		assertEquals("1", MURP_Save_Login_Data.get_UserInfo(con));
		SharedPreferences sp = con.getSharedPreferences("client_preferences", 0);
		assertEquals("127.0.0.1", sp.getString("XMPP_HOST", ""));
		assertEquals(5327, sp.getInt("XMPP_PORT", 0));
		assertEquals("2001", sp.getString("XMPP_USERNAME", ""));
	}
}
