/*
 * Drives the member centre screen through two paths: a greeting and card summary followed by the
 * profile, and the cases where login is lost. The first path reads the balance and coupon count,
 * then re-enters the password to reach MemberInfoNewActivity. The second path enters a wrong
 * password and then uses an overdue account, and each case must end with AppHelper reporting no
 * login. The reenter helper needs the centre to be showing already, because it takes whatever
 * alert dialog was created last.
 */
package com.ixletia.eslite.membernew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberNewActivityTest {
    /**
     * The application context is used both to read string resources and to query AppHelper's
     * stored login state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps "member data" and enters the password again. */
    static void reenter(MemberNewActivity centre, String password) {
        centre.findViewById(R.id.btn_info).performClick();
        // This is the dialog the btn_info click has just raised, so the click has to come first.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) ask.findViewById(R.id.edit1)).setText(password);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void centreShowsTheCardSummaryAndOpensTheProfile() {
        MemberNewActivity centre = Member.centre();
        // The first visit is expected to raise the first-time login-keep message, and that text is
        // handed to Member.dialog.
        Member.dialog(app.getString(R.string.first_time_setting_login_reserve_time_message));
        // The summary arrives after the screen starts, so the test polls for the greeting before
        // it reads the other texts.
        TestApp.waitFor(() -> TestApp.texts(centre.getWindow().getDecorView()).contains("王小明 您好"));
        List<String> texts = TestApp.texts(centre.getWindow().getDecorView());
        assertTrue(texts.contains("5,540 dollars"));
        assertTrue(texts.contains("1 coupons"));
        // The first visit must also have stored a login end date.
        assertTrue(AppHelper.containLoginEDate(app));
        reenter(centre, Member.A_PW);
        // TestApp.next is called only after a started activity exists to read.
        TestApp.waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        assertTrue(TestApp.next(centre) instanceof MemberInfoNewActivity);
    }

    @Test
    public void wrongReenteredPasswordAndOverdueCard() {
        MainActivity home = Member.home();
        MemberNewActivity centre = Member.loggedIn(home, R.id.shopping_record, Member.A, Member.A_PW);
        // A wrong password gives the 密碼錯誤 dialog, and tapping end_text afterwards must leave the
        // member logged out.
        reenter(centre, "wrong1234");
        Member.dialog("密碼錯誤");
        centre.findViewById(R.id.end_text).performClick();
        assertFalse(AppHelper.checkLogin(app));

        // A second account is logged in from the same home screen; confirming its 到期 dialog logs
        // it out and closes the centre.
        MemberNewActivity overdue = Member.loggedIn(home, R.id.shopping_record, "C187654321", "expired99");
        Member.confirm(Member.dialog("到期"));
        assertFalse(AppHelper.checkLogin(app));
        assertTrue(overdue.isFinishing());
    }
}
