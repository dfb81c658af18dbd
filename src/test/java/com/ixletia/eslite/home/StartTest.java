package com.ixletia.eslite.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.ConfigHelper;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.StartupActivity;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.api.ProductClassUtility;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The start from the launcher icon; also the helpers the other home-path tests start with. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the app from its launcher icon as the system does; returns the home screen. */
    public static ActivityController<MainActivity> launch() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device shows today (Robolectric starts in 1970)
        TestApp.bindServices();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // StartupActivity hands over in onCreate and finishes, so the system never starts it
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class, launcher).create();
        assertTrue(startup.get().isFinishing());
        startup.destroy();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(startup.get()).getNextStartedActivity()).setup();
    }

    /** Runs the main looper until the condition holds, then lets 2 s of animations (the splash fade) pass. */
    public static void settle(BooleanSupplier condition) {
        TestApp.waitFor(condition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** On the first run: pages to the guide's end and taps its home button; returns the day's ad splash it opens. */
    public static Intent leaveGuide(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) { // only the last page's button acts
            View home = pager.getChildAt(i).findViewById(R.id.iv_btn_2);
            if (home.hasOnClickListeners()) home.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Logs in with the home screen's login button; returns the intent the login's result started. */
    public static Intent loginFromHome(ActivityController<MainActivity> home, String id, String password) {
        home.get().findViewById(R.id.view_2).performClick();
        Intent toLogin = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.et_login_name)).setText(id);
        ((TextView) login.findViewById(R.id.et_login_pw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(login::isFinishing);
        shadowOf(home.get()).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void firstStartLoadsTheTablesAndShowsTheGuideOverHome() {
        Context app = RuntimeEnvironment.getApplication();
        // a report queued by an earlier run's failure
        Preferences.saveToAppReportErrorList(app, new wdsAPPReportErrorRequestBody("2026/12/01 10:00:00",
                "http://127.0.0.1/x", "{}", "", "500", "timeout", "", "", "1", "0", "127.0.0.1"));
        MainActivity main = launch().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount()); // the screen and the splash over it
        View splash = content.getChildAt(1);
        View guide = main.findViewById(R.id.guide_container);
        assertEquals(View.VISIBLE, guide.getVisibility());
        TextView game = main.findViewById(R.id.game_info);
        settle(() -> !CodeInfoHelper.getCode(main, CodeInfoHelper.PUSH_INTEREST).isEmpty()
                && new ProductClassUtility().checkCodeTable(main, "B") && new ProductClassUtility().checkCodeTable(main, "S")
                && ConfigHelper.getBannerNewsCategoryId(main).equals("1")
                && Preferences.getAPPReportErrorList(main).isEmpty()
                && game.getCompoundDrawables()[1] != null // the game icon marks a new game
                && shadowOf(game.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.img_home_game_notification);
        assertEquals("新書", CodeInfoHelper.getCode(main, CodeInfoHelper.PUSH_INTEREST).get(0).Cname);
        assertEquals(0f, splash.getAlpha(), 0f); // faded out
        leaveGuide(main);
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(TestApp.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.login_title)));
    }

    /** How many spinners (tasks talking to the server) show. */
    public static int spinners() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) n += d instanceof ProgressDialog && d.isShowing() ? 1 : 0;
        return n;
    }

    /** Runs the main looper while a spinner shows. */
    public static void waitForSpinners() {
        TestApp.waitFor(() -> spinners() == 0);
    }

    /** Taps the nearest clickable view around the shown text, as a finger on that text would. */
    public static void tapText(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The width of the image an ImageView shows, or -1 while it shows none. */
    public static int imageWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    /** The shown dialogs with this message. */
    public static List<AlertDialog> shown(String message) {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) found.add((AlertDialog) d);
        }
        return found;
    }

    @Test
    public void aNewerVersionInTheConfigAsksForTheUpdateOnceOnReturn() {
        Context app = RuntimeEnvironment.getApplication();
        // this install is older than the version the server's config names
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        ActivityController<MainActivity> home = launch();
        MainActivity main = home.get();
        settle(() -> !ConfigHelper.getAndroidAppLatestVersion(main).isEmpty());
        home.pause().stop().restart().resume(); // the user leaves the app and comes back
        String ask = main.getString(R.string.update_msg_f, main.getString(R.string.app_name), "1.0");
        assertEquals(1, shown(ask).size());
        shown(ask).get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.ixletia.eslite", shadowOf(main).getNextStartedActivity().getDataString());
        home.pause().stop().restart().resume(); // back from the store
        assertEquals(1, shown(ask).size());
    }
}
