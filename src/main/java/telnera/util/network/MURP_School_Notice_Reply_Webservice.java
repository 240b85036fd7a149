package telnera.util.network;

import android.content.Context;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Notice;
import telnera.util.custom.Custom_String;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 通知回复。Sends the reply (text, or the chosen option values joined with "#") and returns what
 * the school keeps as the reply: the text, or for a choice notice the tally of all replies in the
 * answerinfo format. It is kept as the notice's replycontent. errorCode: 0 ok, -1 refused, -2 failed.
 */
public class MURP_School_Notice_Reply_Webservice {

	public static Object get(String conid, Integer umcid, String value, Context con) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String methodName = "NoticeReply";
		String result = "";
		// There is no network check here, so no connection ends in the catch as -2.
		try {
			SoapObject request = new SoapObject("http://school-service.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("conid", conid);
			request.addProperty("umcid", umcid);
			request.addProperty("value", value);
			envelope.bodyOut = request;
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
			MurpHttpTransportSE.call("http://school-service.example/webservice/" + methodName, envelope);
			SoapObject temp = (SoapObject) envelope.bodyIn;
			// An answer with no properties gives "" and counts as refused.
			result = temp.getPropertyCount() > 0 ? Custom_String.NullToString(temp.getProperty(0).toString()) : "";
			if (result.equals("")) {
				MURP_School_Notice.errorCode = -1;
			} else {
				// replycontent is overwritten only with a non-empty answer.
				MURP_SQLite_Helper.getMURPSQLiteReadableDb(con).execSQL(
						"update murp_messagecontentschool set replycontent=? where conid=?",
						new Object[] { result, conid });
				MURP_School_Notice.errorCode = 0;
			}
		} catch (Exception e) {
			Custom_Test.Log("通知回复", e.getMessage() + "", -1);
			MURP_School_Notice.errorCode = -2;
		}
		// If execSQL fails, the school's answer is still returned, with errorCode -2.
		return result;
	}
}
