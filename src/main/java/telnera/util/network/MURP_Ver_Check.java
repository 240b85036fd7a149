/*
 * Asks the version-check service about the app, sending the app type, platform, member id and
 * installed versionCode. A five-item reply is version data, copied into static fields on MURP_Task
 * for other code to read, and returns 1; any other reply is a prompt message, saved through
 * MURP_Save_Content.savePrompt, and returns 0. No network also returns 0, and any exception
 * returns -1.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u11417.R;

import telnera.db.MURP_Save_Content;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//版本检测
public class MURP_Ver_Check {

	/**
	 * 返回1：有版本信息；0：普通消息提示或无网络；-1：出错
	 * */
	public static int VerCheck(Context con,int mcid) {
		String url = con.getString(R.string.MIP)
				+ MURP_Main_Service.WebBeij;
		String methodName = "ververify_B";
		int result=-1;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://campus-ws.example/webservice/",
						methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("type", "murpstudent");
				request.addProperty("tec", "android");
				request.addProperty("mcid",mcid);
				// versionCode is read from the installed package, so the server sees the build
				// that is actually running.
				request.addProperty("ver",
						con.getPackageManager()
						.getPackageInfo(con.getPackageName(), 0).versionCode);
				envelope.bodyOut = request;

				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call("http://campus-ws.example/webservice/" + methodName,
						envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				String[] strver = new String[temp.getPropertyCount()];
				for (int i = 0; i < temp.getPropertyCount(); i++) {
					strver[i] = temp.getProperty(i).toString();
				}
				if (strver.length == 5) {
					MURP_Task.verNum = strver[0].toString();//版本号
					MURP_Task.verInfo = strver[1].toString();//更新内容
					MURP_Task.verForce = strver[2].toString();//是否强制更新
					MURP_Task.verPath = strver[3].toString();//下载地址
					MURP_Task.verSize = strver[4].toString();//软件大小
					result=1;
					return result;
				}else
				{//如果是普通的消息提示
					String Stringinfo="";
					// Joins elements 1 to 10 with "@" and no trailing separator, skipping element
					// 0; a reply with fewer than 11 items throws an index exception, which the
					// catch turns into -1.
					for (int i = 0; i < 10; i++) {
						if(i+1!=10)
						{
							Stringinfo = Stringinfo+strver[i+1]+"@";
						}
						else
						{
							Stringinfo = Stringinfo+strver[i+1];
						}
					}
					MURP_Save_Content.savePrompt(con,Stringinfo);//保存prompt
					result=0;
					return result;
				}
			}else
			{//无网络
				result=0;
				return result;
			}
		} catch (Exception ex) {
			return result;
		}
	}
}
