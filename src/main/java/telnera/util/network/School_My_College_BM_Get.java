/*
 * Calls two SOAP operations on the sign-up web service: MutualBMGet pages through the items a
 * student can sign up for, and BmSubmit sends one sign-up. The address is the stored user IP plus
 * MURP_Main_Service.WebBm. Both methods report status through the shared static
 * MURP_School_My_College_BM_List.errorCode rather than by exception, so the list screen should
 * read that field right after each call returns. Both build a request element, set dotNet so
 * ksoap2 writes the .NET style envelope, and post it with a 30000 ms timeout.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_BM_List;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 报名返回信息
 */
public class School_My_College_BM_Get
{

	/**
	 * 获得可报名项目
	 * 
	 * @param con
	 * @param umcid
	 * @param pagenow
	 * @return
	 */
	public static ArrayList<HashMap<String, Object>> MutualBMGet(Context con, Integer umcid, Integer pagenow)
	{
		String uip = MURP_Save_Login_Data.getUip(con);
		String url = uip + MURP_Main_Service.WebBm; // .asmx地址
		String methodName = "studentBMView"; // 调用方法
		MURP_School_My_College_BM_List.errorCode = 0;
		// Created before the try, so the caller always gets a list back, whether it is full,
		// partly filled or empty, even when the call throws.
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try
		{
			SoapObject request = new SoapObject("http://campus-service.example/campuswebservice/", methodName);// 指定webservice的命名空间和调用的方法名
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);// SoapEnvelope.VER11 表示soap版本
			envelope.dotNet = true;
			// 设置需调用WebService接口需要传入的参数
			request.addProperty("umcid", umcid);
			request.addProperty("pagenow", pagenow);
			envelope.bodyOut = request;
			// 调用WebService
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30 * 1000);
			// The SOAPAction header is the namespace followed by the method name, matching the
			// request element built above.
			MurpHttpTransportSE.call("http://campus-service.example/campuswebservice/" + methodName, envelope);
			// getResponse gives the first element of the response body, and each of its children
			// is one item.
			SoapObject temp = (SoapObject) envelope.getResponse();// 获取相应
			if ((temp != null) && !Custom_String.NullToString(temp.toString()).equals(""))
			{
				int index = temp.getPropertyCount();
				for (int i = 0; i < index; i++)
				{
					SoapObject groupdetail = (SoapObject) temp.getProperty(i);
					// A null child ends the loop at once, so only the rows read before it are
					// returned.
					if (groupdetail == null)
					{
						break;
					}
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Each row keeps nine string fields keyed by the service's element names; a
					// missing field throws, which lands in the catch with errorCode -2 and returns
					// the rows read so far.
					map.put("mc", Custom_String.NullToString(groupdetail.getProperty("mc").toString()));
					map.put("lb", Custom_String.NullToString(groupdetail.getProperty("lb").toString()));
					map.put("zh", Custom_String.NullToString(groupdetail.getProperty("zh").toString()));
					map.put("djksyq", Custom_String.NullToString(groupdetail.getProperty("djksyq").toString()));
					map.put("mxdx", Custom_String.NullToString(groupdetail.getProperty("mxdx").toString()));
					map.put("xzdx", Custom_String.NullToString(groupdetail.getProperty("xzdx").toString()));
					map.put("bz", Custom_String.NullToString(groupdetail.getProperty("bz").toString()));
					map.put("sfbk", Custom_String.NullToString(groupdetail.getProperty("sfbk").toString()));
					map.put("sfzh", Custom_String.NullToString(groupdetail.getProperty("sfzh").toString()));

					myGroup.add(map);
				}
				MURP_School_My_College_BM_List.errorCode = 0;
			}
			else
			{
				// -1 means the service answered with nothing, while -2 below means the request or
				// the parsing threw.
				MURP_School_My_College_BM_List.errorCode = -1;
			}
		}
		catch (Exception e)
		{
			Custom_Test.Log("MutualBMGet", e.getMessage(), -1);
			MURP_School_My_College_BM_List.errorCode = -2;

		}

		return myGroup;
	}

	/**
	 * 报名,提交信息
	 * 
	 * @param con
	 * @param umcid
	 * @param lBox
	 * @return
	 */
	public static String BmSubmit(Context con, String umcid, String lBox)
	{
		String uip = MURP_Save_Login_Data.getUip(con);
		String url = uip + MURP_Main_Service.WebBm; // .asmx地址
		String methodName = "studentBMDO"; // 调用方法
		// Only the failure branches change errorCode afterwards, so this reset is what leaves 0
		// after a successful submit.
		MURP_School_My_College_BM_List.errorCode = 0;
		String Result = "";
		try
		{
			// When checkNet reports no connection, nothing is sent, errorCode becomes -2 and the
			// empty string is returned.
			if (MURP_Net_State.checkNet(con))
			{
				SoapObject request = new SoapObject("http://campus-service.example/campuswebservice/", methodName);// 指定webservice的命名空间和调用的方法名
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);// SoapEnvelope.VER11
				// 表示soap版本
				envelope.dotNet = true;
				// 设置需调用WebService接口需要传入的参数
				request.addProperty("umcid", umcid);
				request.addProperty("lBox", lBox);

				envelope.bodyOut = request;
				// 调用WebService
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30 * 1000);
				MurpHttpTransportSE.call("http://campus-service.example/campuswebservice/" + methodName, envelope);
				// Reads the whole response body instead of calling getResponse, and takes property
				// 0 of it as the service's reply text.
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if ((temp != null) && !Custom_String.NullToString(temp.toString()).equals(""))
				{
					Result = temp.getProperty(0).toString();
				}
				else
				{
					MURP_School_My_College_BM_List.errorCode = -1;
				}

			}
			else
			{
				MURP_School_My_College_BM_List.errorCode = -2;

			}
		}
		catch (Exception e)
		{

			Custom_Test.Log("evaluation_send", e.getMessage(), -1);
			// An exception here reports -1, the same code as an empty response, and Result stays
			// empty.
			MURP_School_My_College_BM_List.errorCode = -1;
		}
		return Result;

	}
}
