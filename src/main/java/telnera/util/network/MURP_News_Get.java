/*
 * Fetches school news through the SOAP GetNews call and turns each response row into a map.
 * news_get makes the request and sets MURP_School_News.errorCode. news_get_first always requests
 * from news_id 0 and keeps the result in the static cache when errorCode is 0. news_get_cache
 * returns a non-empty cache and otherwise falls through to news_get_first. The cache is replaced
 * only by a later successful first-page fetch.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_News;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 校园新闻。Rows carry the fields of MURP_School_News_Adapter.addItem; id, extend2 and isread are
 * Integers. news_id 0 asks for the newest topnum items, otherwise the topnum items older than it.
 */
public class MURP_News_Get {

	/**
	 * These fields are copied as text. id, extend2 and isread are parsed separately as Integers
	 * and are not in this array.
	 */
	static final String[] keys = { "time", "type", "title", "nettime", "intime", "href", "filepath",
			"dres", "extend1" };

	// The first page of the last fetch, shown again before the network answers.
	private static List<HashMap<String, Object>> cache;

	/**
	 * news_id is not used. While cached, the same list object is returned every time and errorCode
	 * is forced to 0.
	 */
	public static Object news_get_cache(Context con, int news_id, Integer topnum) {
		if (cache != null && cache.size() > 0) {
			MURP_School_News.errorCode = 0;
			return cache;
		}
		return news_get_first(con, news_id, topnum);
	}

	public static Object news_get_first(Context con, int news_id, Integer topnum) {
		// news_id is ignored and 0 is sent, so this always yields the newest topnum items.
		List<HashMap<String, Object>> list = news_get(con, 0, topnum);
		// Only errorCode 0 replaces the cache. A -3, -1 or -2 result leaves the old cache in place
		// while an empty list is returned.
		if (MURP_School_News.errorCode == 0) {
			cache = list;
		}
		return list;
	}

	public static List<HashMap<String, Object>> news_get(Context con, int news_id, Integer topnum) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String methodName = "GetNews";
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://school-service.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("newsid", news_id);
				request.addProperty("topnum", topnum);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
				MurpHttpTransportSE.call("http://school-service.example/webservice/" + methodName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				// A null response, or one with empty text, sets -1.
				if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
					for (int i = 0; i < temp.getPropertyCount(); i++) {
						SoapObject row = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						// A non-numeric id, extend2 or isread makes parseInt throw. That leads to
						// errorCode -2 and returns the rows added before it.
						map.put("id", Integer.parseInt(row.getProperty("id").toString()));
						for (String k : keys) {
							map.put(k, Custom_String.NullToString(row.getProperty(k).toString()));
						}
						map.put("extend2", Integer.parseInt(row.getProperty("extend2").toString()));
						map.put("isread", Integer.parseInt(row.getProperty("isread").toString()));
						myGroup.add(map);
					}
					MURP_School_News.errorCode = 0;
				} else {
					MURP_School_News.errorCode = -1;
				}
			} else {
				MURP_School_News.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("校园新闻", e.getMessage() + "", -1);
			MURP_School_News.errorCode = -2;
		}
		return myGroup;
	}
}
