package com.ixletia.eslite.membernew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;
import com.ixletia.eslite.member.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** How a member reaches the member screens in the tests: the launcher, the home screen, the login. */
public final class Member {
    public static final String A = "A123456789", A_PW = "abc12345";
    /** The device check's answer once the member has logged in on another device. */
    public static final String ELSEWHERE = "您的帳號已在其他裝置登入，請重新登入";

    private Member() {
    }

    /** Starts the app from its launcher intent; returns the home screen once the push token is kept. */
    public static MainActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = TestApp.launch();
        TestApp.waitFor(() -> !AppHelper.getDeviceToken(app).isEmpty());
        return home;
    }

    /** Fills the login screen and taps log in. */
    public static void submit(LoginActivity login, String id, String password) {
        ((TextView) login.findViewById(R.id.et_login_name)).setText(id);
        ((TextView) login.findViewById(R.id.et_login_pw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Taps the view, which asks for a login first, logs in and taps it again; returns the screen it opens. */
    public static <T extends Activity> T loggedIn(Activity from, int view, String id, String password) {
        from.findViewById(view).performClick();
        LoginActivity login = TestApp.next(from);
        submit(login, id, password);
        TestApp.waitFor(login::isFinishing);
        from.findViewById(view).performClick();
        return TestApp.next(from);
    }

    /** Member A's member centre, reached from the home screen. */
    public static MemberNewActivity centre() {
        return loggedIn(home(), R.id.shopping_record, A, A_PW);
    }

    /** Waits for a shown alert dialog whose message holds the text. */
    public static AlertDialog dialog(String text) {
        AlertDialog[] found = new AlertDialog[1];
        TestApp.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The edit fields under a view, in layout order. */
    public static List<EditText> edits(View view) {
        List<EditText> out = new ArrayList<>();
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(edits(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the dialog's confirm button. */
    public static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> true);
    }
}
