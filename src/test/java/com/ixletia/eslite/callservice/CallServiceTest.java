/*
 * Drives the customer-service screen from login to sent request and then reads back the request
 * the stub server kept. The flow is: accept the terms, check the autofilled member fields, pick a
 * question type in the chooser, attach three gallery pictures, type the question and confirm. The
 * DrawingWebView shadow makes any WebView report a newly drawn picture to its listener, so screen
 * logic that waits on that callback can proceed. The helpers answer, click, find and dialogShows
 * carry the steps. Each answer call consumes one pending start-for-result, so it must follow the
 * action that started that activity.
 */
package com.ixletia.eslite.callservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.common.SingleChoiceListActivity;
import com.ixletia.stubserver.MemberSoap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallServiceTest.DrawingWebView.class)
public class CallServiceTest {
    /** The host's part: a WebView draws the page it was given, telling its picture listener. */
    @Implements(WebView.class)
    public static class DrawingWebView extends ShadowWebView {
        /**
         * Robolectric injects the WebView this shadow belongs to, so the listener is called back
         * with the same view it was registered on.
         */
        @RealObject
        WebView real;

        @Implementation
        protected void setPictureListener(WebView.PictureListener listener) {
            // Posting instead of calling directly delivers the callback after setPictureListener
            // returns, once the main looper runs. A null listener, which clears the callback,
            // posts nothing.
            if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onNewPicture(real, null));
        }
    }

    /**
     * Scans every dialog Robolectric recorded as shown, not only the latest, so a dialog later
     * covered by another still matches. A match needs one of the strings TestApp.texts collects
     * from the dialog's views to equal the text exactly.
     */
    public static boolean dialogShows(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> TestApp.texts(d.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void termsAutofillImagesAndSendKeepTheRequest() throws Exception {
        TestApp.login("A123456789", "abc12345");
        CallServiceActivity screen = TestApp.start(CallServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), CallServiceActivity.class));
        View root = screen.getWindow().getDecorView();
        // Terms: the collection notice shows; the form opens once the box is ticked.
        TestApp.waitFor(() -> shadowOf((WebView) root.findViewById(R.id.webview_callservice_apply)).getLastLoadDataWithBaseURL() != null);
        // The terms page arrives through loadDataWithBaseURL, and the load is asynchronous, hence
        // the wait before reading the data that was handed over.
        assertTrue(shadowOf((WebView) root.findViewById(R.id.webview_callservice_apply)).getLastLoadDataWithBaseURL().data.contains("個人資料蒐集告知"));
        root.findViewById(R.id.btn_callservice_apply).performClick();
        // Confirming before the box is ticked must raise the please_check_option dialog rather
        // than open the form.
        assertTrue(dialogShows(screen.getString(R.string.please_check_option)));
        ((android.widget.CheckBox) root.findViewById(R.id.cb_callservice_apply)).setChecked(true);
        root.findViewById(R.id.btn_callservice_apply).performClick();
        // The terms overlay hides itself once the ticked form is accepted; later steps need the
        // form underneath it.
        TestApp.waitFor(() -> root.findViewById(R.id.popup_view).getVisibility() == View.GONE);
        // Autofill from the member's profile and card.
        TestApp.waitFor(() -> ((TextView) root.findViewById(R.id.et_cardno)).length() > 0 && ((TextView) root.findViewById(R.id.et_name)).length() > 0);
        // The fields show masked values, while the request checked at the end carries them
        // unmasked. For example, the phone keeps its first six digits and hides the last four, and
        // the card number is shown in full.
        assertEquals(Arrays.asList("王**", "091234****", "2900000000011"), Arrays.asList(text(root, R.id.et_name), text(root, R.id.et_phone), text(root, R.id.et_cardno)));
        assertTrue(dialogShows(screen.getString(R.string.fill_member_data)));

        // Question type from the code table's chooser; three pictures from the gallery; the question.
        root.findViewById(R.id.tv_type).performClick();
        // The chooser is started for result; peek leaves that start queued so the later answer
        // call can consume it and route the choice back to the screen.
        Activity chooser = TestApp.start(SingleChoiceListActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent);
        ListView choices = chooser.findViewById(R.id.list_mc);
        // Row 1 of the code table is the choice that reaches the server as strAskQuestionType
        // "02".
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        answer(screen, shadowOf(chooser).getResultIntent());
        int[] buttons = {R.id.btn_img, R.id.btn_img2, R.id.btn_img3};
        for (int i = 0; i < 3; i++) {
            root.findViewById(buttons[i]).performClick();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.img_chooose_old));
            // Each picture gets its own content Uri, with the resolver serving a PNG file for it.
            // The index i % 2 alternates the files: i=0 and i=2 use event_1, and i=1 uses event_2.
            Uri picture = Uri.parse("content://media/external/images/media/" + i);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
                    new FileInputStream("stubs/server/images/event_" + (1 + i % 2) + ".png"));
            // Answering with the Uri as data plays the gallery's reply to the start-for-result
            // made by choosing the old-image row.
            answer(screen, new Intent().setData(picture));
        }
        ((TextView) root.findViewById(R.id.et_content)).setText("點數何時到期？");
        root.findViewById(R.id.btn_confirm).performClick();
        TestApp.waitFor(() -> dialogShows("感謝您的來信，客服人員將儘速與您聯繫"));
        // The stub server records the last service request body as JSON, which is parsed here for
        // field checks.
        JsonObject kept = JsonParser.parseString(MemberSoap.lastServiceRequest()).getAsJsonObject();
        // The server keeps what the member typed, with the unmasked autofill values and three JPEGs.
        StringBuilder sent = new StringBuilder();
        // Joining the six fields with a trailing space each lets a single string comparison cover
        // them all, including the final space.
        for (String k : new String[] {"strName", "strPhone", "strEmail", "strCardNo", "strAskQuestionType", "strContent"}) {
            sent.append(kept.get(k).getAsString()).append(' ');
        }
        assertEquals("王小明 0912345678 ming@example.com 2900000000011 02 點數何時到期？ ", sent.toString());
        for (String k : new String[] {"strfilefilestream", "Strfilefilestream2", "Strfilefilestream3"}) {
            // The pictures were PNG files, yet each image field must begin with /9j/, the Base64
            // form of a JPEG's opening bytes, so the screen re-encodes before sending.
            assertTrue(kept.get(k).getAsString().startsWith("/9j/"));
        }
    }

    /** The started activity's part: answers the screen's last request for a result. */
    static String text(View root, int id) {
        // Reads a field's shown text as a plain String so that lists of fields compare with
        // equals.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void answer(Activity screen, Intent data) {
        // Taking, not peeking, removes the pending start, so each call pairs with exactly one
        // earlier start-for-result. If none is pending, asked is null and the call fails.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The result is matched to the screen's request by the recorded intent, so the activity's
        // onActivityResult sees its own request code.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // Runs whatever onActivityResult posted before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a dialog that shows the text. */
    public static void click(View root, String text) {
        // Climbs from the matched text to the nearest ancestor with a click listener, such as a
        // row layout whose inner TextView has none. A missing text leaves v null and fails here.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    public static View find(View v, String text) {
        // Depth-first search in child order; the first TextView whose text equals the argument
        // wins, and null means no view in the subtree matched.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
