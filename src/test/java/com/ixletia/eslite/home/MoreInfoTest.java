/*
 * Walks the More screen. Settings and share open their screens. The rights page loads member and
 * card-holder HTML from the server into a WebView, and the service screen links to the terms page.
 */
package com.ixletia.eslite.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TermsActivity;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.other.ServiceActivity;
import com.ixletia.eslite.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.Supplier;

/** More -> settings, share, service (its terms in TermsActivity), the rights pages (wdsContentJSON). */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoTest {

    /**
     * Returns the empty string when nothing has been loaded yet. The waits below then just keep
     * polling instead of failing on null.
     */
    static String shownHtml(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void moreOpensItsScreensAndTheRightsPagesFromTheServer() {
        MainActivity main = StartTest.launch().get();
        StartTest.leaveGuide(main);
        main.findViewById(R.id.btn_more).performClick();
        MoreInfoActivity more = TestApp.next(main);
        // the first visit suggests the settings; "later" closes the hint
        StartTest.shown(more.getString(R.string.first_time_open_more_info)).get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The list shows exactly these five entries, in this order.
        assertEquals(Arrays.asList(more.getString(R.string.moreinfo_h_more), more.getString(R.string.moreinfo_setting),
                more.getString(R.string.moreinfo_share), more.getString(R.string.moreinfo_share_call), more.getString(R.string.moreinfo_policy)),
                TestApp.texts(more.findViewById(R.id.recycler_view)));
        // Each call takes the next started intent off the queue, so each tap must be followed by
        // exactly one call.
        Supplier<Intent> next = () -> shadowOf(more).getNextStartedActivity();
        StartTest.tapText(more.findViewById(R.id.recycler_view), more.getString(R.string.moreinfo_setting));
        assertEquals(SettingActivity.class.getName(), next.get().getComponent().getClassName());
        StartTest.tapText(more.findViewById(R.id.recycler_view), more.getString(R.string.moreinfo_share));
        assertEquals(Intent.ACTION_CHOOSER, next.get().getAction());

        // The rights page opens on member rights. The card button swaps in the card-holder rights
        // HTML, which is why a second wait follows.
        StartTest.tapText(more.findViewById(R.id.recycler_view), more.getString(R.string.moreinfo_policy));
        WebViewActivity rights = TestApp.next(more);
        WebView web = rights.findViewById(R.id.webView);
        TestApp.waitFor(() -> shownHtml(web).contains("會員權益"));
        rights.findViewById(R.id.btn_card).performClick();
        TestApp.waitFor(() -> shownHtml(web).contains("卡友權益"));

        StartTest.tapText(more.findViewById(R.id.recycler_view), more.getString(R.string.moreinfo_share_call));
        ServiceActivity service = TestApp.next(more);
        // its contact page's spinner waits for the page to be drawn, which Robolectric's WebView never does
        TestApp.waitFor(() -> shownHtml(service.findViewById(R.id.webview)).length() > 0 && StartTest.spinners() == 1);
        StartTest.tapText(service.getWindow().getDecorView(), service.getString(R.string.contact_terms));
        TermsActivity terms = TestApp.next(service);
        // Unlike the rights page, the terms HTML is checked at once, with no wait.
        assertTrue(shownHtml(terms.findViewById(R.id.webView)).contains("個人資料蒐集告知"));
    }
}
