/*
 * Drives the news adapter directly on a set-up Activity and a ListView. add builds rows in which
 * an empty filepath means a text-only row. The tests reload rows after clean and check that each
 * row gets the layout of its new news. They also jump down the list, and make a picture load fail
 * while the list is being reloaded. The last test turns off downloads through the MURP_Task
 * statics and sets them back to -1 in finally.
 */
package telnera.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.garrotec.student.u11417.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;
import telnera.logic.MURP_Task;

/** The news list with the rows MURP_School_News hands it (filepath "" is a text-only row). */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_News_AdapterTest {
	/**
	 * Each test gets a new Activity, list and adapter, because JUnit makes a new instance per
	 * test.
	 */
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
	private final ListView list = new ListView(screen);
	private final MURP_School_News_Adapter adapter = new MURP_School_News_Adapter(screen, list);

	private void add(int id, boolean picture) {
		// The date takes id % 10, so id 4 and id 34 both give 2026-12-04; a row without a picture
		// passes "" as filepath.
		String uip = "http://127.0.0.1:8417/";
		adapter.addItem(id, "2026-12-0" + id % 10, "校园动态", "新闻" + id, "", "", uip + "pages/news" + id + ".html",
				picture ? uip + "head/news" + id + ".jpg" : "", "摘要" + id, uip + "head/news" + id + "big.jpg", 0, 0);
	}

	@Test
	public void aReloadedRowGetsTheLayoutOfItsNews() {
		add(1, true);
		add(2, false);
		adapter.getView(0, null, list);
		adapter.getView(1, null, list);
		adapter.clean();
		// After clean, row 1 holds news 4 with a picture, though it was first bound as text-only.
		add(3, true);
		add(4, true);
		// the second row now has a picture
		assertNotNull(adapter.getView(1, null, list).findViewById(R.id.murp_school_news_item_image_content_item_image));
		assertTrue(AppHost.textOf(adapter.getView(1, null, list)).startsWith("新闻4\n摘要4\n"));
	}

	@Test
	public void aJumpDownTheListShowsTheRow() {
		add(3, true);
		for (int i = 5; i < 40; i++) {
			add(i, false);
		}
		screen.setContentView(list);
		list.setAdapter(adapter);
		// Position 30 is news 34, since position 0 is news 3 and position k ≥ 1 is news k + 4.
		list.setSelection(30);
		// idle runs the pending layout so the first visible position and the shown text are
		// current.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, list.getFirstVisiblePosition());
		assertTrue(AppHost.textOf(list).startsWith("新闻34\n摘要34\n"));
	}

	@Test
	public void aFailedPictureOfARowThatTheReloadMadeTextOnly() throws Exception {
		MURP_Task.ISWIFI = MURP_Task.ISDOWNLOAD = 1; // no download: the picture fails
		try {
			Thread.sleep(300); // the loader's thread starts
			add(1, true);
			add(2, false);
			adapter.getView(0, null, list);
			adapter.getView(1, null, list);
			// reloaded: the second row gets a picture, which fails while the list is reloaded once more
			adapter.clean();
			add(1, true);
			add(2, true);
			adapter.getView(1, null, list);
			// Waits for at most 100 × 50 ms while the main looper stays idle, that is, until the
			// loader posts its failure back.
			for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				Thread.sleep(50);
			}
			Thread.sleep(300);
			// This reload comes while the failure may still be waiting on the main looper; row 1
			// becomes text-only again.
			adapter.clean();
			add(3, true);
			add(4, false);
			adapter.getView(0, null, list);
			adapter.getView(1, null, list);
			// idle delivers the late failure, and row 1 must still show only news 4's title,
			// summary and date.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("新闻4\n摘要4\n2026-12-04\n", AppHost.textOf(adapter.getView(1, null, list)));
		} finally {
			// The statics are shared, so they go back to -1 even when an assertion fails.
			MURP_Task.ISWIFI = MURP_Task.ISDOWNLOAD = -1;
		}
	}
}
