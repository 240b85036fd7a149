package telnera.util.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class Custom_StringTest {

	@Test
	public void choiceOptionsSplitIntoValueAndLabel() {
		String[][] rows = Custom_String.splitsString("A|同意#B|反对#");
		assertEquals(2, rows.length);
		assertArrayEquals(new String[] { "A", "同意" }, rows[0]);
		assertArrayEquals(new String[] { "B", "反对" }, rows[1]);
		assertNull(Custom_String.splitsString(""));
		assertNull(Custom_String.splitsString("anyType{}"));
	}

	@Test
	public void emptySoapElementReadsAsEmpty() {
		assertEquals("", Custom_String.NullToString("anyType{}"));
		assertEquals("", Custom_String.NullToString(null));
		assertEquals("anyType{a=1; }", Custom_String.NullToString("anyType{a=1; }"));
	}

	@Test
	public void membersSortByInitialWithOthersLast() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (String initial : new String[] { "#", "z", "B", "a" }) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("initial", initial);
			list.add(m);
		}
		Collections.sort(list, new Custom_PinyinComparator());
		assertEquals("a", list.get(0).get("initial"));
		assertEquals("B", list.get(1).get("initial"));
		assertEquals("z", list.get(2).get("initial"));
		assertEquals("#", list.get(3).get("initial"));
	}
}
