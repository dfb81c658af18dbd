/*
 * Checks that saved event reminders survive a reboot. An event three days ahead is written to the
 * collection file, and a boot broadcast starts NotificationTimerService, whose alarm must match
 * getTriggerTime. Firing the alarm must post a notification naming the event. Tapping that
 * notification opens MainActivity, which shows a dialog with the same text.
 */
package com.ixletia.eslite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.event.Event;
import com.ixletia.eslite.event.EventDetailActivity;
import com.ixletia.eslite.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationTimerTest {
    @Test
    public void bootReArmsKeptEventsAndTheAlarmNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar start = Calendar.getInstance();
        // The event starts three days from now, so its alarm time lies in the future.
        start.add(Calendar.DATE, 3);
        Event event = new Event();
        event.Action_ID = "A0122";
        event.Main_Title = "月講座：城市與散步";
        event.Start_Date = new SimpleDateFormat("yyyyMMdd").format(start.getTime());
        ArrayList<Event> kept = new ArrayList<>();
        kept.add(event);
        // The event is saved under the same file name the service reads at boot.
        Utility.saveArrayListToDisk(app, EventDetailActivity.FILE_NAME_COLLECTION, kept);

        // The system boots: the receiver hands the broadcast to the service, which sets the alarms.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Idling the main looper lets the boot receiver run and request the service start.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started services, so the test builds the service from that
        // recorded intent and runs its create and start steps itself.
        Robolectric.buildService(NotificationTimerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        TestApp.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm's time must equal what getTriggerTime computes for this event from the current
        // time with 0.
        assertEquals(NotificationTimerService.getTriggerTime(event, Calendar.getInstance(), 0), alarm.getTriggerAtMs());

        // The alarm fires: a notification names the event; a tap opens home with the event's reminder.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        String text = app.getString(R.string.event_notify_format, event.Main_Title);
        assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's tap intent is read back from its PendingIntent.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        TestApp.bindServices();
        // Services are bound before MainActivity is started with the tap intent.
        TestApp.start(MainActivity.class, tap);
        // Any shown dialog whose texts include the notification text satisfies the check.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> TestApp.texts(d.getWindow().getDecorView()).contains(text)));
    }
}
