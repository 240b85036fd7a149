package telnera.ui.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;

/** The notice list with the rows the notice screens hand it (rows of the received notices). */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_Notice_All_AdapterTest {

	private static List<HashMap<String, Object>> notices(String title, int n) {
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < n; i++) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("conid", i + 1);
			m.put("type", i % 5 + 1);
			m.put("sendtime", "2026-12-01 09:00");
			m.put("content", title + i);
			m.put("state", 0);
			m.put("multif", 1);
			m.put("replycontent", "");
			rows.add(m);
		}
		return rows;
	}

	@Test
	public void aListReloadedWhileScrolledDownShowsTheNewRows() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(screen);
		screen.setContentView(list);
		MURP_School_Notice_All_Adapter adapter = new MURP_School_Notice_All_Adapter(screen, notices("期末考试安排", 30));
		list.setAdapter(adapter);
		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		adapter.DelAllData();
		adapter.addMoreData(notices("停水通知", 30));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertTrue(AppHost.textOf(list).contains("停水通知" + list.getFirstVisiblePosition() + "\n"));
	}
}
