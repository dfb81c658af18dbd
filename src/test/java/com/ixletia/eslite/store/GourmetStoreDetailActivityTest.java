/*
 * Drives the gourmet and wine store detail screens, each opened through
 * StoreDetailActivityTest.open with a store id. It checks the texts shown, the photo count, which
 * row clicks start an activity, and the no-data state. Before reading a screen, each check waits
 * until its store section, or its no-data text, becomes visible. The class runs with a 1200dp-tall
 * screen configuration.
 */
package com.ixletia.eslite.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A restaurant (wdsGetGourmetDetailJSON) and a wine cellar (wdsGetWineDetailJSON), and a store with no detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GourmetStoreDetailActivityTest {
    @Test
    public void restaurantAndWineCellar() {
        GourmetStoreDetailActivity gourmet = StoreDetailActivityTest.open(GourmetStoreDetailActivity.class, "G001");
        TestApp.waitFor(() -> gourmet.findViewById(R.id.ll_store).getVisibility() == View.VISIBLE);
        // The expected order is name, address, phone and hours, then the three row labels of a
        // restaurant.
        assertEquals(Arrays.asList("信義森林餐廳", "台北市信義區松高路 11 號 B1", "02-87891111", "11:00-21:30", "Menu", "Staff", "Website"),
                TestApp.texts(gourmet.findViewById(R.id.ll_store)));
        assertEquals(View.GONE, gourmet.findViewById(R.id.tv_no_data).getVisibility());
        // G001 is expected to give the photo pager two pages.
        assertEquals(2, ((ViewPager) gourmet.findViewById(R.id.photoPager)).getAdapter().getCount());
        gourmet.findViewById(R.id.vg_menu).performClick();
        // Only the path is compared, so the scheme and host of the started URI are not fixed by
        // this test.
        assertEquals("/web/G001/menu", shadowOf(gourmet).getNextStartedActivity().getData().getPath());
        // G002 has no staff page, so its Staff row opens nothing.
        GourmetStoreDetailActivity noStaff = StoreDetailActivityTest.open(GourmetStoreDetailActivity.class, "G002");
        TestApp.waitFor(() -> noStaff.findViewById(R.id.ll_store).getVisibility() == View.VISIBLE);
        noStaff.findViewById(R.id.vg_staff).performClick();
        // Null means the click recorded no started activity at all.
        assertNull(shadowOf(noStaff).getNextStartedActivity());

        WineStoreDetailActivity wine = StoreDetailActivityTest.open(WineStoreDetailActivity.class, "W001");
        TestApp.waitFor(() -> wine.findViewById(R.id.ll_store).getVisibility() == View.VISIBLE);
        // A wine cellar's rows read Winery and Brands where a restaurant's read Menu and Staff.
        assertEquals(Arrays.asList("信義酒窖", "台北市信義區松高路 11 號 B2", "02-87892222", "12:00-22:00", "Winery", "Brands", "Website"),
                TestApp.texts(wine.findViewById(R.id.ll_store)));
        wine.findViewById(R.id.vg_winery).performClick();
        assertEquals("/web/W001/winery", shadowOf(wine).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void storeWithoutDetailShowsNoData() {
        // Both screen types are opened with the same id S004, which is expected to have no detail
        // for either kind.
        for (Class<? extends Activity> type : Arrays.asList(GourmetStoreDetailActivity.class, WineStoreDetailActivity.class)) {
            Activity a = StoreDetailActivityTest.open(type, "S004");
            TestApp.waitFor(() -> a.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
            // isShown is false when ll_store or any of its ancestors is not visible.
            assertFalse(a.findViewById(R.id.ll_store).isShown());
            // Index 1 skips the first text found in the window's view tree.
            assertEquals("No details for this store.", TestApp.texts(a.getWindow().getDecorView()).get(1));
        }
    }
}
