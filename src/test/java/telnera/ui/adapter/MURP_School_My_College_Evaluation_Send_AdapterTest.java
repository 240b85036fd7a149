/*
 * Builds five questions with five options each and binds rows 0 and 3. It checks that the public
 * send list holds, for each question, the number of its last checked radio, starting from "" for
 * every question. It also checks that asking for a position again gives back the same row view.
 */
package telnera.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_Evaluation_Send_AdapterTest {

	@Test
	public void eachQuestionKeepsTheNumberOfItsChosenOption() {
		List<HashMap<String, Object>> questions = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> q = new HashMap<String, Object>();
			q.put("dimension", "维度" + i);
			for (int o = 1; o <= 5; o++) {
				q.put("Option" + o, "选项" + o);
			}
			questions.add(q);
		}
		MURP_School_My_College_Evaluation_Send_Adapter adapter = new MURP_School_My_College_Evaluation_Send_Adapter(
				RuntimeEnvironment.getApplication(), questions);
		// send starts with one empty string per question.
		assertEquals(Arrays.asList("", "", "", "", ""), adapter.send);
		// convertView is null on each call, yet the adapter hands back its kept view, as the last
		// check shows.
		View row0 = adapter.getView(0, null, null);
		View row3 = adapter.getView(3, null, null);
		((RadioButton) row0.findViewById(R.id.evaluation_send_radio2)).setChecked(true);
		((RadioButton) row3.findViewById(R.id.evaluation_send_radio5)).setChecked(true);
		((RadioButton) row0.findViewById(R.id.evaluation_send_radio4)).setChecked(true);
		// Row 0 took option 2 and then option 4, so only "4" stays; row 3 holds "5", and rows 1, 2
		// and 4 stay "".
		assertEquals(Arrays.asList("4", "", "", "5", ""), adapter.send);
		// the row is kept, so its answer survives scrolling away and back
		assertEquals(row0, adapter.getView(0, null, null));
	}
}
