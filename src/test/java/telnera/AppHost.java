package telnera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import telnera.db.MURP_SQLite_Helper;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_Login;

/**
 * Plays Android's part around the app under Robolectric: starts the launcher the way Android would, runs the main
 * looper, builds each service the app starts (and destroys each it stops), and follows each activity it starts.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public Activity current;
    /** The last intent for another app's screen (a picker, the crop): the test answers it with {@link #answer}. */
    public Intent outside;
    /**
     * The back stack: the last entry is the screen on top.
     */
    private final java.util.List<ActivityController<? extends Activity>> screens = new java.util.ArrayList<>();
    /** The request code each screen was started with (-1: no result wanted). */
    private final Map<Activity, Integer> requests = new HashMap<>();
    /**
     * Time of the previous step, so each step advances the looper by the real time that passed
     * since.
     */
    private long last = System.currentTimeMillis();

    public AppHost() {
        // LocalActivityManager (the tab screens) fails on Robolectric's SDK 35 when this sandbox flag is read unset.
        try {
            com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags =
                    new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(new com.android.sdksandbox.flags.FeatureFlagsImpl());
            flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            java.lang.reflect.Field f = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
            f.setAccessible(true);
            f.set(null, flags);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A phone's clock shows the real time (the framework's clock starts at 1970 here), and its card is mounted.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the MAIN/LAUNCHER activity of the manifest. */
    public Activity start() {
        // step() then runs what the launcher posted while being set up.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        step();
        return current;
    }

    /** From the launcher to the screen after login (home, or the first-login profile); stays on login if refused. */
    public Activity login(String user, String pass) {
        start();
        return signIn(user, pass);
    }

    /** Waits for the login screen, fills it in and logs in. */
    public Activity signIn(String user, String pass) {
        // Waits up to 5 s for the login screen.
        until(() -> current.findViewById(R.id.loginbuttongo) != null, 5000);
        ((EditText) current.findViewById(R.id.loginnametext)).setText(user);
        ((EditText) current.findViewById(R.id.loginpasstext)).setText(pass);
        // A refused login shows a new toast. Comparing the toast object by identity ends the wait
        // on that, or on leaving the login screen.
        android.widget.Toast before = org.robolectric.shadows.ShadowToast.getLatestToast();
        current.findViewById(R.id.loginbuttongo).performClick();
        until(() -> !(current instanceof MURP_Login) || org.robolectric.shadows.ShadowToast.getLatestToast() != before, 15000);
        return current;
    }

    /** Ends what the app left running, so the next test starts the app anew. */
    public void close() {
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        services.clear();
        // These static lists outlive the test and must be emptied for the next one.
        MURP_Main_Service.allActivity.clear();
        MURP_Main_Service.allTask.clear();
        // A new process starts online, also after a log-in elsewhere ended this one's push.
        telnera.communication.Constants.isonline = true;
        // and with the picture settings not yet read
        telnera.logic.MURP_Task.ISWIFI = telnera.logic.MURP_Task.ISDOWNLOAD = -1;
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Closed last, after the services that use the database are destroyed.
        MURP_SQLite_Helper.MURPSQLiteDbClose(app);
    }

    /** Runs the app until cond holds or ms pass; true when it holds. */
    public boolean until(BooleanSupplier cond, long ms) {
        // The condition is checked after each step, so even ms 0 runs one step and one check. An
        // interrupt returns false.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            step();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the app for ms, whatever happens. */
    public void run(long ms) {
        // The condition never holds, so this steps about every 20 ms until ms pass.
        until(() -> false, ms);
    }

    /** One round of the host: the main looper, then the services and activities the app asked for. */
    public void step() {
        // The app's clock moves as the real one does, so its delayed messages and timers come due.
        long now = System.currentTimeMillis();
        // The first step advances from the time this host was built.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
        last = now;
        Intent i;
        // Stops are handled before starts, so a service both stopped and started in one round is
        // created anew and left running.
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(serviceClass(i));
            if (c != null) {
                c.destroy();
            }
        }
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String name = serviceClass(i);
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                // One instance per service class; later starts reuse it with the new intent. The
                // start id is always 1.
                c = Robolectric.buildService(load(name).asSubclass(Service.class), i).create();
                services.put(name, c);
            }
            c.withIntent(i).startCommand(0, 1);
        }
        // A screen that finished is destroyed (before the next opens), and the one below it comes back to the front.
        for (ActivityController<? extends Activity> c : new java.util.ArrayList<>(screens)) {
            if (c.get().isFinishing()) {
                boolean top = c == screens.get(screens.size() - 1);
                screens.remove(c);
                Integer request = requests.remove(c.get());
                (top ? c.pause().stop() : c).destroy();
                if (top && !screens.isEmpty()) {
                    ActivityController<? extends Activity> below = screens.get(screens.size() - 1).restart();
                    // -1 means a plain startActivity, and null a screen opened directly, so no
                    // result is passed in either case.
                    if (request != null && request >= 0) {
                        // a screen started for a result hands it to the one below before that one resumes
                        ShadowActivity done = shadowOf(c.get());
                        shadowOf(below.get()).callOnActivityResult(request, done.getResultCode(), done.getResultIntent());
                    }
                    current = below.resume().get();
                }
            }
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            int before = screens.size();
            open(started.intent);
            // An intent for another app adds no screen (it lands in outside), so no request code
            // is recorded for it.
            if (screens.size() > before) {
                requests.put(current, started.requestCode);
            }
        }
        // Runs what the newly opened screens posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity as Android would on the app's request. */
    public void open(Intent i) {
        ResolveInfo ri = app.getPackageManager().resolveActivity(i, 0);
        // Only an implicit intent that no activity resolves is treated as another app's screen. An
        // explicit component is always built.
        if (i.getComponent() == null && ri == null) {
            outside = i;
            return;
        }
        String name = i.getComponent() != null ? i.getComponent().getClassName() : ri.activityInfo.name;
        if (!screens.isEmpty()) {
            // The screen below is paused and stopped before the new one is created.
            screens.get(screens.size() - 1).pause().stop();
        }
        // setup() runs create, start, postCreate, resume and makes the window visible.
        screens.add(Robolectric.buildActivity(load(name).asSubclass(Activity.class), i).setup());
        current = screens.get(screens.size() - 1).get();
    }

    /** Gives the current screen the result of a screen it started for a result (as another app would). */
    public void answer(int requestCode, int resultCode, Intent data) {
        // onActivityResult is protected, so it is called reflectively. The step then runs what it
        // posted.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, current, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, data));
        step();
    }

    private String serviceClass(Intent i) {
        if (i.getComponent() != null) {
            return i.getComponent().getClassName();
        }
        // An implicit intent is named by the service the manifest resolves it to.
        return app.getPackageManager().resolveService(i, 0).serviceInfo.name;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible text of the current screen, one view a line. */
    public String text() {
        return text(current);
    }

    /** The visible text of a screen (also one that a tab or a pager hosts), one view a line. */
    public static String text(Activity a) {
        return textOf(a.getWindow().getDecorView());
    }

    /** The visible text of a view, one view a line. */
    public static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /** The position of the list's row that shows text, or -1. */
    public static int row(android.widget.ListView list, String text) {
        // Each row is built fresh with no recycled view, so the list need not be laid out. No
        // adapter gives -1.
        for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
            View v = list.getAdapter().getView(k, null, list);
            if (v != null && textOf(v).contains(text)) {
                return k;
            }
        }
        return -1;
    }

    /** A screen that a tab hosts (it is in MURP_Main_Service.allActivity), or null. */
    public static <T extends Activity> T page(Class<T> c) {
        for (Activity a : MURP_Main_Service.allActivity) {
            if (c.isInstance(a)) {
                return c.cast(a);
            }
        }
        return null;
    }

    /** The LocalActivityManager that screen a runs its pages or tabs in. */
    public static android.app.LocalActivityManager pages(Activity a) throws ReflectiveOperationException {
        // Only fields declared on the activity's own class are searched, and the first match is
        // returned.
        for (java.lang.reflect.Field f : a.getClass().getDeclaredFields()) {
            if (f.getType() == android.app.LocalActivityManager.class) {
                f.setAccessible(true);
                return (android.app.LocalActivityManager) f.get(a);
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden view hides its whole subtree. An empty TextView adds no line.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                collect(g.getChildAt(k), sb);
            }
        }
    }

    /** Writes what the current screen shows to target/screens/NAME.txt and NAME.png. */
    public void shoot(String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Files.write(new File(dir, name + ".txt").toPath(), text().getBytes(StandardCharsets.UTF_8));
        View root = current.getWindow().getDecorView();
        // At least 1x1, since createBitmap rejects zero sizes, as when the window was never laid
        // out.
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
