/*
 * Submits feedback text for the given mcid to the SOAP AddOpinion_B method. It returns true only
 * when the first property of the response body is the text "true"; any exception, including a 50
 * second timeout, yields false.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u11417.R;

import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Feed_Back {
	public static boolean Feedback(Integer mcid,String opinioncontent,Context con) {
		String url = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "AddOpinion_B";
		try {
			SoapObject request = new SoapObject(
					"http://service.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("mcid", mcid);
			request.addProperty("opinioncontent", opinioncontent);
			envelope.bodyOut = request;
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 50000);
			MurpHttpTransportSE.call("http://service.example/webservice/"
					+ methodName, envelope);
			// Reads bodyIn rather than getResponse(), so the answer is the first property of the
			// raw body.
			SoapObject temp = (SoapObject) envelope.bodyIn;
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
