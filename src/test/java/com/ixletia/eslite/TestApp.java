package com.ixletia.eslite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletia.eslite.dm.TweeterJsonSpringAndroidSpiceService;
import com.ixletia.eslite.home.StartTest;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.network.BackendService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests under Robolectric: binds the app's spice services as Android would,
 * starts the activities the app asks for, and runs the main looper while the app's background
 * tasks talk to the stand-in server (started for the test run by StartListener).
 */
public final class TestApp {
    private TestApp() {
    }

    /** Makes bindService reach the app's spice services. */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        bind(app, BackendService.class);
        bind(app, TweeterJsonSpringAndroidSpiceService.class);
    }

    private static void bind(Application app, Class<? extends Service> service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), Robolectric.setupService(service).onBind(null));
    }

    /** Starts the app as its launcher intent does; returns the screen the launcher activity opens. */
    public static <T extends Activity> T launch() {
        bindServices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            return next(start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Creates, starts and resumes the activity an intent names, as the system would: one that
     * finishes in onCreate is neither started nor resumed.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for up to 15 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the tasks started so far (AsyncTask's serial executor) have answered. */
    public static void waitForTasks() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's own login screen with an id number and password. */
    public static void login(String id, String password) {
        bindServices();
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_login_name)).setText(id);
        ((TextView) login.findViewById(R.id.et_login_pw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> AppHelper.checkLogin(login));
    }

    /** Taps a view as a finger does: DOWN and UP at its centre on the screen, sent through its window. */
    public static void tap(View view) {
        waitFor(() -> !view.isLayoutRequested() && StartTest.spinners() == 0); // a spinner over the window takes touches
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        waitFor(() -> true);
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
