/*
 * Covers account creation from the login screen along two paths. A new member fills in the
 * registration form, confirms by code and ends logged in, and that new account can then log in. A
 * card holder proves identity by card number and birthday, registers, leaves, and later resumes
 * the waiting application. The helpers find form rows by their title text: type focuses and fills
 * an edit field, pick runs the SelectActivity round trip by hand, and pickDate confirms a date
 * dialog. Results of started screens are delivered by these helpers rather than by the framework.
 */
package com.ixletia.eslite.membernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;
import com.ixletia.eslite.home.StartTest;
import com.ixletia.stubserver.JoinSoap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** LoginNewActivity (launched by its intent) and the new-member screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewMemberTest {
    @Test
    public void newMemberRegistersOpensAndLogsIn() {
        Member.home(); // the app was started before
        // The EVENT_APPLY_TICKET passed here is what the login screen must return in its result at
        // the end.
        LoginNewActivity login = startLogin(LoginNewActivity.EVENT_APPLY_TICKET);
        type(login, "Account", "ming0615");
        type(login, "Password", "wrongpw1");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password must raise a dialog containing 帳號或密碼錯誤, which shown() reads from the
        // latest dialog.
        TestApp.waitFor(() -> shown().contains("帳號或密碼錯誤"));

        login.findViewById(R.id.btn_register_new).performClick();
        RegisterFromNewActivity form = TestApp.next(login);
        // Filling starts only after the form's termsdata has been set.
        TestApp.waitFor(() -> form.termsdata != null);
        type(form, "Name", "新會員");
        type(form, "ID number", "E123456781");
        type(form, "Account", "newbie01");
        type(form, "Password", "newpass1");
        type(form, "Confirm password", "newpass1");
        type(form, "Mobile", "0933444555");
        type(form, "Email", "new@example.com");
        // Each index is a position in the SelectActivity list that the row opens.
        pick(form, "ID type", 0);
        pick(form, "Gender", 1);
        pick(form, "Invoice type", 2);
        pick(form, "Residence", 0);
        // Month 4 is May, so the row must then read 1995/05/20.
        pickDate(form, "Birthday", 1995, 4, 20);
        assertEquals("1995/05/20", ((TextView) row(form, "Birthday").findViewById(R.id.sub_text)).getText().toString());
        form.findViewById(R.id.btn_send).performClick();
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        PhoneActivity phone = TestApp.next(form);

        // The wrong code is chosen to differ from the real one: "111111" if openCode returns
        // "000000", otherwise "000000".
        String code = JoinSoap.openCode("E123456781");
        enterCode(phone, code.equals("000000") ? "111111" : "000000");
        TestApp.waitFor(() -> shown().contains("開通碼錯誤"));
        enterCode(phone, code);
        TestApp.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        CompleteActivity complete = TestApp.next(phone);
        // Completing the code must both log the member in and store a non-empty system token.
        assertTrue(AppHelper.checkLogin(phone) && !AppHelper.getSysToken(phone).isEmpty());
        // On to home and the member centre: their device checks keep the new member logged in.
        complete.findViewById(R.id.btn_go).performClick();
        MainActivity home = TestApp.next(complete);
        home.findViewById(R.id.shopping_record).performClick();
        TestApp.next(home);
        TestApp.waitForTasks();
        // After home and the member centre have run, the member must still be logged in, and no
        // dialog with Member.ELSEWHERE's text may have been shown.
        assertTrue(AppHelper.checkLogin(phone) && StartTest.shown(Member.ELSEWHERE).isEmpty());

        // The new account logs in; the login screen closes with the event it was asked for.
        type(login, "Account", "newbie01");
        // The login screen started at the beginning is reused, since it has stayed open behind the
        // registration screens.
        type(login, "Password", "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(login::isFinishing);
        // The result intent must carry back the same event the screen was started with, or -1 if
        // the extra is missing.
        assertEquals(LoginNewActivity.EVENT_APPLY_TICKET, shadowOf(login).getResultIntent().getIntExtra(LoginNewActivity.EVENT, -1));
    }

    @Test
    public void cardMemberOpensAnAccount() {
        // This time the login screen is started for EVENT_MEMBER_CARD and the account is opened
        // from an existing card.
        LoginNewActivity login = startLogin(LoginNewActivity.EVENT_MEMBER_CARD);
        login.findViewById(R.id.btn_register_acc).performClick();
        VerificationMemberActivity verify = TestApp.next(login);
        // The birthday may be picked first, before any field has focus.
        pickDate(verify, "Birthday", 1978, 1, 27);
        type(verify, "Card or ID number", "2900000000035");
        verify.findViewById(R.id.btn_send).performClick();
        // With 27 February the card number matches no member, so the 查無符合的會員資料 dialog must appear;
        // 28 February (month 1) then matches.
        TestApp.waitFor(() -> shown().contains("查無符合的會員資料"));
        pickDate(verify, "Birthday", 1978, 1, 28);
        verify.findViewById(R.id.btn_send).performClick();
        TestApp.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);

        RegisterFromCardActivity form = TestApp.next(verify);
        TestApp.waitFor(() -> form.termsdata != null);
        String shown = TestApp.texts(form.formview).toString();
        // The whole shown text is the assertion message, so a failure prints what the form
        // displayed.
        assertTrue(shown, shown.contains("林志豪") && shown.contains("2900000000035") && shown.contains("新北市"));
        type(form, "Account", "hao0228");
        type(form, "Password", "expired99");
        type(form, "Confirm password", "expired99");
        form.findViewById(R.id.btn_send).performClick();
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the PhoneActivity intent without starting it, which
        // leaves the application waiting for its code.
        assertEquals(PhoneActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // Left without the code, then verified again: the code screen gets the waiting application's token.
        verify.findViewById(R.id.btn_send).performClick();
        // Verifying the same card again must go straight to a code screen.
        TestApp.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        PhoneActivity phone = TestApp.next(verify);
        // The code is the one the stub server issued for C187654321, the ID behind this card.
        enterCode(phone, JoinSoap.openCode("C187654321"));
        TestApp.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        assertEquals(CompleteActivity.class.getName(), TestApp.next(phone).getClass().getName());
        // Completion must have stored the GUID the stub server gives this account.
        assertEquals("c5e1a7b3-9d2f-4b60-8e14-7f3a5c9b2d03", AppHelper.getGUID(phone));
    }

    static LoginNewActivity startLogin(int event) {
        // Services are bound before the activity starts.
        TestApp.bindServices();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class);
        // The event extra is read back by the login screen when it finishes.
        return TestApp.start(LoginNewActivity.class, intent.putExtra(LoginNewActivity.EVENT, event));
    }

    static String shown() {
        // Reads every text in the most recent dialog as one string, so callers can test for a
        // fragment.
        return TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /** The form row with this title. */
    static View row(Activity a, String title) {
        ViewGroup form = a.findViewById(R.id.formview);
        for (int i = 0; i < form.getChildCount(); i++) {
            TextView t = form.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.contentEquals(t.getText())) return form.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    static void type(Activity a, String title, String text) {
        TextView edit = row(a, title).findViewById(R.id.editText);
        // Focus moves to the field before the text is set, as when a user taps into it and types.
        shadowOf(a).setCurrentFocus(edit);
        edit.setText(text);
    }

    static void enterCode(PhoneActivity phone, String code) {
        ((TextView) ((ViewGroup) phone.findViewById(R.id.formview)).findViewById(R.id.editText)).setText(code);
        phone.findViewById(R.id.btn_send).performClick();
    }

    /** Taps a picker row, the given name in SelectActivity, and hands its result back. */
    static void pick(Activity a, String title, int index) {
        // Tapping the row's layout starts SelectActivity for a result, and its request intent is
        // kept for delivering the answer.
        row(a, title).findViewById(R.id.layout).performClick();
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity list = TestApp.next(a);
        ((ListView) list.findViewById(R.id.lv_select)).performItemClick(null, index, index);
        // The answer is handed back under the same request intent, so the form gets the list's
        // choice as if it had returned.
        shadowOf(a).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    static void pickDate(Activity a, String title, int year, int month, int day) {
        // Works like MyCostActivityTest.pick, but finds the row by its title; month counts from 0.
        row(a, title).findViewById(R.id.layout).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> true);
    }
}
