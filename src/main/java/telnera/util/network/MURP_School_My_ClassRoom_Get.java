/*
 * Reads campus and classroom data from the news web service through ksoap2, using the server
 * address saved at login plus MURP_Main_Service.WebNews. regional_get lists campuses as xqcode and
 * name pairs, and classroom_content_get sends an xqcode as xqdm, together with the umcid, to a
 * SOAP method whose name the caller passes in as key. Status goes into static errorCode fields on
 * the two classroom activity classes rather than through the return value.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_Classroom_Content;
import telnera.ui.activity.MURP_School_My_College_Classroom_Regional;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_School_My_ClassRoom_Get {

	/**
	 * errorCode is not reset on entry here: it becomes 0 only after a non-empty reply has been
	 * parsed, -3 without network and -2 on an exception, and an empty reply leaves it as it was.
	 */
	public static ArrayList<HashMap<String, Object>> regional_get(
			Context con, String umcid) {

		String uip = MURP_Save_Login_Data.getUip(con);
		String UrlType = MURP_Main_Service.WebNews;
		String url = uip + UrlType;
		String webservice = "GetCampus";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			if (MURP_Net_State.checkNet(con)) {
				//使用webServices
				SoapObject request = new SoapObject(
						"http://school-service.example/webservice/", webservice);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);

				envelope.dotNet = true;

				request.addProperty("umcid", umcid);

				envelope.bodyOut = request;

				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);

				MurpHttpTransportSE.call(
						"http://school-service.example/webservice/" + webservice,
						envelope);

				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals(""))
				{
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++)
					{
						SoapObject groupdetail = (SoapObject) temp.getProperty(i);
						// A null row ends the loop but keeps the earlier rows, and errorCode still
						// becomes 0 afterwards.
						if (groupdetail == null)
							break;
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The server's generic Extend1 and Extend2 fields carry the campus code
						// and the campus display name here.
						map.put("xqcode",groupdetail.getProperty("Extend1").toString());//校区ID
						map.put("name" ,groupdetail.getProperty("Extend2").toString());
						myGroup.add(map);
					}
					MURP_School_My_College_Classroom_Regional.errorCode = 0;
				}
			}
			else{
				MURP_School_My_College_Classroom_Regional.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("MURP_School_My_ClassRoom_Get.regional_get", e.getMessage(), -1);
			MURP_School_My_College_Classroom_Regional.errorCode = -2;
		}
		return myGroup;
	}
	
	/**
	 * key is both the SOAP method name and the end of the SOAPAction, so the caller chooses which
	 * classroom query runs; umcid is sent as an Integer property.
	 */
	public static ArrayList<HashMap<String, Object>> classroom_content_get(Context con,String key,
			Integer umcid,
			String xqcode) {
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		String uip = MURP_Save_Login_Data.getUip(con);
		String UrlType = MURP_Main_Service.WebNews;
		String url = uip + UrlType;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject(
						"http://school-service.example/webservice/", key);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);
				envelope.dotNet = true;

				request.addProperty("umcid", umcid);
				request.addProperty("xqdm", xqcode);

				envelope.bodyOut = request;

				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call(
						"http://school-service.example/webservice/" + key, envelope);

				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {

					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {

						SoapObject groupdetail = (SoapObject) temp.getProperty(i);
						// Null rows are skipped rather than ending the loop, so later rows are
						// still read.
						if (groupdetail != null) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("extend1",Custom_String.NullToString(groupdetail
									.getProperty("Extend1").toString()));
							map.put("extend2",Custom_String.NullToString(groupdetail
									.getProperty("Extend2").toString()));
							myGroup.add(map);
						} else {
							MURP_School_My_College_Classroom_Content.errorCode = -3;
						}
					}
					MURP_School_My_College_Classroom_Content.errorCode = 0;
					// A parsed reply returns early with errorCode 0; every other path falls
					// through to the final return.
					return myGroup;
				} else {
					MURP_School_My_College_Classroom_Content.errorCode = -1;
				}
			}
			else{
				MURP_School_My_College_Classroom_Content.errorCode = -3;
				// Without network this method returns null, not an empty list, so callers must
				// check for null in this case only.
				myGroup = null;
			}
		} catch (Exception e) {
			Custom_Test.Log("school_content_get", e.getMessage(), -1);
			MURP_School_My_College_Classroom_Content.errorCode = -2;
		}
		return myGroup;
	}
}
