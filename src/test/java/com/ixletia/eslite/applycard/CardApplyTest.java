/*
 * Walks one Robolectric run through the whole card application. It goes from home to login, then
 * the steps page, the terms and form, a refused and then an accepted submission, the open-code
 * screen, and finally the member centre. The last part checks login survival across device checks
 * and its loss after a login elsewhere. A WebView shadow keeps the picture listener the form sets,
 * so the test can report the terms as drawn. Results between activities are handed back by hand
 * with receiveResult. Small helpers fill fields, tap dialog buttons, read dialog text and answer
 * chooser lists.
 */
package com.ixletia.eslite.applycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.home.MainActivity;
import com.ixletia.eslite.home.StartTest;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.membernew.Member;
import com.ixletia.eslite.membernew.MemberNewActivity;
import com.ixletia.stubserver.JoinSoap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Login screen -> application steps -> form -> open code -> member centre of the new member. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardApplyTest.DrawnWebView.class)
public class CardApplyTest {
    /** The host's drawing: a WebView's picture listener hears of the first picture when the test says so. */
    @Implements(WebView.class)
    public static class DrawnWebView extends ShadowWebView {
        /**
         * The WebView behind this shadow, passed to the listener as the view that drew.
         */
        @RealObject WebView real;
        /**
         * Stays null until the code under test sets a listener, so draw must only be called after
         * that.
         */
        WebView.PictureListener listener;

        /**
         * Keeps the listener instead of letting it go, so draw can reach it later.
         */
        @Implementation
        protected void setPictureListener(WebView.PictureListener l) {
            listener = l;
        }

        /**
         * Calls onNewPicture with a null Picture as if the view had just drawn; the page should be
         * loaded first.
         */
        static void draw(WebView view) {
            DrawnWebView shadow = Shadow.extract(view);
            shadow.listener.onNewPicture(shadow.real, null);
        }
    }

