/*
 * Orders maps by their upper-cased "initial" compared as text. Values that do not start with A-Z,
 * along with empty or missing initials, get a prefix that places them after every letter.
 */
package telnera.util.custom;

import java.util.Comparator;
import java.util.Map;

/**
 * 按拼音首字母（"initial"）排序，A到Z，其他字符（"#"）排在最后，与侧边字母栏一致
 */
public class Custom_PinyinComparator implements Comparator<Map<String, Object>> {

	@Override
	public int compare(Map<String, Object> o1, Map<String, Object> o2) {
		return key(o1).compareTo(key(o2));
	}

	private static String key(Map<String, Object> m) {
		Object o = m.get("initial");
		String s = o == null ? "" : o.toString().toUpperCase();
		if (s.length() == 0 || s.charAt(0) < 'A' || s.charAt(0) > 'Z') {
			// '~' sorts after every capital letter.
			return "~" + s;
		}
		return s;
	}
}
