/*
 * Does alarm scheduling off the main thread. The receiver forwards broadcasts here, and on boot
 * completion every saved event whose reminder time is still ahead gets an RTC_WAKEUP alarm. Each
 * alarm carries a PendingIntent from NotificationTimerReceiver, which posts the notification when
 * it fires.
 */
package com.ixletia.eslite.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.event.Event;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * NotificationTimerService
 * Trigger BroadCast to BroadcastReceiver by calling AlarmManager set
 */

public class NotificationTimerService extends IntentService {

    private static final String TAG = NotificationTimerService.class.getSimpleName();

    /**
     * Handle the broadcast from NotificationTimerReceiver
     */
    private static final String ACTION_BROADCAST = "broadcast_receiver";

    public NotificationTimerService() {
        super(NotificationTimerService.class.getName());
        // With redelivery, the system restarts the service with the same intent if the process
        // dies during onHandleIntent, so a boot reschedule is not lost.
        setIntentRedelivery(true);
    }

    static public void processBroadcastIntent(Context context, Intent broadcastIntent) {
        final Intent intent = new Intent(context, NotificationTimerService.class);
        intent.setAction(ACTION_BROADCAST);
        // The original broadcast travels as a parcelable extra and is unwrapped in onHandleIntent.
        intent.putExtra(Intent.EXTRA_INTENT, broadcastIntent);
        context.startService(intent);
    }

    /* Runs on the IntentService worker thread, not on the main thread. */
    @Override
    protected void onHandleIntent(Intent intent) {

        String action = intent.getAction();

        if (ACTION_BROADCAST.equals(action)) {

            final Intent broadcastIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            action = broadcastIntent.getAction();

            // Only boot completion is acted on; other forwarded actions are ignored.
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                onBootCompleted();
            }
        }
    }

    private void onBootCompleted() {
        checkEnableNotification();
    }

    /**
     * @param event A Event item
     * @param curTime Current Time
     * @return -1 if the Event is out of date.
     */
    public static long getTriggerTime(Event event, Calendar calendar, long curTime) {
        Date sDate;
        try {
            sDate = Utility.strToDate(event.Start_Date);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        // The caller's calendar is overwritten here.
        calendar.setTime(sDate);
        // Reminder time is one day before the start plus ten hours, so a start parsed as midnight
        // gives 10:00 on the previous day.
        calendar.add(Calendar.DATE, -1);
        calendar.add(Calendar.HOUR, 10);
        long notifyDateInMillis = calendar.getTimeInMillis();

        // Times at or before now return -1, the same value as a parse failure.
        if(notifyDateInMillis <= curTime) {
            notifyDateInMillis = -1;
        }
        return notifyDateInMillis;
    }

    private void checkEnableNotification() {

        Log.i(TAG, "[ checkEnableNotification()");

        // here is the scheduling.

        ArrayList<Event> ALE = Utility.readArraylistFromDisk(getApplicationContext(), "file_name_collection_json");

        AlarmManager am = ((AlarmManager) getSystemService(ALARM_SERVICE));
        Calendar calendar = Calendar.getInstance();
        // Taken once before the loop, because getTriggerTime reuses and changes this calendar.
        long curTime = calendar.getTimeInMillis();

        long delayTime = 0;

        for(Event event : ALE) {
            long alarmTriggerInMillis = getTriggerTime(event, calendar, curTime);
            // Only positive times are scheduled; for three upcoming events the alarms fire at
            // their own times plus 0, 1000 and 2000 ms.
            if(alarmTriggerInMillis > 0) {

                Log.i(TAG, "set alarm at " + alarmTriggerInMillis);
                final PendingIntent pendingIntent = NotificationTimerReceiver.getEventNotificationIntent(this, event);
                // space the alarms one second apart
                am.set(AlarmManager.RTC_WAKEUP, alarmTriggerInMillis + delayTime, pendingIntent);
                delayTime += 1000; // add delay all the event procedures
            }
        }
    }
}