    @Test
    public void applyVerifyAndEnterMemberCentre() {
        ActivityController<MainActivity> home = StartTest.launch();
        // From the home screen this button leads to login, which the next line picks up.
        home.get().findViewById(R.id.view_2).performClick();
        // Home goes to the background here, so the later restart and resume run its resume-time
        // checks again.
        home.pause().stop();
        LoginActivity login = TestApp.next(home.get());
        login.findViewById(R.id.btn_login_applycard).performClick();
        CardApplyFlowActivity flow = TestApp.next(login);
        WebView steps = flow.findViewById(R.id.webview_applycard);
        // The steps page arrives through loadDataWithBaseURL, so the wait is on the shadow's
        // record of that call.
        TestApp.waitFor(() -> shadowOf(steps).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(steps).getLastLoadDataWithBaseURL().data.contains("申辦流程"));

        flow.findViewById(R.id.btn_applycard).performClick();
        // The form's start intent is kept so the form's result can be handed back to this screen
        // at the end.
        Intent formIntent = shadowOf(flow).peekNextStartedActivityForResult().intent;
        CardApplyActivity form = TestApp.next(flow);
        WebView terms = form.findViewById(R.id.webview_applycard_serviceuse);
        TestApp.waitFor(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
        // Tells the listener the form put on the terms page that the page has drawn.
        DrawnWebView.draw(terms);
        ((CheckBox) form.findViewById(R.id.cb_applycard_serviceuse)).setChecked(true);
        form.findViewById(R.id.btn_applycard_serviceuse).performClick();
        // The confirm button turning visible shows the form itself is now on screen after the
        // agreement.
        TestApp.waitFor(() -> form.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE);

        set(form, R.id.et_name, "測試員", R.id.et_birthday, "19900101", R.id.et_id, "A123456789", R.id.et_mobilephone,
                "0911222333", R.id.et_email, "t@example.com", R.id.password, "secret12", R.id.password_confirm, "secret12");
        // Row indices in the chooser lists: the second row for sex and residence, the first for
        // nation.
        pick(form, R.id.tv_sex, 1);
        pick(form, R.id.tv_inhabit, 1);
        pick(form, R.id.nation, 0);
        form.findViewById(R.id.tv_address_zip).performClick();
        // The zip chooser's positive button fills both the zip code and the start of the address,
        // checked below.
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("100", text(form, R.id.tv_zip_code));
        assertEquals("台北市中正區", text(form, R.id.et_address));

        // An ID number that already has a card: the server's message, and the form stays.
        form.findViewById(R.id.btn_confirm).performClick();
        // The confirm tap first asks in a dialog; only its positive button sends the form to the
        // server.
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // A123456789 is the ID the other tests log in with, so the stub server reports it as
        // already a member.
        TestApp.waitFor(() -> shown().contains("此身分證字號已是會員"));
        set(form, R.id.et_id, "D123456780");
        // The same form is sent again with an ID the server does not know.
        form.findViewById(R.id.btn_confirm).performClick();
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // A started activity shows the server accepted the form; until then the dialogs above
        // answer.
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // Kept so the form can later be told the verify screen ended.
        Intent verifyIntent = shadowOf(form).peekNextStartedActivityForResult().intent;
        VerifyActivity verify = TestApp.next(form);

        // A wrong open code, then a new code sent again, then the right one.
        String first = JoinSoap.openCode("D123456780");
        set(verify, R.id.code, first.equals("000000") ? "111111" : "000000");
        // The typed code always differs from the real one: if the stub's code is 000000, 111111 is
        // typed, otherwise 000000.
        verify.findViewById(R.id.confirm).performClick();
        TestApp.waitFor(() -> shown().contains("開通碼錯誤"));
        // The right code is read from the stub only after the resend, since the resend issues the
        // code that is checked.
        verify.findViewById(R.id.resend).performClick();
        TestApp.waitFor(() -> shown().contains("重新發送"));
        set(verify, R.id.code, JoinSoap.openCode("D123456780"));
        verify.findViewById(R.id.confirm).performClick();
        TestApp.waitFor(() -> shown().contains("會員開通成功"));
        // Dismissing the success dialog moves on to the member centre; login is already recorded
        // at this point.
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppHelper.checkLogin(verify));

        MemberNewActivity centre = TestApp.next(verify);
        TestApp.waitFor(() -> TestApp.texts(centre.getWindow().getDecorView()).contains("測試員 您好"));
        // The verify screen closed; the form and the steps page close after it.
        shadowOf(form).receiveResult(verifyIntent, Activity.RESULT_CANCELED, null);
        // The flow gets whatever result code the form set, so the test follows the form's own
        // choice.
        shadowOf(flow).receiveResult(formIntent, shadowOf(form).getResultCode(), null);
        assertTrue(verify.isFinishing() && form.isFinishing() && flow.isFinishing());

        // The member centre's and then home's device checks keep the new member logged in.
        TestApp.waitForTasks();
        // No login-elsewhere dialog may be on screen, and the login still holds.
        assertTrue(AppHelper.checkLogin(centre) && StartTest.shown(Member.ELSEWHERE).isEmpty());
        home.restart().resume();
        TestApp.waitForTasks();
        assertTrue(AppHelper.checkLogin(centre) && StartTest.shown(Member.ELSEWHERE).isEmpty());
        // The member logs in on another device: back on home, this one is logged out.
        String thisDevice = Utility.getDeviceVerifyCode(centre);
        TestApp.login("D123456780", "secret12");
        TestApp.waitForTasks();
        Utility.setDeviceVerifyCode(centre, thisDevice);
        // A full background and foreground round trip makes home run its device check again.
        home.pause().stop().restart().resume();
        // The login-elsewhere dialog is confirmed, and then the member must be logged out.
        Member.confirm(Member.dialog(Member.ELSEWHERE));
        assertFalse(AppHelper.checkLogin(centre));
    }

    /**
     * The latest dialog's texts joined by List.toString, for example "[a, b]", so contains finds a
     * text inside any entry.
     */
    static String shown() {
        return TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /**
     * The id must name a TextView or a subclass such as EditText.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes id and text pairs, for example (et_id, "D123456780") sets one field; an odd count
     * fails with an index error on the last id.
     */
    static void set(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * The dialog must be an AlertDialog; which is a button constant such as BUTTON_POSITIVE.
     */
    static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        TestApp.waitFor(() -> true);
    }

    /** Taps a chooser field, the given row of the list it opens, and hands the list's result back. */
    static void pick(Activity a, int id, int row) {
        a.findViewById(id).performClick();
        // Peeking leaves the started intent queued, and the intent is kept to route the list's
        // answer back.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity list = TestApp.next(a);
        ((ListView) list.findViewById(R.id.list_mc)).performItemClick(null, row, row);
        // Hands the list screen's result code and data to the chooser field's screen, as the
        // framework would.
        shadowOf(a).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
