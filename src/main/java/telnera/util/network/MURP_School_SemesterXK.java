/*
 * Wraps the SOAP calls behind semester course selection: listing courses open for selection,
 * submitting a choice, listing courses already chosen, fetching a course introduction and dropping
 * a course. Each method builds a fresh request and posts it to the address saved at login plus
 * MURP_Main_Service.WebMutual. It reports failure through a static errorCode on an activity class
 * instead of throwing, so callers read that field right after the call. The type argument picks
 * the server method, "0" for general-education courses and "1" for school electives. Those
 * errorCode fields are the only state shared between calls, and each call resets its field first.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_SemesterXK_Ok;
import telnera.ui.activity.MURP_School_My_College_SemesterXK_Public_Send;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//学期选课
public class MURP_School_SemesterXK {

	
	/*
	 * 课程list
	 * mcid 用户ID
	 * campus 校区 ：
	 */
	public static ArrayList<HashMap<String, Object>> SemesterXK_Public_Class(Context con,
			String mcid,String campus, String pagenow,String type) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMutual;
		String methodName= "";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// Reset first so a code left by an earlier call is not read as this one's; each exit below
		// sets its own value: 0 with data, -1 for an empty reply, -3 without network, -2 on an
		// exception.
		MURP_School_My_College_SemesterXK_Public_Send.errorCode=0;
		// This comparison runs outside the try, so a null type throws to the caller; a value other
		// than "0" or "1" leaves methodName empty and the request is still sent.
		if(type.equals("0"))
		{//通识
			methodName = "XK_GetTykCourseTo";
		}
		else if(type.equals("1"))
		{//校选
			methodName = "XK_GetXxkCourseTo";
		}
		try {
			if (MURP_Net_State.checkNet(con)) {
				// The SOAPAction given to call below is this namespace followed by methodName, so
				// the two have to change together.
				SoapObject request = new SoapObject("http://campus-ws.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet mode makes ksoap2 encode the request the way a .NET web service expects.
				envelope.dotNet = true;
				request.addProperty("xh", mcid);
				if(type.equals("1"))
				{//如果是校选课，一定包括校区
					// Only electives send the campus, and it goes out under the property name
					// week; general-education requests carry just xh and pagenum.
					request.addProperty("week", campus);
				}
				request.addProperty("pagenum", pagenow);
				envelope.bodyOut = request;

				// The second argument is the timeout in milliseconds, 30 seconds; a timeout
				// surfaces as an exception and ends in the catch with code -2.
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call("http://campus-ws.example/webservice/" + methodName,
						envelope);
				// getResponse yields the result element of the reply; each of its children is one
				// course row whose fields are read by name below.
				SoapObject temp = (SoapObject) envelope.getResponse();
					// A null result or one whose text is empty counts as an empty reply, giving
					// code -1 and an empty list.
					if (temp!= null&& !Custom_String.NullToString(temp.toString())
							.equals("")) {
						int index = temp.getPropertyCount();
						for (int i = 0; i < index; i++) {
							// The cast expects every child to be a SoapObject; if one is not, or a
							// named field is absent, the exception returns the rows mapped so far,
							// e.g. a failure on the third row gives a two-item list with code -2.
							SoapObject groupdetail = (SoapObject) temp.getProperty(i);
							final HashMap<String, Object> mapset = new HashMap<String, Object>();
							// campus, isselect "0", type and xktype are set locally, not read from
							// the reply, so every row starts unselected and tagged with the campus
							// it was requested for.
							mapset.put("campus", campus);
							mapset.put("isselect", "0");//默认未被选择
							mapset.put("lname", Custom_String.NullToString(groupdetail.getProperty("kcmc").toString()));
							// lid holds the zxs field, while the reply's xkkh is kept under its
							// own key below.
							mapset.put("lid", Custom_String.NullToString(groupdetail.getProperty("zxs").toString()));
							mapset.put("describe", Custom_String.NullToString(groupdetail.getProperty("sksj").toString()));
							mapset.put("ch",Custom_String.NullToString(groupdetail.getProperty("skdd").toString()));
							
							mapset.put("type", "");//默认为空

						
							mapset.put("xktype", "");//默认为空
							mapset.put("xkkh", Custom_String.NullToString(groupdetail.getProperty("xkkh").toString()));
							
							
							mapset.put("credit", Custom_String.NullToString(groupdetail.getProperty("xf").toString()));//学分
							mapset.put("quota", Custom_String.NullToString(groupdetail.getProperty("rs").toString()));//指定人数
							mapset.put("chosen", Custom_String.NullToString(groupdetail.getProperty("yl").toString()));//已选人数
							mapset.put("teacherlist", Custom_String.NullToString(groupdetail.getProperty("jsxm").toString()));//教师列表
							mapset.put("kcdm", Custom_String.NullToString(groupdetail.getProperty("kcdm").toString()));//课程代码 
							mapset.put("xzdx", Custom_String.NullToString(groupdetail.getProperty("xzdx").toString()));//限制对象
							mapset.put("xfxz", Custom_String.NullToString(groupdetail.getProperty("xfxz").toString()));//学分限制
							mapset.put("kxkg", Custom_String.NullToString(groupdetail.getProperty("kxkg").toString()));//控选开关
							
							mapset.put("txkg", Custom_String.NullToString(groupdetail.getProperty("txkg").toString()));//推选开关
							
							myGroup.add(mapset);
						}
						MURP_School_My_College_SemesterXK_Public_Send.errorCode=0;
						return myGroup;
					}
					else
					{//SOAP解析结果为空
						MURP_School_My_College_SemesterXK_Public_Send.errorCode=-1;
						return myGroup;
					}
			}
			else
			{//无可以网络
				MURP_School_My_College_SemesterXK_Public_Send.errorCode=-3;
				return myGroup;
			}
		} catch (Exception e) {
			Custom_Test.Log("SemesterXK_Public_Class",
					e.getMessage(), -1);
			MURP_School_My_College_SemesterXK_Public_Send.errorCode=-2;
			return myGroup;
		}
	}

	/*
	 * 提交选课 mcid 用户ID
	 * 校选课：campus 校区，lBox 为课程编号列表（xkkhlbox）
	 * 通识课：lBox 为课程编号（xkkh）
	 * type：课程类型（通识课：0，校选课：1）
	 */
	public static String SemesterXK_send(Context con,
			String mcid, String campus,String lBox, String type) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMutual;
		String methodName= "";
		// This method's codes differ from the listing call: -1 for an empty reply and for any
		// exception, -2 without network; 0 stays only when the server answered.
		MURP_School_My_College_SemesterXK_Public_Send.errorCode=0;
		if(type.equals("0"))
		{//通识
			methodName = "XK_TykCourseDo";
		}
		else if(type.equals("1"))
		{//校选
			methodName = "XK_XxkCourseDo";
		}
		String Result = "";
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://campus-ws.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("xh", mcid);
				// Electives send campus and lBox under xkkhlbox; any other type sends lBox alone
				// as xkkh.
				if(type.equals("1"))
				{//校选
					request.addProperty("campus", campus);
					request.addProperty("xkkhlbox", lBox);
				}
				else
				{//通识
					request.addProperty("xkkh", lBox);
				}
				envelope.bodyOut = request;

				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call("http://campus-ws.example/webservice/" + methodName,
						envelope);
				// bodyIn is the whole reply body, and its first property is the server's answer,
				// returned as text; every failure path leaves Result empty.
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					Result=temp.getProperty(0).toString();
				}else
				{//SOAP解析结果为空
					MURP_School_My_College_SemesterXK_Public_Send.errorCode=-1;
				}
			}else
			{//无可以网络
				MURP_School_My_College_SemesterXK_Public_Send.errorCode=-2;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(),
					-1);
			MURP_School_My_College_SemesterXK_Public_Send.errorCode=-1;
		}
		return Result;
	}

	/*
	 * 获取一个同学的本学期已经选择的通识课或校选课 传入参数 1、xh：学号(即MURP中的成员ID)
				    2、type：课程类型（通识课：0，校选课：1）
	 */
	public static ArrayList<HashMap<String, Object>> SemesterXK_list(Context con,
			String xh,String type) {

		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMutual;
		String methodName = "";
		if(type.equals("0"))
		{//通识课
			methodName = "XK_GetTykCourseOk";
		}
		else if(type.equals("1"))
		{//校选课
			methodName = "XK_GetXxkCourseOk";
		}
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		
		// This method reports through MURP_School_My_College_SemesterXK_Ok.errorCode, not the
		// field the other four methods use: 0 with data, -1 for an empty reply, -3 without
		// network, -2 for a null row or an exception.
		MURP_School_My_College_SemesterXK_Ok.errorCode=0;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://campus-ws.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("xh", xh);
				
				envelope.bodyOut = request;

				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call("http://campus-ws.example/webservice/" + methodName,
						envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();

				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = (SoapObject) temp.getProperty(i);
						// A null row stops parsing at once and returns the rows gathered so far
						// with code -2.
						if (groupdetail == null) {
							MURP_School_My_College_SemesterXK_Ok.errorCode=-2;
							return myGroup;
						}
						final HashMap<String, Object> mapset = new HashMap<String, Object>();
						
						// These rows carry no campus or kcdm key, unlike those from
						// SemesterXK_Public_Class, so code reading them must not expect either
						// key.
						mapset.put("isselect", "0");//默认未被选择
						mapset.put("lname", Custom_String.NullToString(groupdetail.getProperty("kcmc").toString()));
						mapset.put("lid", Custom_String.NullToString(groupdetail.getProperty("zxs").toString()));
						mapset.put("describe", Custom_String.NullToString(groupdetail.getProperty("sksj").toString()));
						mapset.put("ch",Custom_String.NullToString(groupdetail.getProperty("skdd").toString()));
						
						mapset.put("type", "");//默认为空

					
						mapset.put("xktype", "");//默认为空
						mapset.put("xkkh", Custom_String.NullToString(groupdetail.getProperty("xkkh").toString()));
						
						
						mapset.put("credit", Custom_String.NullToString(groupdetail.getProperty("xf").toString()));//学分
						mapset.put("quota", Custom_String.NullToString(groupdetail.getProperty("rs").toString()));//指定人数
						mapset.put("chosen", Custom_String.NullToString(groupdetail.getProperty("yl").toString()));//已选人数
						mapset.put("teacherlist", Custom_String.NullToString(groupdetail.getProperty("jsxm").toString()));//教师列表
						 
						mapset.put("xzdx", Custom_String.NullToString(groupdetail.getProperty("xzdx").toString()));//限制对象
						mapset.put("xfxz", Custom_String.NullToString(groupdetail.getProperty("xfxz").toString()));//学分限制
						mapset.put("kxkg", Custom_String.NullToString(groupdetail.getProperty("kxkg").toString()));//控选开关
						
						mapset.put("txkg", Custom_String.NullToString(groupdetail.getProperty("txkg").toString()));//推选开关
						
						myGroup.add(mapset);
						
					}
					// Success returns here with errorCode still 0 from the reset; the other
					// branches fall through to the return at the end.
					return myGroup;
				}else
				{//SOAP解析结果为空
					MURP_School_My_College_SemesterXK_Ok.errorCode=-1;
				}
			}else
			{//无可以网络
				MURP_School_My_College_SemesterXK_Ok.errorCode=-3;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_lessons_list",
					e.getMessage(), -1);
			// A non-SoapObject row or a missing field also lands here, and the rows added before
			// it are returned.
			MURP_School_My_College_SemesterXK_Ok.errorCode=-2;
		}
		return myGroup;
	}
	/*
	 * 获取通识课课程简介信息
	 * 传入参数 kcdm 课程代码
	 */
	public static String SemesterXK_Introduction(Context con,
			String kcdm) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMutual;
	    // Fixed method name: this call takes no course type and sends only kcdm.
	    String methodName= "XK_GETKCJJ";
		MURP_School_My_College_SemesterXK_Public_Send.errorCode=0;
		String Result = "";
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://campus-ws.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("kcdm",kcdm);
				envelope.bodyOut = request;

				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call("http://campus-ws.example/webservice/" + methodName,
						envelope);
				// Read like SemesterXK_send: first property of bodyIn as text, empty on failure
				// with code -1, or -2 without network.
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					Result=temp.getProperty(0).toString();
				}else
				{//SOAP解析结果为空
					MURP_School_My_College_SemesterXK_Public_Send.errorCode=-1;
				}
			}else
			{//无可以网络
				MURP_School_My_College_SemesterXK_Public_Send.errorCode=-2;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(),
					-1);
			MURP_School_My_College_SemesterXK_Public_Send.errorCode=-1;
		}
		return Result;
	}
	
	/*
	 * 选课-退课功能
	 * 传入参数 xh 学号(即MURP中的成员ID)
	 * 传入参数 kcdm 课程编号
	 * 传入参数 type 课程类型：通识课（0），校选课（1）
	 */
	public static String SemesterXK_Drop(Context con,
			String xh, String kcdm ,String type) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMutual;
		String methodName= "";
		if(type.equals("0"))
		{//通识
			methodName = "XK_TykCourseExDo";
		}
		else if(type.equals("1"))
		{//校选
			methodName = "XK_XxkCourseExDo";
		}
		MURP_School_My_College_SemesterXK_Public_Send.errorCode=0;
		String Result = "";
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://campus-ws.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("xh",xh);
				// The kcdm argument goes out under the property name xkkh.
				request.addProperty("xkkh", kcdm);
				envelope.bodyOut = request;

				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call("http://campus-ws.example/webservice/" + methodName,
						envelope);
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					Result=temp.getProperty(0).toString();
				}else
				{//SOAP解析结果为空
					MURP_School_My_College_SemesterXK_Public_Send.errorCode=-1;
				}
			}else
			{//无可以网络
				MURP_School_My_College_SemesterXK_Public_Send.errorCode=-2;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(),
					-1);
			MURP_School_My_College_SemesterXK_Public_Send.errorCode=-1;
		}
		return Result;
	}

}
