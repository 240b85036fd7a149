/*
 * Fetches one week's timetable for a user from the school web service over SOAP and turns each
 * reply row into a map of the fields in keys, every value kept as a string. The outcome is also
 * written to MURP_School_Schedule_Timetable.errorCode, which the caller reads after the call: 0
 * when the reply had content, -1 for an empty reply, -3 with no network and -2 after any
 * exception.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Schedule_Timetable;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//课程表，type 0 本周，1 下周
public class MURP_Timetable_Get {

	// One row per period: week = weekday 1..7, section = period (节次); the rest open the course page.
	static final String[] keys = { "week", "section", "begintime", "lesson", "classroom", "teacher", "weeknum",
			"kcid", "extend3", "bid", "bname" };

	/**
	 * Returns the rows: an empty list when offline or when the reply is empty, and null only after
	 * an exception, so a caller must check for null as well as for size.
	 */
	public static Object timetable_get(Context con, Integer umcid, int type) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String methodName = "GetTimetable";
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			// The network check comes first, so an offline device gets -3 at once instead of
			// waiting on the 30-second transport timeout.
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://school-service.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				request.addProperty("type", type);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
				MurpHttpTransportSE.call("http://school-service.example/webservice/" + methodName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
					for (int i = 0; i < temp.getPropertyCount(); i++) {
						SoapObject row = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						for (String k : keys) {
							// Every name in keys must be present in each row. A missing property
							// makes getProperty throw, which turns the whole result into null with
							// -2.
							map.put(k, Custom_String.NullToString(row.getProperty(k).toString()));
						}
						myGroup.add(map);
					}
					MURP_School_Schedule_Timetable.errorCode = 0;
				} else {
					MURP_School_Schedule_Timetable.errorCode = -1;
				}
			} else {
				MURP_School_Schedule_Timetable.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("课程表", e.getMessage() + "", -1);
			MURP_School_Schedule_Timetable.errorCode = -2;
			return null;
		}
		return myGroup;
	}
}
