/*
 * Wraps five SOAP calls to the evaluation web service, each built the same way: the server address
 * saved at login is joined with MURP_Main_Service.WebEvaluation, one request object carries the
 * named parameters, and a ksoap2 HttpTransportSE sends it. The list methods turn each row of the
 * reply into a HashMap keyed by fixed strings, while evaluation_send returns the first value of
 * the reply body as text. Results and status travel separately: each method first sets a static
 * errorCode on its matching activity class to 0, then changes it to -3 when there is no network,
 * -1 when the reply is null or empty, and -2 when a list row is null or any exception is thrown.
 * Callers therefore read the return value and then that errorCode, which only describes this call
 * once the method has returned.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_AlreadyClass;
import telnera.ui.activity.MURP_School_My_College_AlreadyTeacher;
import telnera.ui.activity.MURP_School_My_College_Evaluation_Class;
import telnera.ui.activity.MURP_School_My_College_Evaluation_Class_Teacher;
import telnera.ui.activity.MURP_School_My_College_Evaluation_Send;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 教师评价接口
 */

public class MURP_School_Evaluation_Get {
	
	/**
	 * 教师评价Get
	 * @param con
	 * @param xh 
	 * @return
	 */
	public static ArrayList<HashMap<String, Object>> evaluation_get(Context con,String xh){
		// The URL is plain string concatenation, so any separator between the saved address and
		// the service path must already be part of one of them.
		String uip = MURP_Save_Login_Data.getUip(con);
		String UrlType = MURP_Main_Service.WebEvaluation;
		String url = uip + UrlType;
		String webservice = "App_EvaluationLessonsList";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// Reset before the request so a code left over from an earlier call is not read as the
		// outcome of this one.
		MURP_School_My_College_Evaluation_Class.errorCode = 0;
		try {
			// Without a network the request is never built, and the empty list comes back with
			// errorCode -3.
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject(
						"http://school-service.example/webservice/", webservice);
				// 110 is the ksoap2 value for SOAP 1.1, and dotNet switches the serializer to the
				// style a .NET web service expects.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);
				envelope.dotNet = true;
				request.addProperty("xh", xh);
				envelope.bodyOut = request;
				// 30000 is the timeout in milliseconds; a server slower than that ends in an
				// exception and errorCode -2.
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				// The SOAPAction is the namespace followed by the method name, so it has to match
				// the service's declared action for the call to succeed.
				MurpHttpTransportSE.call(
						"http://school-service.example/webservice/" + webservice,
						envelope);
				// The cast throws, and is caught below, if the service answers with a plain value
				// instead of a structure.
				SoapObject temp = (SoapObject) envelope.getResponse();
				// A reply whose text form is empty is treated like no reply at all: errorCode -1
				// and an empty list.
				if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = (SoapObject) temp
								.getProperty(i);
						// A null row stops parsing at once and returns the rows read so far, with
						// errorCode -2.
						if (groupdetail == null) {
							MURP_School_My_College_Evaluation_Class.errorCode = -2;
							return myGroup;
						}
						HashMap<String, Object> map = new HashMap<String, Object>();
						// If a row lacks one of these fields the call ends in the catch block,
						// which still returns the rows already added but sets errorCode -2.
						map.put("term",groupdetail.getProperty("term").toString());
						map.put("jxb_code", groupdetail.getProperty("jxb_code").toString());
						map.put("jxb_name", groupdetail.getProperty("jxb_name").toString());
						map.put("lesson_name", groupdetail.getProperty("lesson_name").toString());
						map.put("lesson_code", groupdetail.getProperty("lesson_code").toString());
						myGroup.add(map);
					}
				} else {
					MURP_School_My_College_Evaluation_Class.errorCode = -1;
				}
			}else {
				MURP_School_My_College_Evaluation_Class.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_get", e.getMessage(), -1);
			MURP_School_My_College_Evaluation_Class.errorCode = -2;
		}
		return myGroup;
	}
	
	/**
	 * Fetches the teachers to evaluate for one teaching class and lesson of a student; each row
	 * carries teacher_gh and lesson_code, which evaluation_send takes as parameters, plus three
	 * properties kept as raw objects.
	 */
	public static ArrayList<HashMap<String, Object>> evaluation_class_get(Context con,String student_xh, 
			String jxb_code,String lesson_code){
		String uip = MURP_Save_Login_Data.getUip(con);
		String UrlType = MURP_Main_Service.WebEvaluation;
		String url = uip + UrlType;
		String webservice = "App_EvaluationTeachersList";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// The status for this call lives on the teacher activity class, not the lesson class used
		// by evaluation_get.
		MURP_School_My_College_Evaluation_Class_Teacher.errorCode = 0;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject(
						"http://school-service.example/webservice/", webservice);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);
				envelope.dotNet = true;
				request.addProperty("jxb_code", jxb_code);
				request.addProperty("lesson_code", lesson_code);
				request.addProperty("student_xh", student_xh);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call(
						"http://school-service.example/webservice/" + webservice,
						envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = (SoapObject) temp
								.getProperty(i);
						if (groupdetail == null) {
							MURP_School_My_College_Evaluation_Class_Teacher.errorCode = -2;
							return myGroup;
						}
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("term",groupdetail.getProperty("term").toString());
						map.put("jxb_name", groupdetail.getProperty("jxb_name").toString());
						map.put("jxb_code", groupdetail.getProperty("jxb_code").toString());
						map.put("lesson_name", groupdetail.getProperty("lesson_name").toString());
						map.put("lesson_code", groupdetail.getProperty("lesson_code").toString());
						map.put("teacher_name", groupdetail.getProperty("teacher_name").toString());
						// teacher_gh is split on commas and only the first piece is kept; a null
						// split result is replaced by a single empty string so tx[0] cannot fail.
						String[] tx = Custom_String.splithttp(
								groupdetail.getProperty("teacher_gh").toString(), ",");
						if (tx == null) {
							tx = new String[] { "" };
						}
						map.put("teacher_gh", tx[0]);
						map.put("chapter", groupdetail.getProperty("chapter").toString());
						map.put("plan_id", groupdetail.getProperty("plan_id").toString());
						// These three are stored as the property objects themselves rather than
						// strings, so code reading the map must convert them before using them as
						// text.
						map.put("evaluation_index", groupdetail.getProperty("evaluation_index"));
						map.put("zc", groupdetail.getProperty("zc"));
						map.put("tx", groupdetail.getProperty("tx"));
						myGroup.add(map);
					}
				} else {
					MURP_School_My_College_Evaluation_Class_Teacher.errorCode = -1;
				}
			}else {
				MURP_School_My_College_Evaluation_Class_Teacher.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_class_get", e.getMessage(), -1);
			MURP_School_My_College_Evaluation_Class_Teacher.errorCode = -2;
		}
		return myGroup;
	}
	
	/**
	 * Submits one evaluation, made of five option values and a remark for a teacher on a lesson,
	 * all sent as strings. Returns the first value of the reply body as text, or the empty string
	 * when there is no network, the reply is empty or the call throws; errorCode tells these cases
	 * apart.
	 */
	public static String evaluation_send(Context con, String lesson_code, String teacher_gh, String student_xh,
			String index1_option, String index2_option, String index3_option, String index4_option, 
			String index5_option, String remark) {
		String uip = MURP_Save_Login_Data.getUip(con);
		String UrlType = MURP_Main_Service.WebEvaluation;
		String url = uip + UrlType;
		String webservice = "App_Submit_Evaluation_Result";
		// Stays empty on every failure path, so an empty result alone does not say which failure
		// happened.
		String Result="";
		MURP_School_My_College_Evaluation_Send.errorCode = 0;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject(
						"http://school-service.example/webservice/", webservice);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);
				envelope.dotNet = true;
				request.addProperty("lesson_code", lesson_code);
				request.addProperty("teacher_gh", teacher_gh);
				request.addProperty("student_xh", student_xh);
				request.addProperty("index1_option", index1_option);
				request.addProperty("index2_option", index2_option);
				request.addProperty("index3_option", index3_option);
				request.addProperty("index4_option", index4_option);
				request.addProperty("index5_option", index5_option);
				request.addProperty("remark", remark);
				
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call(
						"http://school-service.example/webservice/" + webservice,
						envelope);
				// bodyIn is the whole response body rather than the unwrapped result, which is why
				// property 0 is read next to get the service's return value.
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					Result = temp.getProperty(0).toString();
				} else {
					MURP_School_My_College_Evaluation_Send.errorCode = -1;
				}
			}else {
				MURP_School_My_College_Evaluation_Send.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(), -1);
			MURP_School_My_College_Evaluation_Send.errorCode = -2;
		}
		return Result;
	}
	/**
	 * 已评价-课程列表
	 * @param con
	 * @param Xh
	 * @return ArrayList<HashMap<String, Object>>
	 */
	public static ArrayList<HashMap<String, Object>> evaluation_lessons_list(Context con,String Xh){
		// Rows are shaped for a generic two-line list: extend1 holds the lesson name and extend2
		// the average mark behind a fixed label, while lesson_code is kept so it can be passed as
		// the lesson_code argument of evaluation_teacher_list.
		String uip = MURP_Save_Login_Data.getUip(con);
		String UrlType = MURP_Main_Service.WebEvaluation;
		String url = uip + UrlType;
		String webservice = "App_AlreadyEvaluationLessonsList";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		MURP_School_My_College_AlreadyClass.errorCode = 0;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject(
						"http://school-service.example/webservice/", webservice);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);
				envelope.dotNet = true;
				request.addProperty("xh", Xh);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call(
						"http://school-service.example/webservice/" + webservice,
						envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = (SoapObject) temp
								.getProperty(i);
						if (groupdetail == null) {
							MURP_School_My_College_AlreadyClass.errorCode = -2;
							return myGroup;
						}
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("extend1",groupdetail.getProperty("lesson_name").toString());
						// A mark of 85 becomes the text 平均分85; the mark is neither formatted nor
						// rounded, only appended.
						map.put("extend2", "平均分" + groupdetail.getProperty("mark").toString());
						map.put("lesson_code", groupdetail.getProperty("lesson_code").toString());
						myGroup.add(map);
					}
				} else {
					MURP_School_My_College_AlreadyClass.errorCode = -1;
				}
			}else {
				MURP_School_My_College_AlreadyClass.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_lessons_list", e.getMessage(), -1);
			MURP_School_My_College_AlreadyClass.errorCode = -2;
		}
		return myGroup;
	}
	/**
	 * 已评价-老师列表
	 * @param con
	 * @param Xh
	 * @return ArrayList<HashMap<String, Object>>
	 */
	public static ArrayList<HashMap<String, Object>> evaluation_teacher_list(Context con,String Xh,String lesson_code){
		// Uses the same request pattern with xh and lesson_code; each row gives only extend1
		// (teacher name) and extend2 (labelled average mark), without any codes.
		String uip = MURP_Save_Login_Data.getUip(con);
		String UrlType = MURP_Main_Service.WebEvaluation;
		String url = uip + UrlType;
		String webservice = "App_AlreadyEvaluationTeacherList";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		MURP_School_My_College_AlreadyTeacher.errorCode = 0;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject(
						"http://school-service.example/webservice/", webservice);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);
				envelope.dotNet = true;
				request.addProperty("xh", Xh);
				request.addProperty("lesson_code", lesson_code);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);
				MurpHttpTransportSE.call(
						"http://school-service.example/webservice/" + webservice,
						envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = (SoapObject) temp
								.getProperty(i);
						if (groupdetail == null) {
							MURP_School_My_College_AlreadyTeacher.errorCode = -2;
							return myGroup;
						}
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("extend1",groupdetail.getProperty("teacher_name").toString());
						// The same label rule applies here, so a mark of 90 becomes 平均分90.
						map.put("extend2", "平均分" + groupdetail.getProperty("mark").toString());
						myGroup.add(map);
					}	
				} else {
					MURP_School_My_College_AlreadyTeacher.errorCode = -1;
				}
			}else {
				MURP_School_My_College_AlreadyTeacher.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_teacher_list", e.getMessage(), -1);
			MURP_School_My_College_AlreadyTeacher.errorCode = -2;
		}
		return myGroup;
	}
}
