// Stand-in for BuzzBox SDK's com.buzzbox.mob.android.scheduler.NotificationMessage (not served by
// any registry): one notification a Task's result asks for, and the activity a tap on it opens.
package com.buzzbox.mob.android.scheduler;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class NotificationMessage {

    final String tag;
    private final String title;
    private final String ticker;
    private final String text;
    private final int icon;
    private int defaults;
    private int flags;
    private Class<?> clickClass;
    private Bundle clickBundle;

    /** tag: the notification's tag (may be null). */
    public NotificationMessage(String tag, String title, String ticker, String text, int icon) {
        this.tag = tag;
        this.title = title;
        this.ticker = ticker;
        this.text = text;
        this.icon = icon;
    }

    public NotificationMessage setNotificationSettings(boolean sound, boolean vibrate, boolean lights) {
        defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0)
                | (lights ? Notification.DEFAULT_LIGHTS : 0);
        return this;
    }

    /** Intent flags of the activity a tap opens. */
    public NotificationMessage setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public NotificationMessage setNotificationClickIntentClass(Class<?> clickClass) {
        this.clickClass = clickClass;
        return this;
    }

    public NotificationMessage setNotificationClickIntentBundle(Bundle clickBundle) {
        this.clickBundle = clickBundle;
        return this;
    }

    Notification build(Context context, String channelId, int requestCode) {
        Intent intent = new Intent(context, clickClass).setFlags(flags).putExtras(clickBundle);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(text)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
    }
}
