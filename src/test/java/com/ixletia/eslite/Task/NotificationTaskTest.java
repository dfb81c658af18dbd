/*
 * Tests the periodic points-expiry notice under Robolectric by advancing the main looper's clock.
 * After home starts and a member logs in, home stores a notice as a day and a text joined by a
 * colon. The first run at 15 minutes posts it and empties the stored value. A notice dated thirty
 * days ahead stays stored and unposted. Tapping the posted notification reopens home with the
 * notice shown in a dialog.
 */
package com.ixletia.eslite.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;
import com.ixletia.eslite.home.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTaskTest {
    @Test
    public void everyFifteenMinutesTheDueNoticeOfThePointsExpiryIsPosted() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher opens home, which arms the task; a member logs in and home reads the card.
        ActivityController<MainActivity> home = StartTest.launch();
        // Home goes to the background while the login screen runs and comes back afterwards, so
        // its start and resume steps run again with the member logged in.
        home.pause().stop();
        TestApp.login("A123456789", "abc12345");
        home.restart().resume();
        String notice = "Points expiring at the end of 2026 300 points"; // member A's nearest expiry
        TestApp.waitFor(() -> ("20261201:" + notice).equals(AppHelper.getCardExpireNotifi(app)));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fourteen minutes of looper time post nothing and one more minute posts the notice, which
        // places the first run at the 15-minute mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(notice, shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Once posted, the stored notice is emptied.
        assertEquals("", AppHelper.getCardExpireNotifi(app));

        // A notice whose day has not come is kept for a later run.
        String later = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 30L * 86400000)) + ":later";
        AppHelper.setCardExpireNotifi(app, later);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // A further 15 minutes runs the task again, and the unchanged count and value show that a
        // future-dated notice is neither posted nor cleared.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(later, AppHelper.getCardExpireNotifi(app));

        // A tap opens home with the notice in a dialog.
        TestApp.start(MainActivity.class, shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> TestApp.texts(d.getWindow().getDecorView()).contains(notice)));
    }
}
