package telnera.util.local;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.ui.activity.MURP_Interflow_From_Group;

/**
 * 群聊天记录（本地）：page nowpage of group tobid's messages, pages counted from the newest, each
 * page in time order. Rows: id, sendumcid, sendname, umcid, content, sendtime, isread. x is the caller's.
 */
public class MURP_InterflowContent_View {

	public static int pagesize = 10;

	public static Object SecGroupContentView(Integer umcid, Integer tobid, Integer nowpage, int x, Context con) {
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			// Newest ten rows first by id. Page n skips (n - 1) * pagesize rows, so page 3 starts
			// at offset 20.
			myGroup = MURP_SQLite_Tools.Query_Rows(con,
					"select id,sendumcid,sendname,umcid,content,sendtime,isread from murp_messagecontent"
							+ " where groupid=? and ifdelete=0 order by id desc limit " + pagesize
							+ " offset " + (nowpage - 1) * pagesize,
					new String[] { tobid.toString() }, true);
			// errorCode 0 means rows were found, -1 an empty page and -2 a failed query; an empty
			// list is returned on failure.
			MURP_Interflow_From_Group.errorCode = myGroup.size() > 0 ? 0 : -1;
		} catch (Exception e) {
			Custom_Test.Log("群聊天记录", e.getMessage() + "", -1);
			MURP_Interflow_From_Group.errorCode = -2;
		}
		return myGroup;
	}
}
