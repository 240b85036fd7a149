package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telnera.AppHost;

/** The start reaches the login screen; a good password opens home, a wrong one stays on login and says so. */
@RunWith(RobolectricTestRunner.class)
public class MURP_LoginTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void goodPasswordOpensHome() {
        assertTrue(host.login("zhangsan", "123456") instanceof MURP_Main);
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        // login returns whatever screen it ends on, so the failure is read from host.current and
        // the toast.
        host.login("zhangsan", "wrong");
        assertTrue(host.current instanceof MURP_Login);
        // The toast text is compared exactly, punctuation included.
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
    }
}
