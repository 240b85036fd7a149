/*
 * Helpers for the course information screen. get serves an image from the app's cache directory
 * and downloads it once through MURP_Download_File.getFile when the file is absent. schedule_get
 * fetches a course's progress rows through the SOAP GetCourseSchedule call and reports through
 * MURP_School_Course_Information.errorCode. get signals failure only by returning null. A cached
 * file is reused by name, so a changed imageUrl under the same filename is not fetched again.
 */
package telnera.util.network;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Course_Information;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//课程信息：教师头像与课程进度
public class MURP_School_Course_Information_Get_avatar {

	/**
	 * Downloads imageUrl once into the app's cache as filename and returns it as a Drawable, or
	 * null when it cannot be had (the screen then shows the default avatar). type is the caller's.
	 */
	public static Object get(String imageUrl, String filename, Context con, int type) {
		try {
			// The file lives in getCacheDir, which the system may clear; the next call then
			// downloads it again.
			File f = new File(con.getCacheDir(), filename);
			// The download runs only when the file is missing. After a failed download the file is
			// deleted, so a partial file is not served from the cache later.
			if (!f.exists() && !MURP_Download_File.getFile(imageUrl, f.getPath())) {
				f.delete();
				return null;
			}
			// createFromPath returns null for a file it cannot decode, so null also covers a
			// cached file that is not an image.
			return Drawable.createFromPath(f.getPath());
		} catch (Exception e) {
			Custom_Test.Log("头像下载", e.getMessage() + "", -1);
			return null;
		}
	}

	/** 课程进度：rows with Occupancy (chapter), Lesson, Endtime; none gives one "暂无数据" row. */
	public static List<HashMap<String, Object>> schedule_get(Context con, String kcid) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String methodName = "GetCourseSchedule";
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://school-service.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("kcid", kcid);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
				MurpHttpTransportSE.call("http://school-service.example/webservice/" + methodName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
					for (int i = 0; i < temp.getPropertyCount(); i++) {
						SoapObject row = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Occupancy and Lesson are stored as raw text, without the NullToString
						// pass that Endtime gets.
						map.put("Occupancy", row.getProperty("Occupancy").toString());
						map.put("Lesson", row.getProperty("Lesson").toString());
						map.put("Endtime", Custom_String.NullToString(row.getProperty("Endtime").toString()));
						myGroup.add(map);
					}
					MURP_School_Course_Information.errorCode = 0;
				} else {
					// An empty response yields one placeholder row with only Lesson set, so the
					// list is non-empty while errorCode is -1. No network, or an exception, yields
					// an empty list instead.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("Lesson", "暂无数据");
					myGroup.add(map);
					MURP_School_Course_Information.errorCode = -1;
				}
			} else {
				MURP_School_Course_Information.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("课程进度", e.getMessage() + "", -1);
			MURP_School_Course_Information.errorCode = -2;
		}
		return myGroup;
	}
}
