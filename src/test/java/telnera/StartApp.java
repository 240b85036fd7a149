package telnera;

import android.widget.Button;
import android.widget.EditText;

import com.garrotec.student.u11417.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the app in its host here (Robolectric) with the school server stand-in and prosody up,
 * logs in as -Duser/-Dpass, and writes what each screen shows to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        host.start();
        host.until(() -> host.current.findViewById(R.id.loginnametext) != null, 5000);
        host.shoot("01-" + host.current.getClass().getSimpleName());
        ((EditText) host.current.findViewById(R.id.loginnametext)).setText(System.getProperty("user", "zhangsan"));
        ((EditText) host.current.findViewById(R.id.loginpasstext)).setText(System.getProperty("pass", "123456"));
        ((Button) host.current.findViewById(R.id.loginbuttongo)).performClick();
        host.until(() -> !host.current.getClass().getSimpleName().equals("MURP_Login"), 15000);
        host.run(2000);
        host.shoot("02-" + host.current.getClass().getSimpleName());
        System.out.println(host.text());
    }
}
