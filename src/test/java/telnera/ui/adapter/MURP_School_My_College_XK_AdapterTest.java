/*
 * Checks settype against the static vector with four courses. Football and basketball are under 体育
 * with a maximum of 1, and music and a second football under 公选 with a maximum of 2. By the test's
 * name, the results read 0 for allowed, 1 for a type already at its maximum and 2 for a subject
 * already chosen.
 */
package telnera.ui.adapter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_XK_AdapterTest {

	/**
	 * Builds one course map with isSelect false, as the adapter reads it.
	 */
	private static HashMap<String, Object> course(String lname, String type, int max) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("lname", lname);
		m.put("type", type);
		m.put("max", max);
		m.put("isSelect", false);
		return m;
	}

	@Test
	public void aTypeTakesNoMoreThanItsMaximumAndASubjectOnlyOnce() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		list.add(course("足球", "体育", 1));
		list.add(course("篮球", "体育", 1));
		list.add(course("音乐", "公选", 2));
		list.add(course("足球", "公选", 2));
		MURP_School_My_College_XK_Adapter adapter = new MURP_School_My_College_XK_Adapter(
				RuntimeEnvironment.getApplication(), list, "请选择课程");
		for (int i = 0; i < list.size(); i++) {
			// vector is static, and the test gives it one "-1" per row before any settype call.
			MURP_School_My_College_XK_Adapter.vector.add("-1");
		}
		assertEquals(0, adapter.settype(0));
		list.get(0).put("isSelect", true);
		// isSelect is set in the map before delData, which takes the row's map.
		adapter.delData(0, list.get(0));
		assertEquals(1, adapter.settype(1));
		assertEquals(0, adapter.settype(2));
		// 足球 under 公选 gives 2 because 足球 is already chosen under 体育, even though 公选 still has
		// room.
		assertEquals(2, adapter.settype(3));
		// withdrawing frees the place again
		list.get(0).put("isSelect", false);
		adapter.delData(0, list.get(0));
		assertEquals(0, adapter.settype(1));
	}
}
