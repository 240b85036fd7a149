/*
 * Fills the chosen-course adapter with three rows through addItem and replaces two of them through
 * delData. delData takes no teacher or quota, so the bound text must still show the teacher from
 * addItem and the model must keep the quota. The rows are bound last-first, the way they are when
 * scrolled to the end.
 */
package telnera.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnera.AppHost;

/** The chosen courses with the rows MURP_School_My_College_SemesterXK_Ok hands it. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_SemesterXK_Ok_AdapterTest {

	@Test
	public void rowsReplacedByDelDataKeepTheirTeachersAndTheirViews() {
		MURP_School_My_College_SemesterXK_Ok_Adapter adapter = new MURP_School_My_College_SemesterXK_Ok_Adapter(
				RuntimeEnvironment.getApplication());
		// The ListView serves only as the parent passed to getView.
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		String[] names = { "中国传统文化概论", "大学生心理健康", "网页设计" };
		String[] teachers = { "刘芳", "孙丽", "王强" };
		for (int i = 0; i < 3; i++) {
			// addItem takes 17 strings: quota "60" is the ninth and the teacher the eleventh.
			adapter.addItem(names[i], "TS00" + i, "周二第9-10节{1-16周}", "B102", "0", "0", "(2026-2027-1)-TS00" + i + "-01",
					"2", "60", "2", teachers[i], "0", "全体本科生", "", "1", "1", "TS00" + i);
		}
		// the place of two courses changes
		adapter.delData(0, names[0], "TS000", "周一第9-10节{1-16周}", "A101", "0", "0", "(2026-2027-1)-TS000-01", "2",
				"全体本科生", "", "1", "1", "TS000");
		// delData takes the position and then 13 strings with the new day and room, but no teacher
		// or quota.
		adapter.delData(1, names[1], "TS001", "周三第9-10节{1-16周}", "A203", "0", "0", "(2026-2027-1)-TS001-01", "2",
				"全体本科生", "", "1", "1", "TS001");
		// scrolled to the end: the last row is bound first
		assertEquals("网页设计\n王强;周二第9-10节{1-16周}，B102\n2学分\n", AppHost.textOf(adapter.getView(2, null, list)));
		// Row 1 shows delData's Wednesday slot and A203, with 孙丽 kept from addItem.
		assertEquals("大学生心理健康\n孙丽;周三第9-10节{1-16周}，A203\n2学分\n", AppHost.textOf(adapter.getView(1, null, list)));
		// The quota from addItem survives the replacement.
		assertEquals("60", adapter.mModels.get(1).quota);
	}
}
