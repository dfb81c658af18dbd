/*
 * Fills in and sends the customer-service form reached from the more-info screen, using
 * CallServiceTest's helpers to click by text, hand back activity results and check dialog text. It
 * picks a question type through SelectActivity and attaches a picture from a content URI backed by
 * a stub image file. The form must refuse to send until the terms box is checked. It then parses
 * the request the stub server kept to check the sent fields. The DrawingWebView shadow from
 * CallServiceTest is installed for the screen's WebView.
 */
package com.ixletia.eslite.other;

import static com.ixletia.eslite.callservice.CallServiceTest.answer;
import static com.ixletia.eslite.callservice.CallServiceTest.click;
import static com.ixletia.eslite.callservice.CallServiceTest.dialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.callservice.CallServiceTest;
import com.ixletia.eslite.home.MainActivity;
import com.ixletia.eslite.membernew.SelectActivity;
import com.ixletia.stubserver.MemberSoap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallServiceTest.DrawingWebView.class)
public class ServiceActivityTest {
    @Test
    public void serviceFormFromMoreInfoSends() throws Exception {
        MainActivity home = TestApp.launch();
        // The more-info screen is opened only once the code table has been loaded.
        TestApp.waitFor(() -> CodeInfoHelper.checkCodeTable(home));
        home.findViewById(R.id.btn_more).performClick();
        Activity more = TestApp.next(home);
        click(more.getWindow().getDecorView(), more.getString(R.string.moreinfo_share_call));
        ServiceActivity screen = TestApp.next(more);
        View root = screen.getWindow().getDecorView();
        // The form is filled only after the WebView has had its content loaded.
        TestApp.waitFor(() -> shadowOf((WebView) root.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);

        screen.name.getEditText().setText("陳大文");
        screen.email.getEditText().setText("tai@example.com");
        screen.type.getLayout().performClick();
        // SelectActivity is started with the exact intent the type row asked for, so its result
        // can go back to the form.
        SelectActivity select = TestApp.start(SelectActivity.class, shadowOf(screen).peekNextStartedActivityForResult().intent);
        ListView choices = select.findViewById(R.id.lv_select);
        // The choice at index 4 is the one that must be sent as strAskQuestionType "05".
        choices.performItemClick(choices.getChildAt(4), 4, 4);
        answer(screen, shadowOf(select).getResultIntent());
        ((TextView) root.findViewById(R.id.edt_problem)).setText("APP 無法登入");
        root.findViewById(R.id.btn_img).performClick();
        // Choosing the option for an existing picture makes the screen expect an image URI as its
        // result.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.img_chooose_old));
        Uri picture = Uri.parse("content://media/external/images/media/9");
        // Registering the stream makes the content URI resolve to the stub PNG when the screen
        // opens it.
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new FileInputStream("stubs/server/images/event_1.png"));
        answer(screen, new Intent().setData(picture));

        root.findViewById(R.id.btn_ok).performClick();
        // Sending before the terms box is checked must show the g_check prompt naming the terms.
        assertTrue(dialogShows(screen.getString(R.string.g_check, screen.getString(R.string.contact_terms))));
        click(root, screen.getString(R.string.contact_terms));
        // Tapping the terms text must open a screen whose "data" extra holds the 個人資料蒐集告知 notice.
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("data").contains("個人資料蒐集告知"));
        root.findViewById(R.id.btnCheck).performClick();
        // With the box checked, sending goes through and shows the thanks dialog.
        root.findViewById(R.id.btn_ok).performClick();
        TestApp.waitFor(() -> dialogShows("感謝您的來信，客服人員將儘速與您聯繫"));
        // The request body the stub server kept is parsed as JSON to read back each sent field.
        JsonObject kept = JsonParser.parseString(MemberSoap.lastServiceRequest()).getAsJsonObject();
        assertEquals("陳大文 tai@example.com 05 APP 無法登入", kept.get("strName").getAsString() + " " + kept.get("strEmail").getAsString()
                + " " + kept.get("strAskQuestionType").getAsString() + " " + kept.get("strContent").getAsString());
        // The attached picture must be sent in strfilefilestream, beginning with "/9j/".
        assertTrue(kept.get("strfilefilestream").getAsString().startsWith("/9j/"));
    }

}
