package com.ixletia.eslite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletia.eslite.home.MainActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the coupon, e-ticket, game and fan tests share: the home screen, taps by shown text, list rows. */
public final class CouponGameSteps {
    /** The controller of the activity started last by started(). */
    public static ActivityController<?> controller;

    private CouponGameSteps() {
    }

    /** Opens the home screen as the launcher does, then logs member A in. */
    public static MainActivity home() {
        return home("A123456789", "abc12345");
    }

    public static MainActivity home(String id, String password) {
        TestApp.bindServices();
        MainActivity main = TestApp.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestApp.login(id, password);
        return main;
    }

    /** Starts the activity of the given type that the app asked for, skipping others asked for before it. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        controller = started;
        return started.get();
    }

    /** Waits until the activity asks for one of the type, and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        TestApp.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return started(from, type);
    }

    /** Once the child finishes, hands its result to the activity that started it for one. */
    public static void returnResult(Activity child, Activity parent) {
        TestApp.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Presses the dialog's positive button. */
    public static void confirm(Dialog dialog) {
        ((Button) dialog.findViewById(android.R.id.button1)).performClick();
        TestApp.waitFor(() -> !dialog.isShowing());
    }

    /** Waits for a shown dialog (not a progress spinner) whose message starts with the text. */
    public static Dialog dialogSaying(String start) {
        Dialog[] found = new Dialog[1];
        TestApp.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && !(d instanceof ProgressDialog) && d.findViewById(android.R.id.message) != null
                        && message(d).startsWith(start)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the clickable view around the shown text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The TextView showing the text; "" finds an empty EditText. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && (text.length() > 0 || v instanceof EditText)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message a dialog shows. */
    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static RecyclerView list(Activity activity, int id) {
        return ((UltimateRecyclerView) activity.findViewById(id)).mRecyclerView;
    }

    public static int count(RecyclerView list) {
        return ((UltimateViewAdapter) list.getAdapter()).getAdapterItemCount();
    }

    /** The texts each row of the list shows, bound by its adapter. */
    public static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            rows.add(TestApp.texts(row.itemView));
        }
        return rows;
    }
}
