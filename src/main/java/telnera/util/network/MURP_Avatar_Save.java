/*
 * Uploads a local image file to the school's web service as a SOAP UploadAvatar call and reports
 * whether it was accepted. The whole file is read into memory, Base64-encoded without line breaks
 * and sent with umcid and the target filename. The URL is the stored uip plus WebMain.
 */
package telnera.util.network;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** 头像上传：sends the saved JPEG (Base64) as filename; the school then serves it as uip + "head/" + filename. */
public class MURP_Avatar_Save {

	public static boolean CustomDataSavePic(Context con, String filepath, String filename, Integer umcid) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMain;
		String methodName = "UploadAvatar";
		try {
			File f = new File(filepath);
			// The buffer is sized from the file length cast to int. An empty file gives a
			// zero-length array, the read loop never runs, and an empty image string is sent.
			byte[] data = new byte[(int) f.length()];
			FileInputStream in = new FileInputStream(f);
			try {
				int n = 0;
				while (n < data.length) {
					// read may return fewer bytes than asked, so reading continues at offset n
					// until the buffer is full.
					n += in.read(data, n, data.length - n);
				}
			} finally {
				in.close();
			}
			SoapObject request = new SoapObject("http://service.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("umcid", umcid);
			request.addProperty("filename", filename);
			request.addProperty("image", Base64.encodeToString(data, Base64.NO_WRAP));
			envelope.bodyOut = request;
			// Timeout is 50000 ms; the other calls in this package use 30000.
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 50000);
			MurpHttpTransportSE.call("http://service.example/webservice/" + methodName, envelope);
			SoapObject temp = (SoapObject) envelope.bodyIn;
			// Only a first response property whose text is exactly "true" counts as success;
			// anything else, or any exception, returns false.
			return temp.getProperty(0).toString().equals("true");
		} catch (Exception e) {
			Custom_Test.Log("头像上传", e.getMessage() + "", -1);
			return false;
		}
	}
}
