package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telnera.AppHost;
import telnera.db.MURP_Save_Content;
import telnera.logic.MURP_Main_Service;
import telnera.util.network.MURP_Change_Password;

/**
 * Password, e-mail and phone change (zhaoliu). 设置 keeps its rows for them closed (the school's own system
 * holds the account), so the screens are opened as the manifest declares them; the school then holds the new values.
 */
@RunWith(RobolectricTestRunner.class)
public class MURP_Set_UpdateTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Starts the screen directly, because the settings row only shows a toast, and checks that it
     * became the current activity.
     */
    private Activity open(Activity from, Class<? extends Activity> screen) {
        from.startActivity(new Intent(from, screen));
        host.step();
        assertTrue(screen.isInstance(host.current));
        return host.current;
    }

    /**
     * fields alternate view id and text. An odd count fails with ArrayIndexOutOfBoundsException.
     * toast doubles as the failure message.
     */
    private void send(Activity a, int ok, String toast, Object... fields) {
        for (int k = 0; k < fields.length; k += 2) {
            ((EditText) a.findViewById((Integer) fields[k])).setText((String) fields[k + 1]);
        }
        a.findViewById(ok).performClick();
        assertTrue(toast, host.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    @Test
    public void changesReachTheSchool() {
        host.login("zhaoliu", "abc123").findViewById(R.id.mainset).performClick();
        host.step();
        Activity set = host.current;
        set.findViewById(R.id.murp_set_password_layout).performClick();
        assertEquals("由于已和学校教务系统对接，本平台不再提供此功能!", ShadowToast.getTextOfLatestToast());

        Activity pass = open(set, MURP_Set_Update_Pass.class);
        // The wrong old password is refused. The new-password fields keep their text for the next
        // send.
        send(pass, R.id.btnok, "密码修改失败,请检查填写内容后重试！", R.id.userpass, "wrong1", R.id.newpass, "abc1234",
                R.id.renewpass, "abc1234");
        // Only the old password is typed again; both new fields still hold abc1234 from the
        // refused attempt.
        send(pass, R.id.btnok, "密码修改成功", R.id.userpass, "abc123");
        assertTrue(pass.isFinishing());
        // The e-mail and phone screens ask for the current password, which is already abc1234.
        send(open(set, MURP_Set_Updata_Email.class), R.id.updateok, "邮箱修改成功！", R.id.newemailtxt, "zl@school.example",
                R.id.renewemailtxt, "zl@school.example", R.id.emailpass, "abc1234");
        send(open(set, MURP_Set_Update_Tel.class), R.id.telok, "手机号码修改成功！", R.id.newteltxt, "13900000004",
                R.id.renewteltxt, "13900000004", R.id.telpass, "abc1234");

        // The old password is refused now; the new one logs in and brings the new e-mail and phone.
        assertTrue(host.login("zhaoliu", "abc123") instanceof MURP_Login);
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        // Clearing the saved login data and phone makes the next login fetch them from the school,
        // so values cached here cannot pass the checks below.
        host.app.getSharedPreferences("loginData", 0).edit().clear().commit();
        MURP_Save_Content.savePhone(host.app, "");
        assertTrue(host.login("zhaoliu", "abc1234") instanceof MURP_Main);
        assertEquals("zl@school.example", host.app.getSharedPreferences("loginData", 0).getString("email", ""));
        assertEquals("13900000004", MURP_Save_Content.getPhone(host.app)[0]);
        // Back to the password of the data, for the other tests that log zhaoliu in.
        assertEquals(MURP_Main_Service.mcid.intValue(),
                MURP_Change_Password.LoginAlterSet(MURP_Main_Service.mcid, "zhaoliu", "abc1234", "abc123", host.app));
    }
}
