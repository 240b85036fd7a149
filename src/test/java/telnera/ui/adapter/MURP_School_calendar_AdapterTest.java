package telnera.ui.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;

/** The calendar and office guide list with the rows MURP_School_Calendar and MURP_School_Guide hand it. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_calendar_AdapterTest {

	@Test
	public void aListCleanedAndRefilledShowsTheNewTitles() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(screen);
		screen.setContentView(list);
		MURP_School_calendar_Adapter adapter = new MURP_School_calendar_Adapter(screen);
		for (int i = 0; i < 30; i++) {
			adapter.addItem("" + i, i + "学年第一学期校历", "pages/calendar" + i + ".html");
		}
		list.setAdapter(adapter);
		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		adapter.clean();
		for (int i = 0; i < 30; i++) {
			adapter.addItem("" + i, "学生证补办流程" + i, "pages/guide" + i + ".html");
		}
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertTrue(AppHost.textOf(list).startsWith("学生证补办流程" + list.getFirstVisiblePosition() + "\n"));
	}
}
