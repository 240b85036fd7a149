/*
 * Sends a password change to the SOAP service at the MIP resource URL plus
 * MURP_Main_Service.WebBeij. It returns the integer the server puts in the bid property of its
 * response.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u11417.R;

import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Change_Password {
	public static int LoginAlterSet(int Mcid, String name, String pass,
			String passNew, Context con) {
		String url = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "murpverifymod_B";
		// Stays -1 when any step throws, including network errors, a non-object response or a
		// non-numeric bid; a bid of -1 from the server looks the same.
		int result = -1;
		try {
			SoapObject request = new SoapObject(
					"http://service.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("tgname", name);
			request.addProperty("tgpass", pass);
			// The current name is also sent as the new name, so only the password changes.
			request.addProperty("tgnamenew", name);
			request.addProperty("tgpassnew", passNew);
			request.addProperty("mcid", Integer.toString(Mcid));
			envelope.bodyOut = request;
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
					30000);
			MurpHttpTransportSE.call("http://service.example/webservice/"
					+ methodName, envelope);
			SoapObject temp = (SoapObject) envelope.getResponse();
			result = Integer.parseInt(temp.getProperty("bid").toString());
		} catch (Exception e) {
		}
		return result;
	}
}
