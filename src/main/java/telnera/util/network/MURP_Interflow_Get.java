package telnera.util.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.IMurpActivity;
import telnera.ui.activity.MURP_Interflow;
import telnera.util.custom.Custom_String;
import telnera.util.local.MURP_Interflow_Get_List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 群组列表：fetches the user's groups from the school in the background, keeps them in
 * murp_groupbase (unread counts and last messages stay) and hands the local list to con's
 * refresh(1, list) on the UI thread (refresh(0, list) when nothing was cached), with MURP_Interflow.errorCode set.
 */
public class MURP_Interflow_Get {

	static final String[] keys = { "bid", "bname", "intr", "btype", "counts", "username", "groupname" };

	public static void GroupGet(final Integer umcid, final Integer page, final Context con) {
		new Thread() {
			@Override
			public void run() {
				List<HashMap<String, Object>> list = null;
				// nothing cached yet: the screen shows no list, and refresh(0) builds it
				int code = 1;
				try {
					List<HashMap<String, Object>> cached = MURP_Interflow_Get_List.group_get_local(page, con);
					// code is taken before the fetch. It is 0 when the screen had nothing cached,
					// so refresh builds the list, and 1 when the list only needs updating. An
					// exception from the first read leaves it 1.
					code = cached == null || cached.isEmpty() ? 0 : 1;
					fetch(umcid, page, con);
					list = MURP_Interflow_Get_List.group_get_local(page, con);
				} catch (Exception e) {
					Custom_Test.Log("群组列表", e.getMessage() + "", -1);
					MURP_Interflow.errorCode = -2;
				}
				// On an exception the screen is still refreshed, with a null list.
				final List<HashMap<String, Object>> result = list;
				final int shown = code;
				// refresh runs on the main thread, where view changes must happen. con must
				// implement IMurpActivity, or the cast throws there.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						((IMurpActivity) con).refresh(shown, result);
					}
				});
			}
		}.start();
	}

	// one fetch at a time: the screen's onCreate and onResume each start one, and both check for a bid before inserting it
	static synchronized void fetch(Integer umcid, Integer page, Context con) throws Exception {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMain;
		String methodName = "GetGroups";
		SoapObject request = new SoapObject("http://service.example/webservice/", methodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		request.addProperty("umcid", umcid);
		request.addProperty("page", page);
		envelope.bodyOut = request;
		HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
		MurpHttpTransportSE.call("http://service.example/webservice/" + methodName, envelope);
		SoapObject temp = (SoapObject) envelope.getResponse();
		// An empty response changes nothing stored.
		if (temp == null || Custom_String.NullToString(temp.toString()).equals("")) {
			return;
		}
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		for (int i = 0; i < temp.getPropertyCount(); i++) {
			SoapObject row = (SoapObject) temp.getProperty(i);
			String[] v = new String[keys.length];
			for (int k = 0; k < keys.length; k++) {
				v[k] = Custom_String.NullToString(row.getProperty(keys[k]).toString());
			}
			Cursor c = db.rawQuery("select bid from murp_groupbase where bid=?", new String[] { v[0] });
			boolean known = c.moveToFirst();
			c.close();
			if (known) {
				// A known group keeps its intr and msgcount; only the listed fields are refreshed.
				db.execSQL("update murp_groupbase set bname=?,btype=?,counts=?,username=?,groupname=? where bid=?",
						new Object[] { v[1], v[3], v[4], v[5], v[6], v[0] });
			} else {
				// v follows keys, which match the column order here; a new group starts with
				// msgcount 0.
				db.execSQL("insert into murp_groupbase(bid,bname,intr,btype,counts,username,groupname,msgcount) values(?,?,?,?,?,?,?,0)",
						v);
			}
		}
	}
}
