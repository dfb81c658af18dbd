/*
 * Follows a single DM through download, browsing, zoom and delete, using DMGridActivityTest's
 * helpers for the home screen, DM screen, grids and folders. Activity results move by hand: the
 * viewer's result goes to BrowseDMActivity and the delete result goes to DMGridActivity. A pause
 * and resume of the DM screen then shows the refreshed grids.
 */
package com.ixletia.eslite.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.common.ImageViewListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

/** A downloaded DM's pages in the cover flow and thumbnails, the zooming viewer, and delete. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDMActivityTest {
    @Test
    public void browseZoomAndDelete() {
        ActivityController<DMGridActivity> controller = DMGridActivityTest.open(DMGridActivityTest.home("A123456789", "abc12345"), 0);
        DMGridActivity dm = controller.get();
        GridView online = DMGridActivityTest.grid(dm, 0);
        View cover = online.getChildAt(0).findViewById(R.id.iv_picture);
        cover.performClick();
        // The download button hides once the first catalogue has been fetched; the second wait
        // sees it on the downloaded page too.
        TestApp.waitFor(() -> online.getChildAt(0).findViewById(R.id.iv_btn).getVisibility() == View.INVISIBLE);
        TestApp.waitFor(() -> TestApp.texts(DMGridActivityTest.grid(dm, 1)).contains("年度號")); // kept (D/I)
        // The same cover now opens the downloaded DM instead of starting another download.
        cover.performClick(); // downloaded: opens it
        BrowseDMActivity browse = TestApp.next(dm);
        TextView pageNumber = browse.findViewById(R.id.tv_dm_page_number);
        TestApp.waitFor(() -> pageNumber.getText().length() > 0);
        // Three downloaded pages give a counter of 1 / 3 and footer labels 1 to 3.
        assertEquals(Arrays.asList("年度選書", "1 / 3"), Arrays.asList(TestApp.texts(browse.findViewById(R.id.tv_dm_title)).get(0), pageNumber.getText().toString()));
        assertEquals(Arrays.asList("1", "2", "3"), TestApp.texts(browse.findViewById(R.id.gallery_footer)));

        // a tap on the shown page opens the viewer; a double tap zooms, and the page left on comes back
        Gallery flow = browse.findViewById(R.id.cf_dm);
        // A tap on the centred page, position 0, opens the full-screen viewer.
        flow.performItemClick(flow.getSelectedView(), 0, 0);
        ImageViewListActivity viewer = TestApp.next(browse);
        ViewPager pager = viewer.findViewById(R.id.photo_pager);
        assertEquals(3, pager.getAdapter().getCount());
        long t = SystemClock.uptimeMillis();
        // Four events 50 ms apart at the same point alternate down and up: down at t, up at t+50,
        // down at t+100, up at t+150. That makes two taps, which the viewer reads as a double tap.
        for (int i = 0; i < 4; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 100, 100, 0));
        }
        // Advancing 400 ms lets the gesture timing settle and any posted zoom step run before the
        // scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The first page's image must be at scale 2 exactly, since the tolerance is zero.
        assertEquals(2f, pager.findViewWithTag("img0").getScaleX(), 0f);
        pager.setCurrentItem(2);
        viewer.finish();
        // The viewer's result carries the page it was left on. Index 2 is the third page, so the
        // counter must show 3 / 3.
        shadowOf(browse).receiveResult(viewer.getIntent(), Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        TestApp.waitFor(() -> pageNumber.getText().toString().equals("3 / 3"));

        shadowOf(browse).clickMenuItem(R.id.option_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete removes the DM's folder; the extra 200 ms lets the screen finish
        // after that.
        TestApp.waitFor(() -> !DMGridActivityTest.folder(dm, "D2612").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(browse.isFinishing());
        assertEquals(BrowseDMActivity.RESULT_DELETE, shadowOf(browse).getResultCode());
        // The result reports the delete and the DM's id, so the grid screen knows which entry to
        // drop.
        assertEquals("D2612", shadowOf(browse).getResultIntent().getStringExtra(BrowseDMActivity.KEY_DELETE_DM_ID));

        // back on the DM screen: downloadable again online, and no longer among the downloaded
        shadowOf(dm).receiveResult(browse.getIntent(), shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());
        // Pausing and resuming makes the DM screen refresh both pages from the forwarded result.
        controller.pause().resume();
        TestApp.waitFor(() -> online.getChildAt(0).findViewById(R.id.iv_btn).getVisibility() == View.VISIBLE);
        // Pager child 1 is the downloaded page, which no longer lists the deleted catalogue.
        View kept = ((ViewPager) dm.findViewById(R.id.dm_pager)).getChildAt(1);
        assertFalse(TestApp.texts(kept).contains("年度號"));
    }
}
