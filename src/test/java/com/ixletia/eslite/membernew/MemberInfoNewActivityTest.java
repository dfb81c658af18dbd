/*
 * Reaches member A's profile through the member centre, with the password asked again, and tests
 * loading and saving it, a refused phone number and the change-password screen. profile clears the
 * cached code table first so the profile must load it itself, then waits for the name to show.
 * change fills the change screen's three fields in layout order: old password, new password and
 * its repeat.
 */
package com.ixletia.eslite.membernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.member.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoNewActivityTest {

    /** Member A's profile, reached through the member centre and the password asked again. */
    private static MemberInfoNewActivity profile() {
        MemberNewActivity centre = Member.centre();
        // as when the code table failed to load at the start: the profile loads it first
        TestApp.waitFor(() -> CodeInfoHelper.checkCodeTable(centre));
        // Clearing the codes preferences empties the table the wait above saw loaded.
        centre.getSharedPreferences("codes", Context.MODE_PRIVATE).edit().clear().commit();
        MemberNewActivityTest.reenter(centre, Member.A_PW);
        TestApp.waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        MemberInfoNewActivity info = TestApp.next(centre);
        // A non-empty name marks the profile as loaded.
        TestApp.waitFor(() -> ((TextView) info.findViewById(R.id.view_name)).length() > 0);
        return info;
    }

    private static void change(ChangePasswordNewActivity screen, String old, String fresh) {
        List<EditText> edits = Member.edits(screen.findViewById(R.id.formview));
        edits.get(0).setText(old);
        edits.get(1).setText(fresh);
        edits.get(2).setText(fresh);
        screen.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void profileLoadsAndIsSaved() {
        MemberInfoNewActivity info = profile();
        List<String> texts = TestApp.texts(info.getWindow().getDecorView());
        assertTrue(texts.contains("男"));
        assertTrue(texts.contains("台北市"));
        assertTrue(texts.contains("台北市信義區"));
        List<EditText> edits = Member.edits(info.getWindow().getDecorView());
        // By layout order, field 0 is the mobile number and field 2 the street address.
        assertEquals("0912345678", edits.get(0).getText().toString());
        edits.get(2).setText("信義路五段 7 號 5 樓");
        info.findViewById(R.id.btn_ok).performClick();
        Member.dialog("會員資料已更新");
    }

    @Test
    public void wrongPhoneAndPasswordChange() {
        MemberInfoNewActivity info = profile();
        Member.edits(info.getWindow().getDecorView()).get(0).setText("0912");
        info.findViewById(R.id.btn_ok).performClick();
        Member.confirm(Member.dialog("手機號碼格式錯誤"));

        // pwd's layout is the row that opens the password change screen.
        info.pwd.getLayout().performClick();
        ChangePasswordNewActivity screen = TestApp.next(info);
        change(screen, "wrong1234", "abc54321");
        Member.confirm(Member.dialog("舊密碼錯誤"));
        // changed and changed back, so member A keeps the password the other tests use
        change(screen, Member.A_PW, "abc54321");
        Member.confirm(Member.dialog("密碼已變更"));
        // A successful change sends the member back to login.
        assertEquals(LoginActivity.class.getName(), TestApp.next(screen).getClass().getName());
        // A new change screen is started to change the password back, because the first one has
        // moved on to login.
        change(TestApp.start(ChangePasswordNewActivity.class, new Intent(info, ChangePasswordNewActivity.class)),
                "abc54321", Member.A_PW);
        Member.dialog("密碼已變更");
    }
}
