/*
 * Returns the members of group mbid. The local murp_groupitem table is read first, and the SOAP
 * GetGroupMembers service is called only when that table has no rows for the group. Rows fetched
 * from the service are inserted into the table as they are read, so later calls are answered
 * locally. Each member is a map of the six keys in keys, and the outcome is left in
 * MURP_Interflow_From_Group_Member.errorCode.
 */
package telnera.util.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_Interflow_From_Group_Member;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 群成员：from the murp_groupitem cache, else from the school (then cached). Rows: id, bid (the
 * group), mcid, bname, intr, initial (the name's pinyin initial).
 */
public class MURP_Interflow_Custom_Get {

	/**
	 * The cursor loop reads column k by index, so this array's order must match the select list in
	 * GroupCustomGet.
	 */
	static final String[] keys = { "id", "bid", "mcid", "bname", "intr", "initial" };

	public static List<HashMap<String, Object>> GroupCustomGet(Integer page, Integer umcid, Integer mbid, Context con) {
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		// Ordered by initial so members come out grouped by name initial. The page argument is not
		// used on this local path.
		Cursor c = db.rawQuery("select id,bid,mcid,bname,intr,initial from murp_groupitem where bid=? order by initial",
				new String[] { mbid.toString() });
		while (c.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (int k = 0; k < keys.length; k++) {
				// Every value, id and bid included, is read with getString and passed through
				// Custom_String.NullToString.
				map.put(keys[k], Custom_String.NullToString(c.getString(k)));
			}
			myGroup.add(map);
		}
		c.close();
		// Any cached row skips the network entirely, so a partly filled cache is never topped up
		// here; errorCode is set to 0.
		if (myGroup.size() > 0) {
			MURP_Interflow_From_Group_Member.errorCode = 0;
			return myGroup;
		}
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMain;
		String methodName = "GetGroupMembers";
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://service.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				request.addProperty("bid", mbid);
				request.addProperty("page", page);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
				MurpHttpTransportSE.call("http://service.example/webservice/" + methodName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				// A null response, or one whose text is empty, sets -1 and returns the empty list.
				if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
					for (int i = 0; i < temp.getPropertyCount(); i++) {
						SoapObject row = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						for (String k : keys) {
							map.put(k, Custom_String.NullToString(row.getProperty(k).toString()));
						}
						// Rows are inserted with the values from the response, with no duplicate
						// check. This path runs only after the local query found no rows for mbid.
						db.execSQL("insert into murp_groupitem(id,bid,mcid,bname,intr,initial) values(?,?,?,?,?,?)",
								new Object[] { map.get("id"), map.get("bid"), map.get("mcid"), map.get("bname"),
										map.get("intr"), map.get("initial") });
						myGroup.add(map);
					}
					MURP_Interflow_From_Group_Member.errorCode = 0;
				} else {
					MURP_Interflow_From_Group_Member.errorCode = -1;
				}
			} else {
				MURP_Interflow_From_Group_Member.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("群成员", e.getMessage() + "", -1);
			MURP_Interflow_From_Group_Member.errorCode = -2;
		}
		// The list is returned even on failure. After an exception it holds the rows already
		// inserted, and errorCode is -2.
		return myGroup;
	}
}
