/*
 * Sets the daily reminder through the settings page and checks the alarm that was scheduled. It
 * then fires that alarm after the host is closed and checks the posted notification with id 10001.
 * The first test picks 08:05 and taps the notification. The second cancels the time picker, exits
 * from home, moves the clock to 10:00 the next day and fires the alarms whose intent carries
 * MURP_Notification_JXAP.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.garrotec.student.u11417.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import telnera.AppHost;
import telnera.communication.Constants;
import telnera.util.custom.MURP_Call_JXAP_Alarm;

/** The daily reminder set in the settings fires while the app is closed and opens the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MURP_Set_RemindTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void reminderAlarmPostsNotificationThatOpensTheApp() throws Exception {
        host.login("zhangsan", "123456").findViewById(R.id.mainset).performClick();
        // run(300) is used here in place of step; the settings page must be current afterwards.
        host.run(300);
        assertTrue(host.current instanceof MURP_Set);
        assertTrue(host.text().contains("每日提醒(已关闭)"));
        host.current.findViewById(R.id.murp_set_remind_layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets 8:05, and the positive button applies it. The row text shows it with a
        // full-width colon.
        picker.updateTime(8, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.text().contains("每日提醒每日08：05(已开启)"));

        AlarmManager am = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Every scheduled alarm is scanned. Alarms without an operation are skipped, and the last
        // one aimed at MURP_Call_JXAP_Alarm is kept.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            android.content.ComponentName to = a.operation == null ? null : shadowOf(a.operation).getSavedIntent().getComponent();
            if (to != null && to.getClassName().equals(MURP_Call_JXAP_Alarm.class.getName())) {
                alarm = a;
            }
        }
        assertNotNull(alarm);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, c.get(Calendar.MINUTE));
        // The trigger must fall at 08:05, lie in the future and repeat once a day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        host.close(); // the app stops; the alarm comes
        // send fires the alarm's pending intent as the system would, and step runs what it starts.
        alarm.operation.send();
        host.step();
        Notification n = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001);
        assertEquals("zhangsan您好", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("看看明天的教学安排和学校通知哟", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Tapping sends the notification's content intent, which must open MURP_Logo.
        n.contentIntent.send();
        host.step();
        assertTrue(host.current instanceof MURP_Logo);
    }

    /** The twelve-hourly prompt: reminder on without a time, the app closed, the alarm comes at 10:00. */
    @Test
    public void promptWhileTheAppIsClosed() throws Exception {
        Activity main = host.login("zhangsan", "123456");
        main.findViewById(R.id.mainset).performClick();
        host.run(300);
        host.current.findViewById(R.id.murp_set_remind_layout).performClick();
        ShadowDialog.getLatestDialog().cancel(); // no time chosen
        host.current.findViewById(R.id.murp_set_back).performClick();
        host.step();
        // Back on home asks for confirmation before exiting.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 退出
        host.step();
        assertTrue(main.isFinishing());
        // Only the day and HOUR_OF_DAY change; minutes stay as they are now, so 14:23 becomes
        // 10:23 the next day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
        AlarmManager am = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            // Every alarm whose saved intent has this action is fired; unlike the first test,
            // operation is used without a null check.
            if (Constants.MURP_Notification_JXAP.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                a.operation.send();
            }
        }
        host.step();
        Notification n = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001);
        // The title ends in a comma here, and the text speaks of the coming two days, not of
        // tomorrow.
        assertEquals("zhangsan您好,", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("看看最近两天的安排和通知哟", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
