/*
 * Asks the phone-update service to change a member's phone number and reduces the reply to a
 * boolean.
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

public class MURP_Upload_User_Update_Tel_Numto {

	public static boolean updateTel(Context con,String mid,String oldmail,String newmail,String pass)
	{
		String url = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "InformationPhoneUpdate_B";

		
		try {
			SoapObject request = new SoapObject("http://campus-ws.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("mid", mid);
			// The oldmail and newmail arguments are sent as oldmphone and newmphone.
			request.addProperty("oldmphone", oldmail);
			request.addProperty("newmphone", newmail);
			request.addProperty("pass", pass);
			envelope.bodyOut = request;
			// 30-second timeout; no network check precedes the call.
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
			MurpHttpTransportSE.call("http://campus-ws.example/webservice/" + methodName, envelope);
			SoapObject temp = (SoapObject) envelope.bodyIn;
			// Only the exact text "true" returns true; any other text, a null body or any
			// exception returns false, so a false result cannot tell a refusal from a network
			// failure.
			if(temp.getProperty(0).toString().equals("true"))
			{//修改成功
				return true;
			}
			else
			{
				return false;
			}
		} catch (Exception ex) {
			Custom_Test.Log("updateTel", ex.getMessage(), -1);
			return false;
		}
		
	
	}
}
