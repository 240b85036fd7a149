/*
 * Fetches per-student college data through one shared SOAP helper, call, which uses keyword as the
 * service method name and sends only umcid. school_content_get keeps each row's Extend1 and
 * Extend2 under lowercase keys and reports through MURP_School_My_College_Content.errorCode.
 * school_Next_Semester_get keeps Extend1 to Extend4 under their response names and reports through
 * MURP_School_My_College_Next_Semester.errorCode. Both return a non-null list and set 0, -1, -3
 * and -2 for the same cases. Neither reads its method argument.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_Content;
import telnera.ui.activity.MURP_School_My_College_Next_Semester;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 我的学院资讯：学习状态、考试安排（keyword StudyState / Exam）与下学期课程（NexttermyLesson）。
 * The keyword is the service method, as for the classroom lists; method only tells the caller's
 * refresh apart.
 */
public class MURP_School_Content_Get {

	/**
	 * The keys change case: the response's Extend1 becomes extend1 in the map, so readers of this
	 * list must use the lowercase names.
	 */
	public static List<HashMap<String, Object>> school_content_get(Context con, String keyword,
			Integer umcid, int method) {
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject temp = call(con, keyword, umcid);
				if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
					for (int i = 0; i < temp.getPropertyCount(); i++) {
						SoapObject row = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("extend1", Custom_String.NullToString(row.getProperty("Extend1").toString()));
						map.put("extend2", Custom_String.NullToString(row.getProperty("Extend2").toString()));
						myGroup.add(map);
					}
					// A non-empty response with no rows still gives -1 here. The news and schedule
					// fetchers set 0 in that case.
					MURP_School_My_College_Content.errorCode = myGroup.size() > 0 ? 0 : -1;
				} else {
					MURP_School_My_College_Content.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Content.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("我的学院", e.getMessage() + "", -1);
			MURP_School_My_College_Content.errorCode = -2;
		}
		return myGroup;
	}

	/**
	 * Uses the same call helper as school_content_get but writes to a different screen's
	 * errorCode, so each screen sees only its own result.
	 */
	public static List<HashMap<String, Object>> school_Next_Semester_get(Context con,
			String keyword, Integer umcid, int method) {
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject temp = call(con, keyword, umcid);
				if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
					for (int i = 0; i < temp.getPropertyCount(); i++) {
						SoapObject row = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						// k runs from 1 to 4 for Extend1 through Extend4. If a row lacks one of
						// them, the lookup ends in an exception: errorCode becomes -2 and the
						// earlier rows are kept.
						for (int k = 1; k <= 4; k++) {
							map.put("Extend" + k, Custom_String.NullToString(row.getProperty("Extend" + k).toString()));
						}
						myGroup.add(map);
					}
					MURP_School_My_College_Next_Semester.errorCode = myGroup.size() > 0 ? 0 : -1;
				} else {
					MURP_School_My_College_Next_Semester.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Next_Semester.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("下学期课程", e.getMessage() + "", -1);
			MURP_School_My_College_Next_Semester.errorCode = -2;
		}
		return myGroup;
	}

	/**
	 * The SOAPAction is the namespace plus methodName, so keyword must be an exact service method
	 * name. The URL is the stored uip plus WebNews, with a 30000 ms timeout, and exceptions pass
	 * to the caller's catch.
	 */
	private static SoapObject call(Context con, String methodName, Integer umcid) throws Exception {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		SoapObject request = new SoapObject("http://school-service.example/webservice/", methodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		request.addProperty("umcid", umcid);
		envelope.bodyOut = request;
		HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
		MurpHttpTransportSE.call("http://school-service.example/webservice/" + methodName, envelope);
		return (SoapObject) envelope.getResponse();
	}
}
