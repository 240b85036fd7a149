/*
 * Sends a chat message through the SOAP SendMessage call. Once the service answers "true", the
 * message is stored in murp_messagecontent and the refreshed first page of that conversation is
 * returned. A null result leaves a code in MURP_Interflow_From_Personal.errorCode: -3 when
 * checkNet reports no network, -1 when the answer is not "true", and -2 on any exception. Callers
 * must read errorCode to tell these cases apart.
 */
package telnera.util.network;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_Interflow_From_Personal;
import telnera.util.custom.MURP_Net_State;
import telnera.util.local.MURP_InterflowContent_View;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 发送信息：the school forwards box to person tomcid, or to group tomcid when bstate is "group"; once it
 * accepts, the message joins the local history and that history's first page is returned.
 */
public class MURP_Interflow_Content_Submit {

	public static Object SecContentSubmit(String box, Integer umcid, Integer tomcid, String packetID,
			String bstate, Context con) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebMain;
		String methodName = "SendMessage";
		try {
			// The network is checked before any request is built, so without a network nothing is
			// sent and no local row is written.
			if (!MURP_Net_State.checkNet(con)) {
				MURP_Interflow_From_Personal.errorCode = -3;
				return null;
			}
			SoapObject request = new SoapObject("http://service.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			request.addProperty("umcid", umcid);
			request.addProperty("tomcid", tomcid);
			request.addProperty("content", box);
			request.addProperty("packetID", packetID);
			request.addProperty("bstate", bstate);
			envelope.bodyOut = request;
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
			MurpHttpTransportSE.call("http://service.example/webservice/" + methodName, envelope);
			SoapObject temp = (SoapObject) envelope.bodyIn;
			// The local insert comes only after this check, so a message the service refuses never
			// enters the history.
			if (!temp.getProperty(0).toString().equals("true")) {
				MURP_Interflow_From_Personal.errorCode = -1;
				return null;
			}
			// A group row stores the sender in umcid and the group in groupid. A person row stores
			// tomcid in umcid and 0 in groupid. Example: bstate "group", umcid 5, tomcid 9 gives
			// umcid 5, groupid 9, type "group"; bstate "person" gives umcid 9, groupid 0.
			boolean group = "group".equals(bstate);
			// isread is written as 1 and ifdelete as 0. sendtime is the device's local clock
			// formatted as yyyy-MM-dd HH:mm:ss, not a time from the service.
			MURP_SQLite_Helper.getMURPSQLiteReadableDb(con).execSQL(
					"insert into murp_messagecontent(sendumcid,umcid,groupid,messagetype,content,sendtime,isread,ifdelete)"
							+ " values(?,?,?,?,?,?,1,0)",
					new Object[] { umcid, group ? umcid : tomcid, group ? tomcid : 0, group ? "group" : "person", box,
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
			// Both branches ask for page 1, so the caller gets the newest page that now contains
			// the sent message.
			return group ? MURP_InterflowContent_View.SecGroupContentView(umcid, tomcid, 1, 1, con)
					: MURP_Send_Data.SecContentViewLocal(umcid, tomcid, 1, con);
		} catch (Exception e) {
			Custom_Test.Log("发送信息", e.getMessage() + "", -1);
			MURP_Interflow_From_Personal.errorCode = -2;
			return null;
		}
	}
}
