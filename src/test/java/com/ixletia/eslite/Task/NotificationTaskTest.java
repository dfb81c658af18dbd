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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTaskTest {
    @Test
    public void everyFifteenMinutesDueCardNoticesArePosted() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String later = day.format(new Date(System.currentTimeMillis() + 30L * 86400000)) + ":您的會員卡將於下月到期";
        AppHelper.setCardExpireNotifi(app, day.format(new Date()) + ":您的會員卡將於本月底到期," + later);

        // The launcher opens home, which arms the task; 15 minutes later it runs.
        TestApp.launch();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("您的會員卡將於本月底到期", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(later, AppHelper.getCardExpireNotifi(app));

        // A tap opens home with the notice in a dialog.
        TestApp.start(MainActivity.class, shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> TestApp.texts(d.getWindow().getDecorView()).contains("您的會員卡將於本月底到期")));
    }
}
