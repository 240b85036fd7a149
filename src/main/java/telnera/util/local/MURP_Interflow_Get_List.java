package telnera.util.local;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.ui.activity.MURP_Interflow;

/**
 * 群组与好友列表（本地）：page nowpage of the groups (murp_groupbase, type "group") followed by the
 * friends (murp_friend, type "person"). Rows: username, bid,
 * bname, intr, btype, counts, type, msgcount, groupname. errorCode on MURP_Interflow.
 */
public class MURP_Interflow_Get_List {

	public static int pagesize = 20;

	public static List<HashMap<String, Object>> group_get_local(int nowpage, Context con) {
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			// Groups come first, then friends. Friends get an empty btype and groupname and counts
			// 0. The limit applies to the combined list, so one page can hold both kinds.
			myGroup = MURP_SQLite_Tools.Query_Rows(con,
					"select username,bid,bname,intr,btype,counts,'group' as type,msgcount,groupname from murp_groupbase"
							+ " union all select username,bid,bname,intr,'',0,'person',msgcount,'' from murp_friend"
							+ " limit " + pagesize + " offset " + (nowpage - 1) * pagesize, null, false);
			// errorCode 0 means rows were found, -1 an empty page and -2 a failed query.
			MURP_Interflow.errorCode = myGroup.size() > 0 ? 0 : -1;
		} catch (Exception e) {
			Custom_Test.Log("群组列表", e.getMessage() + "", -1);
			MURP_Interflow.errorCode = -2;
		}
		return myGroup;
	}
}
