package com.ixletia.eslite.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.common.ZoomInZoomOutForDMActivity;
import com.ixletia.eslite.common.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    /**
     * tab is a child index of the tab strip and row a list position; the wait below expects three
     * events in that tab, so row must be 0 to 2.
     */
    private static EventDetailActivity openFromList(int tab, int row) {
        EventActivity events = TestApp.start(EventActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventActivity.class));
        ListView list = events.findViewById(R.id.listview);
        TestApp.waitFor(() -> list.getAdapter().getCount() > 1);
        ((LinearLayout) events.findViewById(R.id.ll_h_sv)).getChildAt(tab).performClick();
        TestApp.waitFor(() -> list.getAdapter().getCount() == 4); // class 02: three events and the footer
        // A null view is enough here, because only the position and id reach the list's item click
        // listener.
        list.performItemClick(null, row, 0);
        EventDetailActivity detail = TestApp.next(events);
        TestApp.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_title)).length() > 0);
        return detail;
    }

    /** A listed event: detail, keep (disk, reminder, server), share, zoom. */
    @Test
    public void keepShareAndZoomAListedEvent() throws Exception {
        TestApp.login("A123456789", "abc12345");
        EventDetailActivity detail = openFromList(1, 2);
        assertEquals("展覽：港都書店史", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        detail.findViewById(R.id.archive_btn).performClick();
        // The collection file read back from disk holds the kept event first.
        assertEquals("A0203", Utility.readArraylistFromDisk(detail, EventDetailActivity.FILE_NAME_COLLECTION).get(0).Action_ID);
        AlarmManager am = (AlarmManager) detail.getSystemService(Context.ALARM_SERVICE);
        // The reminder fires ten hours (36,000,000 ms) after the instant Utility.strToDate gives
        // for 20270104; the L keeps the sum in long arithmetic.
        assertEquals(Utility.strToDate("20270104").getTime() + 10 * 3600 * 1000L,
                shadowOf(am).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(detail.getString(R.string.archieve_dialog_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        detail.findViewById(R.id.share_btn).performClick();
        // The started intent wraps the real share intent in EXTRA_INTENT, as a chooser does, so
        // the link text is read from the inner one.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/web/event/A0203"));

        // Tapping the event picture opens the zoom screen on that image's URI.
        detail.findViewById(R.id.iv_star).performClick();
        ZoomInZoomOutForDMActivity zoom = TestApp.next(detail);
        assertTrue(zoom.getIntent().getStringExtra("key_uri").endsWith("/images/event_2.png"));
    }

    /** The link eslite://event opens the event with its pictures; a failed save shows only the fail toast. */
    @Test
    public void linkOpensEventAndFailedSaveSaysSo() throws Exception {
        TestApp.login("A123456789", "abc12345");
        // A directory at the collection file's path makes writing the file fail, which drives the
        // fail branch below.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), EventDetailActivity.FILE_NAME_COLLECTION).mkdirs();
        // An ACTION_VIEW intent carrying the link stands in for opening it from outside the app.
        EventDetailActivity detail = TestApp.start(EventDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("eslite://event?strAction_ID=A0201&strClass=02")));
        TestApp.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("展覽：冬季插畫展", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        ListView images = detail.findViewById(R.id.event_detail_lv);
        assertEquals(3, images.getAdapter().getCount()); // header and two pictures

        detail.findViewById(R.id.archive_btn).performClick();
        // The fail toast appears instead of the keep confirmation.
        assertEquals(detail.getString(R.string.msg_archive_event_fail), ShadowToast.getTextOfLatestToast());
        assertNotEquals(detail.getString(R.string.archieve_dialog_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
