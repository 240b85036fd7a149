/*
 * Reports a function click to the SOAP service and returns whether the server answered true. The
 * record carries the click string, mcid, fixed student and android tags and the app's version
 * code.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u11417.R;

import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Click_Set {
	public static boolean ClickSet(Context con, Integer mcid, String click) {
		String url = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "insertFunctionrecords_B";
		try {
			SoapObject request = new SoapObject(
					"http://service.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("str", click);
			request.addProperty("mcid", mcid);
			request.addProperty("type", "student");
			request.addProperty("tec", "android");
			// Looking up the version code can throw, which lands in the catch and returns false
			// before any request is sent.
			request.addProperty("ver", con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode);
			envelope.bodyOut = request;
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 50000);
			MurpHttpTransportSE.call("http://service.example/webservice/"
					+ methodName, envelope);
			SoapObject temp = (SoapObject) envelope.bodyIn;
			// Only the exact text "true" in the first body property counts as success; any other
			// value, or any exception, gives false.
			if(temp.getProperty(0).toString().equals("true")){
				return true;
			}
			else{
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
