/*
 * Drives the fan-page feed served from seed-feeds.json. The first test filters to two sources,
 * loads a second page by showing the waiting row, and opens a post's detail. On return it checks
 * the post's like count, then opens the like and share fragments on that post. The second test
 * opens the filter screen with all three sources checked, unchecks one, and checks the saved
 * filter, the refresh result and the reloaded feed. authors() reads the author of each post row
 * through the adapter.
 */
package com.ixletia.eslite.fans;

import static com.ixletia.eslite.CouponGameSteps.returnResult;
import static com.ixletia.eslite.CouponGameSteps.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The fan-page feed of seed-feeds.json: 8 posts of 3 sources, 5 a page. */
@RunWith(RobolectricTestRunner.class)
public class FanNewsTest {
    /**
     * The application serves as the context for preferences and for the feed intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedWithFilterPagesAndDetail() {
        // The filter is a comma-separated list of source links; two of the three sources are kept.
        AppHelper.setFilterList(app, "https://fb.example/bookstore,https://fb.example/bookcafe");
        TestApp.bindServices();
        FanNewsFeedActivity feed = TestApp.start(FanNewsFeedActivity.class, new Intent(app, FanNewsFeedActivity.class));
        ListView list = ((PullToRefreshListView) feed.findViewById(R.id.list)).getRefreshableView();
        // Five authors is one full page.
        TestApp.waitFor(() -> authors(list).size() == 5);
        // Showing the waiting row after the last post asks for the next page (meta.next).
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the waiting row, and showing it asks for the next page.
        list.setSelection(adapter.getCount() - 1);
        TestApp.waitFor(() -> authors(list).size() == 6);
        assertEquals(List.of("書店粉絲團", "書店咖啡館", "書店粉絲團", "書店咖啡館", "書店粉絲團", "書店粉絲團"), authors(list));

        // Adapter position 3 is the third post, because position 0 is the header; its author is
        // 書店粉絲團.
        list.performItemClick(adapter.getView(3, null, list), 3, 3);
        FanNewsFeedDetailActivity detail = started(feed, FanNewsFeedDetailActivity.class);
        assertEquals("書店粉絲團", TestApp.texts(detail.findViewById(R.id.tv_author_name)).get(0));
        assertEquals("本週新書推薦：城市散步地圖。", TestApp.texts(detail.findViewById(R.id.tv_message)).get(0));
        detail.onBackPressed();
        returnResult(detail, feed);
        // The row is bound again through getView, so the like count it shows is read fresh after
        // the detail returns.
        assertEquals("88", TestApp.texts(adapter.getView(3, null, list).findViewById(R.id.tv_value_like)).get(0));
        // Like and share open the Facebook SDK's dialogs, which go no further here (this host has
        // no Google advertising-id service for the SDK to bind).
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        adapter.getView(3, null, list).findViewById(R.id.btn_like).performClick();
        TestApp.waitFor(() -> feed.getSupportFragmentManager().findFragmentByTag("tag") instanceof FBLikeFragment);
        // The like button targets the post from the start, before any tap.
        View like = feed.getSupportFragmentManager().findFragmentByTag("tag").getView().findViewById(R.id.shareButton);
        // objectId is private to the like button, so it is read by reflection.
        assertEquals("https://fb.example/bookstore/posts/104", ReflectionHelpers.getField(like, "objectId"));
        ((FBLikeFragment) feed.getSupportFragmentManager().findFragmentByTag("tag")).dismiss();
        adapter.getView(3, null, list).findViewById(R.id.btn_share).performClick();
        TestApp.waitFor(() -> feed.getSupportFragmentManager().findFragmentByTag("tag") instanceof FBShareFragment);
    }

    @Test
    public void filterScreenKeepsTheChosenSources() {
        TestApp.bindServices();
        FanNewsFeedActivity feed = TestApp.start(FanNewsFeedActivity.class, new Intent(app, FanNewsFeedActivity.class));
        ListView list = ((PullToRefreshListView) feed.findViewById(R.id.list)).getRefreshableView();
        TestApp.waitFor(() -> authors(list).size() == 5);
        feed.getToolBarEndText().performClick();
        FanNewsFeedFilterActivity filter = started(feed, FanNewsFeedFilterActivity.class);
        ListView sources = filter.findViewById(R.id.list_mc);
        TestApp.waitFor(() -> sources.getAdapter() != null);
        // No filter is set in this test, so all three sources start checked.
        assertEquals(3, sources.getCheckedItemCount());
        // Position 2 unchecks the third source.
        sources.performItemClick(null, 2, 2);
        filter.onBackPressed();
        // Leaving the screen saves the sources still checked.
        assertEquals("https://fb.example/bookstore,https://fb.example/bookcafe", AppHelper.getFilterList(app));
        assertEquals(FanNewsFeedActivity.RC_REFRESH, shadowOf(filter).getResultCode());
        returnResult(filter, feed);
        // The reload drops the unchecked source's posts while still filling one page.
        TestApp.waitFor(() -> authors(list).size() == 5 && !authors(list).contains("台中店"));
    }

    /** The author of each post row the feed shows, bound by its adapter (header and waiting row left out). */
    private static List<String> authors(ListView list) {
        List<String> authors = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Index 0 (header) and the last index (waiting row) are skipped; a null adapter yields an
        // empty list, so a waitFor can poll before the adapter exists.
        for (int i = 1; adapter != null && i < adapter.getCount() - 1; i++) {
            authors.add(TestApp.texts(adapter.getView(i, null, list).findViewById(R.id.tv_author_name)).get(0));
        }
        return authors;
    }
}
