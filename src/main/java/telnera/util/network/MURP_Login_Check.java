/*
 * Checks a username and password with the SOAP loginverifystudent_B call, also sending device info
 * and the app's versionCode. On success the response fields go to several stores: the login data
 * with uip and xh, the last login name, user info, email, name and phone. They also fill the
 * static ids in MURP_Main_Service and the push account in shared preferences. Any nonzero state is
 * passed back unchanged, and any exception returns -1.
 */
package telnera.util.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrotec.student.u11417.R;

import telnera.Custom_Test;
import telnera.communication.Constants;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.util.custom.Custom_String;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//登录验证
public class MURP_Login_Check {

	/**
	 * 返回mcid：登录成功；-1：验证服务出错；-2：用户名或密码错误；-3：版本不符。
	 * Only a successful login stores anything: the login data, the school address and the push account.
	 */
	public static int LoginCheck(Context con, String user, String pass, String telInfo) {
		// The URL is the R.string.MIP resource plus WebBeij, not the stored uip that the other
		// calls in this package use.
		String url = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "loginverifystudent_B";
		try {
			SoapObject request = new SoapObject(
					"http://service.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("name", user);
			request.addProperty("pass", pass);
			request.addProperty("telinfo", telInfo);
			// versionCode comes from the installed package, so every app build reports its own
			// number.
			request.addProperty("ver",
					con.getPackageManager()
					.getPackageInfo(con.getPackageName(), 0).versionCode);
			envelope.bodyOut = request;
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
			MurpHttpTransportSE.call("http://service.example/webservice/"
					+ methodName, envelope);
			SoapObject temp = (SoapObject) envelope.getResponse();
			// A nonzero state returns before any field is read or stored. Example: state -2
			// returns -2 and saves nothing.
			int state = Integer.parseInt(temp.getProperty("state").toString());
			if (state != 0) {
				return state;
			}
			int mcid = Integer.parseInt(temp.getProperty("mcid").toString());
			int umcid = Integer.parseInt(temp.getProperty("umcid").toString());
			// An exception after this point still returns -1 but leaves the stores written so far
			// in place. A non-numeric xmppport is one example.
			MURP_Save_Login_Data.saveData(con, user, pass, mcid,
					temp.getProperty("uip").toString(),
					temp.getProperty("xh").toString(), umcid);
			// The last login name: the login screen fills it in, the password change sends it.
			MURP_Save_Location.Save_LoginName(con, user);
			MURP_Save_Login_Data.Save_UserInfo(con, temp.getProperty("userinfo").toString());
			MURP_Save_Login_Data.Save_Email(con, Custom_String.NullToString(temp.getProperty("email").toString()));
			MURP_Save_Content.saveName(con, Custom_String.NullToString(temp.getProperty("name").toString()));
			MURP_Save_Content.savePhone(con, Custom_String.NullToString(temp.getProperty("phone").toString()));
			// The process-wide ids change only after the persistent stores are written.
			MURP_Main_Service.mcid = mcid;
			MURP_Main_Service.umcid = umcid;
			// The push service reads its server and account from these preferences.
			SharedPreferences sp = con.getSharedPreferences(Constants.shared_preference_name, Context.MODE_PRIVATE);
			// commit writes synchronously, so the values are in preferences by the time this
			// method returns.
			sp.edit().putString(Constants.XMPP_HOST, temp.getProperty("xmpphost").toString())
					.putInt(Constants.XMPP_PORT, Integer.parseInt(temp.getProperty("xmppport").toString()))
					.putString(Constants.XMPP_USERNAME, temp.getProperty("xmppuser").toString())
					.putString(Constants.XMPP_PASSWORD, temp.getProperty("xmpppass").toString())
					.commit();
			return mcid;
		} catch (Exception e) {
			Custom_Test.Log("登录验证", e.getMessage() + "", -1);
			return -1;
		}
	}
}
