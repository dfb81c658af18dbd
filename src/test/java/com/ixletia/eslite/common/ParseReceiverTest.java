/*
 * Delivers Parse push broadcasts to the app's receiver and checks what the member sees: the posted
 * notification, the new-message flag, and the activity a tap opens. TaskStackHost replaces
 * TaskStackBuilder.startActivities so each stacked intent goes through the application, where
 * Robolectric records it for open to read. The push and open methods share the application and
 * notification manager fields, so notifications from one push stay counted until they are
 * cancelled.
 */
package com.ixletia.eslite.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParseReceiverTest.TaskStackHost.class)
public class ParseReceiverTest {
    /** The system's part: starts a task stack's activities so the host records them. */
    @Implements(TaskStackBuilder.class)
    public static class TaskStackHost {
        @RealObject
        TaskStackBuilder real;

        @Implementation
        protected void startActivities(Bundle options) {
            // Starts the builder's intents one by one in list order through the application and
            // ignores the options bundle.
            for (Intent i : real.getIntents()) RuntimeEnvironment.getApplication().startActivity(i);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The push service's part: delivers a push to the app's receiver. */
    private List<Notification> push(String data) {
        // setPackage limits delivery to this app's receivers; the JSON payload travels in the
        // com.parse.Data extra.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data));
        // The receiver runs on the main looper, so the test idles it before reading what was
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        // This returns every notification still posted, not just the new one, which is why the
        // test cancels all before its second push.
        return shadowOf(nm).getAllNotifications();
    }

    /** The user's tap on a shown notification; returns the activity intent it started. */
    private Intent open(Notification n) throws Exception {
        // Firing the content PendingIntent stands for the user's tap on the notification.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushShowsAndOpensItsUriOrHome() throws Exception {
        List<Notification> shown = push("{\"alert\":\"會員專屬優惠券已發送\",\"uri\":\"eslite://mycoupon\"}");
        assertEquals(1, shown.size());
        assertEquals("會員專屬優惠券已發送", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(AppHelper.getIsNewMessage(app));
        Intent opened = open(shown.get(0));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // A push with a uri field opens it as an ACTION_VIEW intent carrying that uri as data.
        assertEquals("eslite://mycoupon", opened.getDataString());

        nm.cancelAll();
        shown = push("{\"alert\":\"門市營業時間調整公告\"}");
        assertEquals(1, shown.size());
        opened = open(shown.get(0));
        // Without a uri the tap opens MainActivity, and the raw push JSON is passed along
        // unchanged in the same extra.
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"alert\":\"門市營業時間調整公告\"}", opened.getStringExtra("com.parse.Data"));
    }

    @Test
    public void pushSettingOffShowsNothing() {
        // With pushes switched off, the receiver posts nothing and leaves the new-message flag
        // unset.
        ParseReceiver.subscribe(app, false);
        assertEquals(0, push("{\"alert\":\"門市營業時間調整公告\"}").size());
        assertFalse(AppHelper.getIsNewMessage(app));
    }
}
