/*
 * Fetches the user's schedule via the SOAP GetTodaySchedule call, sending only umcid. It returns
 * one map per response row, with every field in keys copied as a string.
 * MURP_School_Schedule_Today.errorCode is left as 0 after a parsed response, -1 for a null or
 * empty one, -3 when checkNet reports no network, and -2 on any exception. The returned list is
 * never null and may be empty or partial.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Schedule_Today;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//今日日程：早操、今天与明天的课程、考试
public class MURP_Schedule_Get_Today {

	// id: 0/1 exercise, 2 today's course, 3 tomorrow's course, 4 exam; extend3 is the teacher id.
	static final String[] keys = { "id", "begintime", "endtime", "lesson", "classroom", "teacher",
			"weeknum", "extend1", "extend2", "extend3", "kcid", "bid", "bname" };

	/**
	 * The return type is Object, but the value is always the ArrayList built here.
	 */
	public static Object schedule_get_today(Context con, Integer umcid) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String methodName = "GetTodaySchedule";
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://school-service.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
				MurpHttpTransportSE.call("http://school-service.example/webservice/" + methodName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				// A response whose text is empty counts as no data and gives -1 with an empty
				// list.
				if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
					for (int i = 0; i < temp.getPropertyCount(); i++) {
						SoapObject row = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						for (String k : keys) {
							// All values are Strings, the kind code in id included, so a row kind
							// arrives as text such as "2" rather than an Integer.
							map.put(k, Custom_String.NullToString(row.getProperty(k).toString()));
						}
						myGroup.add(map);
					}
					MURP_School_Schedule_Today.errorCode = 0;
				} else {
					MURP_School_Schedule_Today.errorCode = -1;
				}
			} else {
				MURP_School_Schedule_Today.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("今日日程", e.getMessage() + "", -1);
			// Rows added before the exception stay in the returned list.
			MURP_School_Schedule_Today.errorCode = -2;
		}
		return myGroup;
	}
}
