package telnera.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnera.ui.adapter.MURP_Interflow_From_Group_Member_Adapter;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	private int selected = -1;

	@Test
	public void touchingALetterJumpsToTheFirstMemberWithThatInitial() {
		Context context = RuntimeEnvironment.getApplication();
		ListView list = new ListView(context) {
			@Override
			public void setSelection(int position) {
				selected = position;
			}
		};
		MURP_Interflow_From_Group_Member_Adapter adapter = new MURP_Interflow_From_Group_Member_Adapter(context, list);
		String[] initials = { "a", "b", "b", "d", "#" };
		for (int i = 0; i < initials.length; i++) {
			adapter.addItem("" + i, "1", "" + i, "n" + i, "", "", initials[i]);
		}
		list.setAdapter(adapter);
		SideBar bar = new SideBar(context, null);
		bar.setListView(list);
		bar.layout(0, 0, 20, 270); // 27 letters, 10px each
		touch(bar, 15); // B
		assertEquals(1, selected);
		touch(bar, 265); // #
		assertEquals(4, selected);
		touch(bar, 25); // C: no member, the list stays
		assertEquals(4, selected);
	}

	private static void touch(SideBar bar, float y) {
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
	}
}
