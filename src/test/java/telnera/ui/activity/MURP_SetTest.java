package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import telnera.AppHost;
import telnera.db.MURP_Save_Content;

/** Job 18: settings from home's 设置: sound and download toggles, cache clear, feedback, about, logout back to login. */
@RunWith(RobolectricTestRunner.class)
public class MURP_SetTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        host.step();
    }

    @Test
    public void settings() {
        host.login("zhangsan", "123456").findViewById(R.id.mainset).performClick();
        host.step();
        Activity set = host.current;
        assertTrue(set instanceof MURP_Set);

        TextView sound = set.findViewById(R.id.murp_set_sound);
        boolean on = sound.getText().toString().endsWith("(已开启)");
        set.findViewById(R.id.murp_set_sound_layout).performClick();
        assertEquals(on ? "通知声音(已关闭)" : "通知声音(已开启)", sound.getText().toString());
        assertEquals(on ? "1" : "0", MURP_Save_Content.getisSound(set));
        TextView download = set.findViewById(R.id.murp_set_download);
        on = download.getText().toString().endsWith("(已开启)");
        set.findViewById(R.id.murp_set_download_layout).performClick();
        assertEquals(on ? "1" : "0", MURP_Save_Content.getisDownload(set));

        set.findViewById(R.id.murp_set_cache_layout).performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("清除缓存数据成功！", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.murp_set_suggestion_layout).performClick();
        host.step();
        Activity opinion = host.current;
        assertTrue(opinion instanceof MURP_Set_Opinion);
        ((EditText) opinion.findViewById(R.id.murp_set_opinion_content)).setText("课表能否显示周次？");
        opinion.findViewById(R.id.murp_set_opinion_submit).performClick();
        assertTrue(host.until(() -> message().equals("已收录，感谢您的反馈。"), 15000));
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(opinion.isFinishing());

        set.findViewById(R.id.murp_set_about_layout).performClick();
        host.step();
        assertTrue(host.current instanceof MURP_Set_About);
        assertTrue(host.text().contains(" V"));

        set.findViewById(R.id.murp_set_logoff_layout).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.current instanceof MURP_Login);
        // The saved password is gone; the last login name is filled in.
        assertEquals("zhangsan", ((EditText) host.current.findViewById(R.id.loginnametext)).getText().toString());
        assertEquals("", ((EditText) host.current.findViewById(R.id.loginpasstext)).getText().toString());
        assertTrue(set.isFinishing());
    }

    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(Shadows.shadowOf(d).getMessage());
    }
}
