package telnera.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_BM_PullTest {

	private int refreshes, mores;

	private MURP_School_Phone_Pull pull() {
		MURP_School_Phone_Pull pull = new MURP_School_Phone_Pull(RuntimeEnvironment.getApplication(), null);
		pull.setOnPullDownListener(new MURP_School_Phone_Pull.OnPullDownListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onMore() {
				mores++;
			}
		});
		return pull;
	}

	@Test
	public void moreAsksForOnePageAtATimeAndStopsAfterTheLastPage() {
		MURP_School_Phone_Pull pull = pull();
		TextView more = (TextView) pull.findViewById(R.id.pulldown_footer_text);
		View footer = (View) more.getParent();
		pull.enableAutoFetchMore(true, 1);
		footer.performClick();
		footer.performClick();
		assertEquals(1, mores);
		pull.notifyDidMore();
		footer.performClick();
		assertEquals(2, mores);
		pull.notifyDidMore();
		pull.enableAutoFetchMore(false, 0);
		footer.performClick();
		assertEquals(2, mores);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void refreshAsksOnceUntilTheRefreshEnds() {
		MURP_School_Phone_Pull pull = pull();
		pull.refresh();
		pull.refresh();
		assertEquals(1, refreshes);
		pull.notifyDidRefresh();
		pull.refresh();
		assertEquals(2, refreshes);
	}
}
