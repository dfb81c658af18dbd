/*
 * Logs in on the login screen that the shopping-record tap opens from home, then checks what
 * AppHelper keeps: the login flag, the member GUID, a system token, and the device token reaching
 * the stub server through both update calls. Other cases cover a wrong password, which clears the
 * field, and a login whose end date has passed, which is dropped on the next home start. The last
 * case is a member who must change the default password before the login goes through.
 */
package com.ixletia.eslite.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;
import com.ixletia.eslite.membernew.Member;
import com.ixletia.stubserver.MemberSoap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Member A's GUID as the login stores it, and the key under which the stub server records
     * pushed tokens.
     */
    private static final String GUID_A = "3f2b9c1e-5a7d-4e8f-9b21-6c0d4a8e7f01";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginKeepsTheMemberAndSendsThePushToken() {
        MainActivity home = Member.home();
        home.findViewById(R.id.shopping_record).performClick();
        LoginActivity login = TestApp.next(home);
        Member.submit(login, Member.A, Member.A_PW);
        TestApp.waitFor(login::isFinishing);
        // Member.home already waited for this token to be non-empty, so the comparisons below have
        // a value to match.
        String token = AppHelper.getDeviceToken(app);
        // The token goes out on two routes, the SOAP-named call and the REST path; the wait polls
        // until both carry the same token.
        TestApp.waitFor(() -> token.equals(MemberSoap.pushToken(GUID_A, "wdsUpdPushTokenJSON"))
                && token.equals(MemberSoap.pushToken(GUID_A, "/user/token_update")));
        assertTrue(AppHelper.checkLogin(app));
        assertEquals(GUID_A, AppHelper.getGUID(app));
        assertFalse(AppHelper.getSysToken(app).isEmpty());
    }

    @Test
    public void wrongPasswordAndPassedExpiry() {
        MainActivity home = Member.home();
        home.findViewById(R.id.shopping_record).performClick();
        LoginActivity login = TestApp.next(home);
        Member.submit(login, Member.A, "wrong1234");
        Member.dialog("密碼錯誤");
        assertFalse(AppHelper.checkLogin(app));
        // After a refused password the password field is emptied.
        assertEquals("", ((TextView) login.findViewById(R.id.et_login_pw)).getText().toString());

        Member.submit(login, Member.A, Member.A_PW);
        TestApp.waitFor(() -> AppHelper.checkLogin(app));
        // An end date one second in the past makes the next MainActivity start treat the login as
        // expired.
        AppHelper.setLoginEDate(app, System.currentTimeMillis() - 1000);
        TestApp.start(MainActivity.class, new Intent(app, MainActivity.class));
        assertFalse(AppHelper.checkLogin(app));
    }

    /** Member B must change the default password (RC 9) before logging in; only this test logs B in. */
    @Test
    public void defaultPasswordIsChangedFirst() {
        MainActivity home = Member.home();
        home.findViewById(R.id.shopping_record).performClick();
        LoginActivity login = TestApp.next(home);
        Member.submit(login, "B223456789", "pass7788");
        Member.confirm(Member.dialog("預設密碼"));
        assertFalse(AppHelper.checkLogin(app));
        // Confirming the default-password alert opens the change screen instead of logging in.
        ChangePasswordActivity change = TestApp.next(login);
        ((TextView) change.findViewById(R.id.et_change_pw_new)).setText("pass8899");
        ((TextView) change.findViewById(R.id.et_change_pw_check)).setText("pass8899");
        change.findViewById(R.id.btn_change_pw_confirm).performClick();
        Member.confirm(Member.dialog("密碼已變更"));
        // After the change a fresh login screen follows, where only the new password is tried.
        LoginActivity again = TestApp.next(change);
        Member.submit(again, "B223456789", "pass8899");
        TestApp.waitFor(() -> AppHelper.checkLogin(app));
        assertEquals("8a6d2f40-1c3b-4d9e-a7f5-2e9b0c6d1a02", AppHelper.getGUID(app));
    }
}
