/*
 * Sends a member's phone, email and QQ number to the information-insert service and, when the
 * server answers "true", also stores the email on the device via MURP_Save_Login_Data.Save_Email.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u11417.R;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Upload_User_Infoto {

	/*
	 * 提交用户TEL、Email和QQ
	 * String mcid 用户ID
	 */
	public static String MURPSetUser(Context con,String mcid,String Tel,String email,String qq) {
		
		// This message is returned when any exception happens, because the catch leaves it
		// unchanged.
		String result = "当前网络异常，请稍后重试";

		// Unlike the course calls, the address comes from the MIP string resource plus WebBeij,
		// and no network check is made first.
		String url = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		try {

			String methodName = "InformationInsert_B";
			SoapObject request = new SoapObject("http://campus-ws.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("mid", mcid);
			request.addProperty("mphone", Tel);
			request.addProperty("mail", email);
			request.addProperty("qq", qq);
			// The four informationbak fields are always sent empty and isinformation is always 1.
			request.addProperty("informationbak1", "");
			request.addProperty("informationbak2", "");
			request.addProperty("informationbak3", "");
			request.addProperty("informationbak4", "");
			request.addProperty("isinformation", 1);
	
			envelope.bodyOut = request;


			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
			MurpHttpTransportSE.call("http://campus-ws.example/webservice/" + methodName,
					envelope);
			// 获取返回的数据
			SoapObject temp = (SoapObject) envelope.bodyIn;
			// Only the exact text "true" counts as success; a null body throws and the default
			// message is returned.
			if(temp.getProperty(0).toString().equals("true"))
			{//提交成功（同时保存email到本机）
				MURP_Save_Login_Data.Save_Email(con, email);
				result = "true";
			}else
			{
				// Any other answer is returned unchanged, so the result is "true", the server's
				// text or the default message.
				result = temp.getProperty(0).toString();
			}
		} catch (Exception ee) {
			Custom_Test.Log("MURP_Upload_User_Infoto", ee.toString(), -1);
		}
		return result;
	}
}
