package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.ui.activity.MURP_Interflow_From_Personal;

/**
 * 个人聊天记录（本地）：page nowpage of the messages between umcid and tomcid, pages counted from
 * the newest, each page in time order. Rows: id, sendumcid, sendname, umcid, content, sendtime, isread.
 */
public class MURP_Send_Data {

	public static int pagesize = 10;

	public static Object SecContentViewLocal(Integer umcid, Integer tomcid, Integer nowpage, Context con) {
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			// Both directions of the conversation match. Page 3 at pagesize 10 skips the 20 newest
			// rows and returns the next 10, ordered by id descending.
			myGroup = MURP_SQLite_Tools.Query_Rows(con,
					"select id,sendumcid,sendname,umcid,content,sendtime,isread from murp_messagecontent"
							+ " where messagetype='person' and groupid=0 and ifdelete=0"
							+ " and ((sendumcid=? and umcid=?) or (sendumcid=? and umcid=?))"
							+ " order by id desc limit " + pagesize + " offset " + (nowpage - 1) * pagesize,
					new String[] { umcid.toString(), tomcid.toString(), tomcid.toString(), umcid.toString() }, true);
			// A page with no rows is -1, not an error. A failing query sets -2 and returns the
			// empty list made above.
			MURP_Interflow_From_Personal.errorCode = myGroup.size() > 0 ? 0 : -1;
		} catch (Exception e) {
			Custom_Test.Log("聊天记录", e.getMessage() + "", -1);
			MURP_Interflow_From_Personal.errorCode = -2;
		}
		return myGroup;
	}
}
