package telnera;

import android.app.Activity;
import android.widget.RadioButton;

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
        // Waits up to 5 s for the login fields. The first shot is written whether or not they
        // appeared.
        host.until(() -> host.current.findViewById(R.id.loginnametext) != null, 5000);
        host.shoot("01-" + host.current.getClass().getSimpleName());
        // These defaults apply when -Duser or -Dpass is not given.
        host.signIn(System.getProperty("user", "zhangsan"), System.getProperty("pass", "123456"));
        host.run(2000);
        Activity home = host.current;
        host.shoot("02-" + home.getClass().getSimpleName());
        System.out.println(host.text());
        int[] tabs = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
        // Stops at the first missing tab button: a home with three tabs writes shots 03 to 05.
        for (int i = 0; i < tabs.length && home.findViewById(tabs[i]) != null; i++) {
            ((RadioButton) home.findViewById(tabs[i])).setChecked(true);
            host.run(2000);
            host.shoot("0" + (i + 3) + "-" + home.getClass().getSimpleName() + "-tab" + i);
            System.out.println(host.text());
        }
    }
}
