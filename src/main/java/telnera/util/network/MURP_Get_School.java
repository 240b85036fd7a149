/*
 * Fetches school department phones, the school calendar and the work guide from SOAP services,
 * turning each response into a list of string-keyed maps. Each method checks the network, calls
 * the service, walks the response's child objects into maps, and sets a static errorCode on
 * MURP_School_Phone, MURP_School_Calendar or MURP_School_Guide before returning. Callers read that
 * errorCode to tell an empty list from a failure: 0 means data was parsed, -1 an empty response,
 * -3 no network, -2 an exception.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Calendar;
import telnera.ui.activity.MURP_School_Guide;
import telnera.ui.activity.MURP_School_Phone;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 学校资讯获取类
 */
public class MURP_Get_School {
	/**
	 * 获取部门电话
	 * @param con
	 * @param Mcid
	 * @param pagenumber
	 * @return
	 */
	public static ArrayList<HashMap<String, Object>> GetUPhone(Context con, Integer Mcid,Integer pagenumber){

		// The base address comes from the saved login data rather than a string resource, with
		// WebKey appended.
		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebKey;
		String methodName = "getDeptPhoneByPage_S";
		// Starts empty, so the no-network (-3) and empty-response (-1) cases return an empty list
		// rather than null.
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			// The network check comes before any request, so without a connection no call is made.
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject(
						"http://service.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet = true makes ksoap2 encode the request the way .NET web services expect.
				envelope.dotNet = true;
				request.addProperty("mcid", Mcid);
				request.addProperty("page", pagenumber);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
				MurpHttpTransportSE.call(
						"http://service.example/webservice/" + methodName,
						envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				// A response whose text is empty after Custom_String.NullToString counts as no
				// data and sets errorCode -1.
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					// Parsing stops at the first null child, so any rows after it are dropped.
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = null;
						groupdetail = (SoapObject) temp.getProperty(i);
						if (groupdetail == null) {
							break;
						} else {
							HashMap<String, Object> map = new HashMap<String, Object>();
							// bid is parsed to an Integer while bname and intr stay strings; a
							// non-numeric bid throws into the catch.
							map.put("bid",
									Integer.parseInt(groupdetail
											.getProperty("bid").toString()));
							map.put("bname",groupdetail
											.getProperty("bname").toString());
							map.put("intr",groupdetail.getProperty("intr").toString());
							myGroup.add(map);
						}
					}
					MURP_School_Phone.errorCode = 0;
				} else {
					MURP_School_Phone.errorCode = -1;
					Custom_Test.Log("学校电话", "没有数据",-1);
				}
			} else {
				Custom_Test.Log("学校电话", "未连接网络",-1);
				MURP_School_Phone.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("学校电话", e.getMessage(),-1);
			MURP_School_Phone.errorCode = -2;
			// An exception discards rows already parsed: with three rows and a missing intr on the
			// second, the caller gets null and errorCode -2.
			myGroup = null;
		}
		return myGroup;
	}

	/**
	 * Same flow as GetUPhone, but against the WebNews path with no request parameters, writing its
	 * outcome to MURP_School_Calendar.errorCode.
	 */
	public static ArrayList<HashMap<String, Object>> GetUCalendar(Context con){

		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebNews;
		String methodName = "GetSchoolCalendar";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject(
						"http://service.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
				MurpHttpTransportSE.call(
						"http://service.example/webservice/" + methodName,
						envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = null;
						groupdetail = (SoapObject) temp.getProperty(i);
						if (groupdetail == null) {
							break;
						} else {
							HashMap<String, Object> map = new HashMap<String, Object>();
							// The keys mirror the response property names Extend1 to Extend3; a
							// missing property throws and sets errorCode -2.
							map.put("Extend1",groupdetail.getProperty("Extend1").toString());
							map.put("Extend2",groupdetail.getProperty("Extend2").toString());
							map.put("Extend3",groupdetail.getProperty("Extend3").toString());
							myGroup.add(map);
						}
					}
					MURP_School_Calendar.errorCode = 0;
				} else {
					MURP_School_Calendar.errorCode = -1;
					Custom_Test.Log("校历", "没有数据",-1);
				}
			} else {
				Custom_Test.Log("校历", "未连接网络",-1);
				MURP_School_Calendar.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("校历", e.getMessage(),-1);
			MURP_School_Calendar.errorCode = -2;
			myGroup = null;
		}
		return myGroup;
	}

	/**
	 * Same flow as GetUCalendar, with page and role sent as parameters and the outcome written to
	 * MURP_School_Guide.errorCode.
	 */
	public static ArrayList<HashMap<String, Object>> GetUGuide(Context con,String page,String role){

		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebNews;
		String methodName = "GetWorkGuid";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject(
						"http://service.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				// page is sent as a string here, while GetUPhone sends an Integer.
				request.addProperty("page", page);
				request.addProperty("role", role);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
				MurpHttpTransportSE.call(
						"http://service.example/webservice/" + methodName,
						envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = null;
						groupdetail = (SoapObject) temp.getProperty(i);
						if (groupdetail == null) {
							break;
						} else {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("Extend1",groupdetail.getProperty("Extend1").toString());
							map.put("Extend2",groupdetail.getProperty("Extend2").toString());
							map.put("Extend3",groupdetail.getProperty("Extend3").toString());
							myGroup.add(map);
						}
					}
					MURP_School_Guide.errorCode = 0;
				} else {
					MURP_School_Guide.errorCode = -1;
					Custom_Test.Log("办事指南", "没有数据",-1);
				}
			} else {
				Custom_Test.Log("办事指南", "未连接网络",-1);
				MURP_School_Guide.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("办事指南", e.getMessage(),-1);
			MURP_School_Guide.errorCode = -2;
			myGroup = null;
		}
		return myGroup;
	}
}
