/*
 * Fetches one page of the courses a student may choose from the campus web service and turns each
 * reply row into a map, with the credit parsed as a double and max as an int. Each map also starts
 * with isSelect set to false, the flag that School_My_College_XK_Submit reads when it builds its
 * lBox.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.util.custom.Custom_String;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 可选课程，分页。Rows: lid, lname, describe, ch (credit), type (course group) and max (how many
 * courses of that group may be chosen). The list is empty on any failure, as for the chosen list.
 */
public class School_My_College_XK_Get {

	/**
	 * No error code is set here and no network check is made first, so the caller sees only the
	 * returned list.
	 */
	public static List<HashMap<String, Object>> MutualLessonGet(Integer umcid, Integer nowpage, Context con) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMutual;
		String methodName = "studentXKView";
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			SoapObject request = new SoapObject("http://campus-service.example/campuswebservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("umcid", umcid);
			request.addProperty("pagenow", nowpage);
			envelope.bodyOut = request;
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
			MurpHttpTransportSE.call("http://campus-service.example/campuswebservice/" + methodName, envelope);
			SoapObject temp = (SoapObject) envelope.getResponse();
			if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
				for (int i = 0; i < temp.getPropertyCount(); i++) {
					SoapObject row = (SoapObject) temp.getProperty(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("lid", row.getProperty("lid").toString());
					map.put("lname", row.getProperty("lname").toString());
					map.put("describe", Custom_String.NullToString(row.getProperty("describe").toString()));
					// A non-numeric ch or max throws NumberFormatException, which the catch
					// swallows. Rows added before the failing row stay in the returned list, so a
					// page can come back shorter than the one the server sent.
					map.put("ch", Double.parseDouble(row.getProperty("ch").toString()));
					map.put("type", row.getProperty("type").toString());
					map.put("max", Integer.parseInt(row.getProperty("max").toString()));
					// Every fetched row starts unselected, and Submit sends only rows whose
					// isSelect is Boolean.TRUE.
					map.put("isSelect", false);
					myGroup.add(map);
				}
			}
		} catch (Exception e) {
			Custom_Test.Log("可选课程", e.getMessage() + "", -1);
		}
		return myGroup;
	}
}
