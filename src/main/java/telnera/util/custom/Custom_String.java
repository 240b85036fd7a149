package telnera.util.custom;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import telnera.Custom_Test;

/**
 * 字符串工具
 */
public class Custom_String {

	/**
	 * null and an empty SOAP element (printed "anyType{}") give "".
	 */
	public static String NullToString(String s) {
		if (s == null || s.equals("anyType{}")) {
			return "";
		}
		return s;
	}

	/**
	 * Splits s on sep taken literally; null for a null s.
	 */
	public static String[] splithttp(String s, String sep) {
		if (s == null) {
			return null;
		}
		// Quoting stops separators such as "|" or "." from being read as a regex. Trailing empty
		// pieces are dropped.
		return s.split(Pattern.quote(sep));
	}

	/**
	 * Splits a URL or path on "/", so the last element is the file name.
	 */
	public static String[] splitsname(String url) {
		// Trailing empty pieces are dropped, so "a/b/" gives {"a","b"}.
		return url.split("/");
	}

	/**
	 * 解析选项或回复结果
	 * Rows end with "#" and the two fields of a row are joined by "|": "A|同意#B|反对#" gives
	 * {{"A","同意"},{"B","反对"}}. For options (answerinfo) [0] is the value sent back and [1] the
	 * label; for results (replycontent) [0] is the value and [1] the number of replies. Multiple
	 * choices are sent as values joined the same way, "A#B#". Empty or null input gives null.
	 */
	public static String[][] splitsString(String s) {
		if (s == null || s.trim().equals("") || s.equals("anyType{}")) {
			return null;
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (String row : s.split("#")) {
			// Skips blank rows, such as the one after the final "#".
			if (row.trim().equals("")) {
				continue;
			}
			int i = row.indexOf('|');
			// Splits at the first "|", so "A|x|y" gives {"A","x|y"}. A row without "|" fills both
			// fields with itself.
			rows.add(i < 0 ? new String[] { row, row } : new String[] { row.substring(0, i), row.substring(i + 1) });
		}
		// Input made only of separators, such as "##", also gives null.
		return rows.isEmpty() ? null : rows.toArray(new String[rows.size()][]);
	}

	/**
	 * 记录错误到 <sdcard>/murp/crash/crash.log（意见反馈时上传）
	 * Nothing is thrown, also without an SD card.
	 */
	public static void saveString(String where, String info, String error) {
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return;
			}
			File dir = new File(Environment.getExternalStorageDirectory(), "murp/crash");
			dir.mkdirs();
			// Appends, so earlier entries are kept.
			FileWriter w = new FileWriter(new File(dir, "crash.log"), true);
			try {
				w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + where + " " + info
						+ " " + error + "\n");
			} finally {
				w.close();
			}
		} catch (Exception e) {
			// Failures are only logged, never rethrown.
			Custom_Test.Log("Custom_String.saveString", e.getMessage(), -1);
		}
	}
}
