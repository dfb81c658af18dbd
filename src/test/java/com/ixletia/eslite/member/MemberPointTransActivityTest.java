/*
 * Drives a point transfer that starts on the points screen. send opens the transfer form from
 * MyPointActivity, types the recipient's card number, name and points, and taps next. The form
 * then hands over to the check screen, where a verification code finishes the transfer and a web
 * page reports it; web reads the HTML last loaded into a screen's WebView. One test completes a
 * ten-point transfer, and the other walks the refusals: the daily limit, an oversized amount, the
 * help page and a wrong code.
 */
package com.ixletia.eslite.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.membernew.Member;
import com.ixletia.eslite.membernew.MyPointActivity;
import com.ixletia.eslite.membernew.MyPointActivityTest;
import com.ixletia.stubserver.MemberSoap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Member A gives points to member B; only transferTenPoints moves points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberPointTransActivityTest {
    /**
     * Member A's GUID, the key under which the stub server holds the verification code.
     */
    private static final String GUID_A = "3f2b9c1e-5a7d-4e8f-9b21-6c0d4a8e7f01";

    /** Opens the transfer form from the points screen, types into its fields as drawn and sends it to the check. */
    private static MemberPointTransActivity send(String points, String[] held) {
        // held is filled by the points-screen helper; the transfer test compares the form's
        // balance with its first entry.
        MyPointActivity mine = MyPointActivityTest.points(held);
        mine.findViewById(R.id.btn_change).performClick();
        TestApp.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        // The form is only created here, so the pre-draw check is attached before anything is
        // drawn.
        ActivityController<MemberPointTransActivity> shown =
                Robolectric.buildActivity(MemberPointTransActivity.class, shadowOf(mine).getNextStartedActivity()).create();
        MemberPointTransActivity form = shown.get();
        // The form's own listener cancels every frame while the notes have no height (a window that never settles).
        form.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
            // A zero-height notes view fails the test at once instead of leaving it looping on
            // frames that never draw.
            assertNotEquals(0, form.findViewById(R.id.webView).getMeasuredHeight());
            return true;
        });
        // The remaining lifecycle steps run only after the listener is in place.
        shown.start().postCreate(null).resume().visible();
        List<EditText> edits = Member.edits(form.findViewById(R.id.form_view));
        String[] typed = {"2900000000028", "陳美玲", points};
        // Each field is tapped and the text goes into whichever view then holds focus, in order:
        // card number, name, points.
        for (int i = 0; i < typed.length; i++) {
            TestApp.tap(edits.get(i));
            ((EditText) form.getWindow().getDecorView().findFocus()).setText(typed[i]);
        }
        // On an accepted check the form finishes and the check screen follows.
        TestApp.tap(form.findViewById(R.id.next));
        return form;
    }

    private static String web(Activity screen) {
        WebView view = screen.findViewById(R.id.webView);
        // Waits until loadDataWithBaseURL has been called, then returns the HTML it was given.
        TestApp.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void transferTenPoints() {
        String[] held = new String[1];
        MemberPointTransActivity form = send("10", held);
        assertEquals("2900000000011", ((TextView) form.findViewById(R.id.card_num)).getText().toString());
        assertEquals(held[0], ((TextView) form.findViewById(R.id.point_amount)).getText().toString());
        TestApp.waitFor(form::isFinishing);
        MemberCheckPointTransActivity check = TestApp.next(form);
        List<String> texts = TestApp.texts(check.findViewById(R.id.form_view));
        assertTrue(texts.contains("陳美玲"));
        assertNotNull(((ImageView) check.findViewById(R.id.image)).getDrawable());
        ((EditText) check.findViewById(R.id.graph)).setText(MemberSoap.graphCode(GUID_A));
        check.findViewById(R.id.next).performClick();
        TestApp.waitFor(check::isFinishing);
        String done = web(TestApp.next(check));
        assertTrue(done.contains("已將 10 點轉贈給 陳美玲"));
    }

    @Test
    public void overTheDailyLimitAndWrongCode() {
        // 1010 points is above the daily transfer limit.
        MemberPointTransActivity form = send("1010", new String[1]);
        Member.confirm(Member.dialog("超過每日轉贈上限"));

        List<EditText> edits = Member.edits(form.findViewById(R.id.form_view));
        // An eleven-digit amount is answered with the prompt to enter the points.
        edits.get(2).setText("10000000000");
        TestApp.tap(form.findViewById(R.id.next));
        Member.confirm(Member.dialog("Please enter the points to transfer."));

        // Exit opens the transfer help page while the form stays, so the same edits are reused
        // afterwards.
        form.findViewById(R.id.exit).performClick();
        assertTrue(web(TestApp.next(form)).contains("點數轉贈說明"));

        edits.get(2).setText("10");
        form.findViewById(R.id.next).performClick();
        TestApp.waitFor(form::isFinishing);
        MemberCheckPointTransActivity check = TestApp.next(form);
        ((EditText) check.findViewById(R.id.graph)).setText("no code");
        check.findViewById(R.id.next).performClick();
        Member.dialog("驗證碼錯誤");
    }
}
