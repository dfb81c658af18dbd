/*
 * Posts event reminder notifications when a scheduled alarm broadcast arrives, and hands every
 * other broadcast to NotificationTimerService. getEventNotificationIntent turns an Event into JSON
 * and puts it in a broadcast PendingIntent with a fresh request code. When the alarm fires,
 * onReceive parses that JSON back and posts a notification whose id is that same request code. The
 * static counter sIntentRequestCode is advanced only inside the synchronized method.
 */
package com.ixletia.eslite.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixletia.eslite.R;
import com.ixletia.eslite.event.Event;
import com.ixletia.eslite.home.MainActivity;

/**
 * NotificationTimerReceiver
 * Listen to the countdown and broadcast
 * The countdown BroadCasts duration are defined in the NotificationTimerService
 */
public class NotificationTimerReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationTimerReceiver";

    /**
     * Broadcast action sent by the scheduled alarm to show an event notification
     */
    public static final String ACTION_SHOW_GETORDER_NOTIF_TIP = "com.ixletia.eslite.action.SHOW_EVENT_NOTIFICATION";

    public static final String KEY_EVENT_JSON = "key_event_json";
    private static final String KEY_NOTIFICATION_ID = "key_notification_id";

    /**
     * Next request code to hand out; it also becomes the notification id, so each scheduled event
     * gets its own.
     */
    private static int sIntentRequestCode = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Log.i(TAG, String.format("[ onReceive()  intent.getAction() = %s", intent.getAction()));

        if (ACTION_SHOW_GETORDER_NOTIF_TIP.equals(action)) {
            final Bundle bundle = intent.getExtras();
            if(bundle != null) {

                // make notification and show it
                int notification_id = bundle.getInt(KEY_NOTIFICATION_ID, sIntentRequestCode);
                // The id read above falls back to the current counter if the extra is missing; the
                // whole bundle is copied so MainActivity receives the event JSON.
                Intent intentMainAct = new Intent(context, MainActivity.class);
                intentMainAct.putExtras(bundle);
                intentMainAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Using the notification id as request code keeps each notification's content
                // intent separate instead of replacing another one's extras; FLAG_ONE_SHOT lets it
                // fire once.
                PendingIntent pIntent = PendingIntent.getActivity(context, notification_id, intentMainAct, PendingIntent.FLAG_ONE_SHOT);

                Event event;
                String eventJSONStr = bundle.getString(KEY_EVENT_JSON);
                Gson gson = new Gson();
                try {
                    event = gson.fromJson(eventJSONStr, Event.class);
                } catch (JsonSyntaxException e) {
                    // Unparseable JSON drops the alarm without showing anything.
                    return;
                }

                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                Notification notif = builder.setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.event_notify_format, event.Main_Title))
                        .setSmallIcon(R.drawable.icon)
                        .setContentIntent(pIntent).setAutoCancel(true).setOngoing(false).build();

                nm.notify(notification_id, notif);
                Log.i(TAG, "gen notification notification_id:" + notification_id + " " + event.Main_Title);
            }
        }
        else {
            // Any other action, such as boot completion, goes to the service's worker thread.
            NotificationTimerService.processBroadcastIntent(context, intent);
        }
    }


    /**
     * Synchronized so two callers can never take the same request code.
     */
    public static synchronized PendingIntent getEventNotificationIntent(Context context, Event event) {
        final Intent intent = new Intent(ACTION_SHOW_GETORDER_NOTIF_TIP);
        // Skip request codes still held by PendingIntents from an earlier process.
        while (PendingIntent.getBroadcast(context, sIntentRequestCode, intent, PendingIntent.FLAG_NO_CREATE) != null) {
            sIntentRequestCode++;
        }

        Gson gson = new Gson();
        String eventJSONStr = gson.toJson(event);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_EVENT_JSON, eventJSONStr);
        // Stored in the extras so onReceive posts the notification under the same number.
        bundle.putInt(KEY_NOTIFICATION_ID, sIntentRequestCode);
        intent.putExtras(bundle);

        // The loop above ensured no live PendingIntent uses this code, so this one carries the
        // fresh extras.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sIntentRequestCode, intent, 0);
        Log.i(TAG, "getEventNotificationIntent" + sIntentRequestCode + " " + event.Main_Title);
        // Moves past the code just used: if codes 1 and 2 are still held, this call uses 3 and
        // leaves the counter at 4.
        sIntentRequestCode++;
        return pendingIntent;
    }
}
