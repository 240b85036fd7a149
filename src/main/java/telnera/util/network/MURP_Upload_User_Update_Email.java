/*
 * Asks the email-update service to replace a member's email, sending the member id, old and new
 * address and pass, and returns the server's first reply value as text.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u11417.R;

import telnera.Custom_Test;
import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//修改Email
public class MURP_Upload_User_Update_Email {

	
	/**
	 * No network check is made; with no connection the call throws and the error message is
	 * returned.
	 */
	public static String MURPUpSetEmail(Context con,String mcid,String oldmail,String newmail,String pass)
	{
		
		String url = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "InformationMailUpdate_B";

		String result="";
		try {
			
			SoapObject request = new SoapObject("http://campus-ws.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			request.addProperty("mid", mcid);
			request.addProperty("oldmail", oldmail);
			request.addProperty("newmail", newmail);
			request.addProperty("pass", pass);

			envelope.bodyOut = request;

			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
					url, 30000);
			MurpHttpTransportSE.call("http://campus-ws.example/webservice/" + methodName,
					envelope);
			SoapObject temp = (SoapObject) envelope.bodyIn;
			// Whatever the server returns is passed back unchanged; a null body or any other
			// failure throws and yields the fixed network-error message instead.
			result = temp.getProperty(0).toString();
		} catch (Exception ex) {
			Custom_Test.Log("MURPUpSetEmail", ex.getMessage(),
					-1);
			result = "网络异常,请稍后再试";
		}
		return result;
	}
}
