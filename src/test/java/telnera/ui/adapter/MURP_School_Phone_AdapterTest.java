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

/** The phone book with the rows MURP_School_Phone hands it (bid, bname, intr). */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_Phone_AdapterTest {

	@Test
	public void aListCleanedAndRefilledShowsTheNewNames() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(screen);
		screen.setContentView(list);
		MURP_School_Phone_Adapter adapter = new MURP_School_Phone_Adapter(screen);
		for (int i = 0; i < 30; i++) {
			adapter.addItem("" + i, "教务处" + i, "0571-8802" + i);
		}
		list.setAdapter(adapter);
		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		adapter.clean();
		for (int i = 0; i < 30; i++) {
			adapter.addItem("" + i, "保卫处" + i, "0571-8803" + i);
		}
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertTrue(AppHost.textOf(list).startsWith("保卫处" + list.getFirstVisiblePosition() + "\n"));
	}
}
