package telnera.util.local;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.ui.activity.MURP_School_Notice;

/**
 * 学校通知（本地）：page pagenow of the notices of one category (0 all, 1 notify, 2 survey, 3 vote,
 * 4 lecture, 5 exercise), newest first, each with its read state (state 0 unread, 1 read).
 * Rows: conid, sendtime, content, state, multif, replycontent, type. errorCode on MURP_School_Notice.
 */
public class MURP_Sec_Content_View_Of_U {

	public static int pagesize = 10;

	public static List<HashMap<String, Object>> sec_content_view_of_u(Integer umcid, int pagenow, int category, Context con) {
		List<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			myGroup = MURP_SQLite_Tools.Query_Rows(con,
					"select conid,sendtime,content,state,multif,replycontent,type from murp_messagecontentschool"
							+ (category == 0 ? "" : " where type=" + category)
							+ " order by sendtime desc, conid desc limit " + pagesize + " offset " + (pagenow - 1) * pagesize,
					null, false);
			// errorCode 0 means rows were found, -1 an empty page and -2 a failed query.
			MURP_School_Notice.errorCode = myGroup.size() > 0 ? 0 : -1;
		} catch (Exception e) {
			Custom_Test.Log("学校通知", e.getMessage() + "", -1);
			MURP_School_Notice.errorCode = -2;
		}
		return myGroup;
	}
}
