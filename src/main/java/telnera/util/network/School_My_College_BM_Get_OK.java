/*
 * Calls the sign-up web service for items the student has already signed up for: BMGetOK pages
 * through those sign-ups, and BmDrop withdraws one by its lid. Status goes through the shared
 * static MURP_School_My_College_BM_OK.errorCode, where 0 means success and -1 means an empty
 * reply. For -2, BMGetOK uses it when the request throws, while BmDrop uses it when there is no
 * network and reports a thrown request as -1. Requests use the .NET style SOAP 1.1 envelope, with
 * the stored user IP plus MURP_Main_Service.WebBm as the address and a 30000 ms timeout.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_BM_OK;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class School_My_College_BM_Get_OK
{
	/**
	 * 获得已报名信息
	 * 
	 * @param con
	 * @param umcid
	 * @param pagenow
	 * @return
	 */
	public static ArrayList<HashMap<String, Object>> BMGetOK(Context con, Integer umcid, Integer pagenow)
	{
		String uip = MURP_Save_Login_Data.getUip(con);
		String url = uip + MURP_Main_Service.WebBm; // .asmx地址
		String methodName = "studentBMOK"; // 调用方法
		// errorCode is not reset here, because each of the three outcomes below sets it.
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try
		{
			SoapObject request = new SoapObject("http://campus-service.example/campuswebservice/", methodName);// 指定webservice的命名空间和调用的方法名
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);// SoapEnvelope.VER11
			// 表示soap版本
			envelope.dotNet = true;
			// 设置需调用WebService接口需要传入的参数
			request.addProperty("umcid", umcid);
			request.addProperty("pagenow", pagenow);

			envelope.bodyOut = request;
			// 调用WebService
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30 * 1000);
			MurpHttpTransportSE.call("http://campus-service.example/campuswebservice/" + methodName, envelope);
			// getResponse yields the first body element, and each of its children is one sign-up
			// record.
			SoapObject temp = (SoapObject) envelope.getResponse();// 获取相应

			if ((temp != null) && !Custom_String.NullToString(temp.toString()).equals(""))
			{
				int index = temp.getPropertyCount();
				for (int i = 0; i < index; i++)
				{
					SoapObject groupdetail = (SoapObject) temp.getProperty(i);
					// A null child is skipped and the loop goes on, so later records still come
					// through.
					if (groupdetail != null)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						// lid matches the lid parameter that BmDrop sends; the other five fields
						// are copied as strings by their element names.
						map.put("lid", Custom_String.NullToString(groupdetail.getProperty("lid").toString()));
						map.put("mc", Custom_String.NullToString(groupdetail.getProperty("mc").toString()));
						map.put("lb", Custom_String.NullToString(groupdetail.getProperty("lb").toString()));
						map.put("sfzh", Custom_String.NullToString(groupdetail.getProperty("sfzh").toString()));
						map.put("sfjf", Custom_String.NullToString(groupdetail.getProperty("sfjf").toString()));
						map.put("sfyx", Custom_String.NullToString(groupdetail.getProperty("sfyx").toString()));

						myGroup.add(map);
					}
				}
				// Set only after the whole loop. A field read that throws jumps to the catch,
				// which returns the rows built so far with -2.
				MURP_School_My_College_BM_OK.errorCode = 0;
			}
			else
			{
				Custom_Test.Log("报名", "木有数据", -1);
				MURP_School_My_College_BM_OK.errorCode = -1;
			}
		}
		catch (Exception e)
		{
			Custom_Test.Log("获得报名结果异常", e.getMessage(), -1);
			MURP_School_My_College_BM_OK.errorCode = -2;
		}

		return myGroup;
	}

	/**
	 * 退报名,提交信息
	 * 
	 * @param con
	 * @param umcid
	 * @param lid
	 * @return
	 */
	public static String BmDrop(Context con, String umcid, String lid)
	{
		String uip = MURP_Save_Login_Data.getUip(con);
		String url = uip + MURP_Main_Service.WebBm; // .asmx地址
		String methodName = "studentBMExDo"; // 调用方法
		// Needed because the success branch does not set errorCode; without this reset, a code
		// left by an earlier call would remain.
		MURP_School_My_College_BM_OK.errorCode = 0;
		String Result = "";
		try
		{
			if (MURP_Net_State.checkNet(con))
			{
				SoapObject request = new SoapObject("http://campus-service.example/campuswebservice/", methodName);// 指定webservice的命名空间和调用的方法名
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);// SoapEnvelope.VER11
				// 表示soap版本
				envelope.dotNet = true;
				// 设置需调用WebService接口需要传入的参数
				request.addProperty("umcid", umcid);
				request.addProperty("lid", lid);

				envelope.bodyOut = request;
				// 调用WebService
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30 * 1000);
				MurpHttpTransportSE.call("http://campus-service.example/campuswebservice/" + methodName, envelope);
				// The full body is read and its property 0 is returned as the service's reply
				// text; an empty body sets -1 and returns the empty string.
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if ((temp != null) && !Custom_String.NullToString(temp.toString()).equals(""))
				{
					Result = temp.getProperty(0).toString();
				}
				else
				{
					MURP_School_My_College_BM_OK.errorCode = -1;
				}

			}
			else
			{
				// With no network, nothing is sent and the empty Result comes back with -2.
				MURP_School_My_College_BM_OK.errorCode = -2;

			}
		}
		catch (Exception e)
		{

			Custom_Test.Log("evaluation_send", e.getMessage(), -1);
			MURP_School_My_College_BM_OK.errorCode = -1;
		}
		return Result;

	}
}
