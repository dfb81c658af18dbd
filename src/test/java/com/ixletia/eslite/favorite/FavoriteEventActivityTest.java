/*
 * Checks the kept-events list against the server. The first test, logged in, keeps three events
 * from their detail screens and then empties the collection file, so the list can only be refilled
 * by sync. It checks that an ended event does not open, an open one opens without its keep button,
 * delete removes one row, and clear all leaves the empty view. The second test uses a stale member
 * id whose sync the server refuses, and expects the collection file kept as it was. settle() waits
 * for the app's pooled requests, and row() finds a laid-out row by its text.
 */
package com.ixletia.eslite.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.event.Event;
import com.ixletia.eslite.event.EventDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class FavoriteEventActivityTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the looper until the app's pooled requests (keep, sync, delete) have been answered. */
    private static void settle() {
        // The shared AsyncTask pool is cast to ThreadPoolExecutor to read its active count, and 0
        // means no keep, sync or delete request is still running.
        TestApp.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    private static FavoriteEventActivity open() {
        // Settling lets the sync on opening finish before the list is read.
        FavoriteEventActivity fav = TestApp.start(FavoriteEventActivity.class, new Intent(app(), FavoriteEventActivity.class));
        settle();
        return fav;
    }

    private static View row(FavoriteEventActivity fav, String title) {
        ListView list = fav.findViewById(R.id.collection_list);
        // Only rows currently laid out are searched, and null means no visible row shows that
        // title.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        return null;
    }

    /** Events kept on the server come back by sync; an open one opens, an ended one does not; delete drops one, clear all the rest. */
    @Test
    public void syncOpenAndDeleteKeptEvents() {
        TestApp.login("A123456789", "abc12345");
        for (String link : new String[] {"strAction_ID=A0202&strClass=02", "strAction_ID=A0190&strClass=01", "strAction_ID=A0101&strClass=01"}) {
            EventDetailActivity detail = TestApp.start(EventDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("eslite://event?" + link)));
            // The keep button is tapped only once the top button group is shown.
            TestApp.waitFor(() -> detail.findViewById(R.id.top_btn_group).getVisibility() == View.VISIBLE);
            detail.findViewById(R.id.archive_btn).performClick();
        }
        // The keep requests must reach the server before the file is cleared.
        settle();
        // An empty collection file leaves the server as the only source for the list below.
        Utility.saveArrayListToDisk(app(), EventDetailActivity.FILE_NAME_COLLECTION, new ArrayList<Event>());

        FavoriteEventActivity fav = open();
        ListView list = fav.findViewById(R.id.collection_list);
        View ended = row(fav, "講座：春日選書（已結束）");
        // getPositionForView turns the row view into its adapter position for the click.
        list.performItemClick(ended, list.getPositionForView(ended), 0);
        // Tapping the ended event starts no screen.
        assertNull(shadowOf(fav).getNextStartedActivity());
        View open = row(fav, "展覽：老台中街景");
        list.performItemClick(open, list.getPositionForView(open), 0);
        EventDetailActivity detail = TestApp.next(fav);
        TestApp.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("展覽：老台中街景", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Opened from the kept list, the detail hides its keep button.
        assertEquals(View.GONE, detail.findViewById(R.id.archive_btn).getVisibility());

        open.findViewById(R.id.btn_delete).performClick();
        // Confirms the delete in the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row folds away
        settle();
        // Clearing the file again makes the reopened list show what the server still holds.
        Utility.saveArrayListToDisk(app(), EventDetailActivity.FILE_NAME_COLLECTION, new ArrayList<Event>());
        FavoriteEventActivity again = open();
        assertNull(row(again, "展覽：老台中街景"));
        assertTrue(row(again, "講座：春日選書（已結束）") != null);

        // The toolbar's end text asks to clear all kept events, and its dialog is confirmed below.
        again.getToolBarEndText().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A freshly opened list shows the empty-collection view.
        assertEquals(View.VISIBLE, open().findViewById(R.id.tv_no_collection).getVisibility());
    }

    /** A sync the server refuses (RC -1: a stale member id) leaves the kept events as they are. */
    @Test
    public void refusedSyncKeepsTheDiskCollection() {
        TestApp.bindServices();
        AppHelper.setLogin(app());
        // A stale member id makes the server refuse the sync with RC -1.
        AppHelper.setGUID(app(), "stale-guid");
        Event kept = new Event();
        kept.Action_ID = "A0101";
        kept.Class = "01";
        kept.Main_Title = "月講座：城市與散步";
        kept.End_Date = "20271231";
        ArrayList<Event> disk = new ArrayList<>();
        disk.add(kept);
        Utility.saveArrayListToDisk(app(), EventDetailActivity.FILE_NAME_COLLECTION, disk);

        FavoriteEventActivity fav = open();
        assertTrue(row(fav, "月講座：城市與散步") != null);
        // After the refusal the file still holds its one event.
        assertEquals(1, Utility.readArraylistFromDisk(app(), EventDetailActivity.FILE_NAME_COLLECTION).size());
    }
}
