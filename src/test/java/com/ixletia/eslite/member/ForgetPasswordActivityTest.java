/*
 * Drives the forgotten-password screen the way a member reaches it. From home, the shopping-record
 * tap opens login, and login's forget button starts this screen, which is built from that started
 * intent, filled with an id and a birthday, and confirmed. With the right birthday the tests wait
 * for the reset dialog fragment. One then picks the mail route and follows it back to login, and
 * the other recreates the screen and checks that the dialog goes while the form stays. With a
 * wrong birthday the no-match alert is expected.
 */
package com.ixletia.eslite.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;
import com.ixletia.eslite.membernew.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * Returns only the activity; the test that must recreate the screen calls checkScreen for its
     * controller instead.
     */
    private static ForgetPasswordActivity check(String id, String birthday) {
        return checkScreen(id, birthday).get();
    }

    private static ActivityController<ForgetPasswordActivity> checkScreen(String id, String birthday) {
        MainActivity home = Member.home();
        home.findViewById(R.id.shopping_record).performClick();
        LoginActivity login = TestApp.next(home);
        login.findViewById(R.id.btn_login_forget).performClick();
        // Robolectric does not launch a started intent by itself, so the screen is built from the
        // intent the login screen asked for; setup brings it to resumed so clicks reach its views.
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        ForgetPasswordActivity forget = screen.get();
        ((TextView) forget.findViewById(R.id.et_forget_name)).setText(id);
        ((TextView) forget.findViewById(R.id.et_forget_default_pw)).setText(birthday);
        forget.findViewById(R.id.btn_forget_pw_confirm).performClick();
        return screen;
    }

    @Test
    public void resetNoticeGoesToTheChosenWay() {
        ForgetPasswordActivity forget = check(Member.A, "19850615");
        // The dialog appears only after the check's answer, so the test waits for its tag before
        // casting.
        TestApp.waitFor(() -> forget.getSupportFragmentManager().findFragmentByTag("ResetPWDialog") != null);
        AlertDialog dialog = (AlertDialog) ((ResetPWDialog) forget.getSupportFragmentManager()
                .findFragmentByTag("ResetPWDialog")).getDialog();
        CheckBox mail = dialog.findViewById(R.id.checkBox1), phone = dialog.findViewById(R.id.checkBox2);
        assertEquals("請選擇接收密碼重設通知的方式", ((TextView) dialog.findViewById(R.id.txtNote)).getText().toString());
        // Each choice shows its contact masked, so the asserts match the masked forms and not the
        // full values.
        assertTrue(mail.getText().toString().contains("m***@example.com"));
        assertTrue(phone.getText().toString().contains("0912***678"));
        mail.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the alert that names the full mail address finishes the screen and returns to
        // login.
        Member.confirm(Member.dialog("ming@example.com"));
        assertTrue(forget.isFinishing());
        assertEquals(LoginActivity.class.getName(), TestApp.next(forget).getClass().getName());
    }

    /** Recreated (turned) while the send ways are offered, the screen stays and the dialog closes. */
    @Test
    public void resetDialogClosesWhenTheScreenIsRecreated() {
        ActivityController<ForgetPasswordActivity> screen = checkScreen(Member.A, "19850615");
        TestApp.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("ResetPWDialog") != null);
        // recreate rebuilds the activity through the controller, so the later lookups go through
        // screen.get() to reach the new instance.
        screen.recreate();
        TestApp.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("ResetPWDialog") == null);
        assertTrue(screen.get().findViewById(R.id.btn_forget_pw_confirm).isShown());
    }

    @Test
    public void wrongBirthday() {
        // A birthday one day off member A's makes the check fail.
        check(Member.A, "19850616");
        Member.dialog("查無符合的會員資料");
    }
}
