/*
 * Keeps the stored grade history current: based on the caller's updatetype and a cache age read
 * from the local SQLite store, it either downloads grades through the GetMyGrades SOAP call and
 * saves them with MURP_SQLite_Tools, or just reads the count already stored. Either way it returns
 * a number, starting from -1, and reports status through MURP_School_My_Records.errorCode.
 */
package telnera.util.network;

import android.content.Context;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_Records;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 获取历史成绩电脑数据
 */
public class MURP_School_My_Records_Get {
	

	/**
	 * 历史成绩电脑数据
	 * @param con
	 * @param umcid
	 * @param updatetype 0：有缓存则不用获取新数据；1：不论是否有缓存就必须刷新
	 * 
	 * @return 
	 */
	public static int records_get(Context con,Integer umcid,Integer updatetype,int type) {
		
		MURP_SQLite_Tools SQL = new MURP_SQLite_Tools();
		int Result = -1;
		int CacheTime = (int)SQL.MyCollege_GetRecordsSaveLong(con);
		String key = "GetMyGrades";//获取历史成绩
		
		// Download when forced (updatetype 1), when the cache age is above 720, or when it is
		// negative; for example, updatetype 0 with age 100 uses the cache, while age 721 or -1
		// fetches again.
		if(updatetype==1|| CacheTime>720 || CacheTime<0){
			Custom_Test.Log("历史成绩", "没有缓存数据,需要联网获取 key = "+key, 0);
			
			String uip = MURP_Save_Login_Data.getUip(con);
			String UrlType = MURP_Main_Service.WebNews;
			String url = uip + UrlType;
			
			try {
				// 首先判断网络可用，之后根据关键词进行解析
				if (MURP_Net_State.checkNet(con)) {

					SoapObject request = new SoapObject(
							"http://school-service.example/webservice/", key);
					
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							110);
					envelope.dotNet = true;
					
					// Only umcid is sent, and the reply object is handed whole to the database
					// layer instead of being parsed here.
					request.addProperty("umcid", umcid);
					
					envelope.bodyOut = request;

					HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
							url, 30000);
					MurpHttpTransportSE.call(
							"http://school-service.example/webservice/" + key, envelope);

					// 开始解析由服务器返回的XML
					SoapObject temp = (SoapObject) envelope.getResponse();

					if (temp != null
							&& !Custom_String.NullToString(temp.toString()).equals("")) {
						// 保存到本地数据库，返回保存的成绩数量
						Result = SQL.MyCollege_Records_Put(con,temp);
						// The count returned by the save decides the status: 0 or less after a
						// non-empty reply is reported as errorCode -2, and that count is returned
						// as it is.
						if(Result>0){
							MURP_School_My_Records.errorCode = 0;
						}else{
							MURP_School_My_Records.errorCode =-2;
						}
					} else {
						// Empty reply: nothing is saved and the method returns -1.
						MURP_School_My_Records.errorCode =-1;
					}
				}
				else{
					// No network: nothing is fetched, so the method returns -1 with errorCode -3.
					MURP_School_My_Records.errorCode = -3;
				}
			} catch (Exception e) {
				Custom_Test.Log("school_content_get", e.getMessage(), -1);
				MURP_School_My_Records.errorCode =-2;
			}
	
		}else{
			Custom_Test.Log("历史成绩", "已有缓存数据 ", 0);
			//获取历史成绩数量
			Result = SQL.MyCollege_GetRecordsSaveSize(con);
			// On the cache path errorCode is written only when the stored count is 0 or less, and
			// then it takes that count, so a positive count leaves any earlier errorCode in place.
			if(Result<=0){
				MURP_School_My_Records.errorCode =Result;
			}
		}
		return Result;

	}	

	
}
