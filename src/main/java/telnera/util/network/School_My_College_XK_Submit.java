/*
 * Sends the courses a student selected to the campus web service and returns the first property of
 * the reply body as text.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** 提交选课：the lid of each selected row, joined as "A/B/". Returns the server's text, "" on failure. */
public class School_My_College_XK_Submit {

	/**
	 * The raw ArrayList is cast to a list of row maps like those School_My_College_XK_Get builds.
	 * The loop runs before the try, so a ClassCastException from rows of another type reaches the
	 * caller instead of becoming "".
	 */
	@SuppressWarnings("unchecked")
	public static Object MutualLessonSubmit(Integer umcid, ArrayList lSidBox, Context con) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMutual;
		String methodName = "studentXKDO";
		String lBox = "";
		for (HashMap<String, Object> row : (ArrayList<HashMap<String, Object>>) lSidBox) {
			// Boolean.TRUE.equals treats a missing or null isSelect as unselected. For example,
			// rows with lid 12 selected, 15 not selected and 20 selected give "12/20/". With none
			// selected, an empty lBox is still sent.
			if (Boolean.TRUE.equals(row.get("isSelect"))) {
				lBox += row.get("lid") + "/";
			}
		}
		try {
			SoapObject request = new SoapObject("http://campus-service.example/campuswebservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("umcid", umcid);
			request.addProperty("lBox", lBox);
			envelope.bodyOut = request;
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
			MurpHttpTransportSE.call("http://campus-service.example/campuswebservice/" + methodName, envelope);
			SoapObject temp = (SoapObject) envelope.bodyIn;
			return temp.getProperty(0).toString();
		} catch (Exception e) {
			Custom_Test.Log("提交选课", e.getMessage() + "", -1);
			return "";
		}
	}
}
