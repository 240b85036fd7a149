package telnera.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

//功能点击次数统计
public class MURP_Click_Sum {

	//点击次数加一
	public static void Insert_Click(String key, Context con) {
		SharedPreferences sp = con.getSharedPreferences("ClickSum", Context.MODE_PRIVATE);
		// A key clicked for the first time is stored as 1. commit writes synchronously.
		sp.edit()
		.putInt(key, sp.getInt(key, 0) + 1)
		.commit();
	}

	//得到所有点击次数
	public static String Count_Click(Context con) {
		// "key:n,key:n", keys in alphabetical order, "" when nothing was clicked. Reading does not
		// clear, so the counts can be logged and then sent.
		SharedPreferences sp = con.getSharedPreferences("ClickSum", Context.MODE_PRIVATE);
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts by key, so {b=2, a=5} gives "a:5,b:2".
		for (Map.Entry<String, ?> e : new TreeMap<String, Object>(sp.getAll()).entrySet()) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(e.getKey()).append(":").append(e.getValue());
		}
		return sb.toString();
	}

	//清除点击次数（上传成功后）
	public static void Clear_Click(Context con) {
		SharedPreferences sp = con.getSharedPreferences("ClickSum", Context.MODE_PRIVATE);
		// Removes every key in the file.
		sp.edit().clear().commit();
	}
}
