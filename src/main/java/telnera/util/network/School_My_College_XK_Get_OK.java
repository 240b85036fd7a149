/*
 * Fetches a student's chosen courses from the web service at the stored user IP plus
 * MURP_Main_Service.WebMutual and turns each returned record into a map of lid, lname, describe
 * and ch. Unlike the sign-up calls, it sets no status field. An empty reply or an exception is
 * only logged, so the caller sees an empty or partly filled list in both cases.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.util.custom.Custom_String;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 选课返回信息
 */
public class School_My_College_XK_Get_OK
{
	/**
	 * 获得已选课
	 * 
	 * @param mcid
	 * @param con
	 * @return
	 */
	public static ArrayList<HashMap<String, Object>> MutualLessonGetOK(Integer mcid, Context con)
	{
		String uip = MURP_Save_Login_Data.getUip(con);
		String url = uip + MURP_Main_Service.WebMutual; // .asmx地址
		String methodName = "studentXKOK"; // 调用方法
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try
		{
			SoapObject request = new SoapObject("http://campus-service.example/campuswebservice/", methodName);// 指定webservice的命名空间和调用的方法名
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);// SoapEnvelope.VER11 表示soap版本
			envelope.dotNet = true;
			// 设置需调用WebService接口需要传入的参数
			request.addProperty("mcid", mcid);
			envelope.bodyOut = request;
			// 调用WebService
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30 * 1000);
			MurpHttpTransportSE.call("http://campus-service.example/campuswebservice/" + methodName, envelope);
			SoapObject temp = (SoapObject) envelope.getResponse();// 获取相应

			if ((temp != null) && !Custom_String.NullToString(temp.toString()).equals(""))
			{
				int index = temp.getPropertyCount();
				for (int i = 0; i < index; i++)
				{
					SoapObject groupdetail = (SoapObject) temp.getProperty(i);
					// Null children are skipped rather than treated as the end of the list.
					if (groupdetail != null)
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						String lid = groupdetail.getProperty("lid").toString();
						String lname = groupdetail.getProperty("lname").toString();
						String describe = groupdetail.getProperty("describe").toString();
						String chText = groupdetail.getProperty("ch").toString();
						// ksoap2 renders an empty XML element as the text anyType{}, so that text
						// is turned into an empty string before it is stored.
						if ((lid == null) || lid.equals("anyType{}"))
						{
							lid = "";
						}
						map.put("lid", lid);

						if ((lname == null) || lname.equals("anyType{}"))
						{
							lname = "";
						}
						map.put("lname", lname);

						if ((describe == null) || describe.equals("anyType{}"))
						{
							describe = "";
						}
						map.put("describe", describe);

						// 空学分按0处理
						Double ch;
						if ((chText == null) || chText.equals("anyType{}"))
						{
							ch = 0.0;
						}
						else
						{
							// Text that is not a number throws NumberFormatException, which the
							// catch only logs, so the rows after it are lost and the earlier ones
							// are returned.
							ch = Double.parseDouble(chText);
						}
						map.put("ch", ch);

						myGroup.add(map);
					}
				}
			}
			else
			{
				Custom_Test.Log("选课", "木有数据", -1);
			}
		}
		catch (Exception e)
		{
			Custom_Test.Log("选课结果", e.getMessage(), -1);
		}

		return myGroup;
	}

}
