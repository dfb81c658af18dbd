/*
 * Tests the bookstore detail screen for S001 and the no-data state for S004. The first test checks
 * the store texts and floor-grouped brands shown in the window, then the map screen and the geo
 * link its toolbar end text starts. It ends with a brand row leading to BrandActivity. open builds
 * the intent a store pick sends and is shared with GourmetStoreDetailActivityTest, which starts
 * the gourmet and wine screens the same way.
 */
package com.ixletia.eslite.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** A bookstore's floors and brands (wdsGetStoreFloorBrandJSON), its map and a brand (wdsGetBrandDetailJSON). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StoreDetailActivityTest {
    /** Opens a store screen with the intent StoreActivity builds for a picked store. */
    static <T extends Activity> T open(Class<T> type, String storeId) {
        // Runs before every start, so each opened screen gets the same service setup.
        TestApp.bindServices();
        return TestApp.start(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(StoreActivity.KEY_STORE_TO_DETAIL_STORE_STORE_ID, storeId));
    }

    @Test
    public void floorsBrandsMapAndBrand() {
        StoreDetailActivity detail = open(StoreDetailActivity.class, "S001");
        TestApp.waitFor(() -> detail.findViewById(R.id.list_store_detail).getVisibility() == View.VISIBLE);
        List<String> shown = TestApp.texts(detail.getWindow().getDecorView());
        // subList(1, ...) drops the first text in the window. The rest runs name, address, phone,
        // two-line hours and description, then each floor label followed by its brands: "B1 美食"
        // with two brands and "3F 書店" with one.
        assertEquals(Arrays.asList("信義店", "台北市信義區松高路 11 號", "02-87893388", "週日至週四 11:00-22:00\n週五、週六 11:00-23:00",
                "六層樓的閱讀與生活空間，書店位於三樓。", "B1 美食", "森林咖啡", "麵包工坊", "3F 書店", "書店"), shown.subList(1, shown.size()));

        detail.findViewById(R.id.iv_map).performClick();
        StoreMapActivity map = TestApp.next(detail);
        // endsWith leaves the host of the map image URI unfixed.
        assertTrue(map.getIntent().getStringExtra(StoreMapActivity.KEY_URI).endsWith("/images/map_1.png"));
        map.getToolBarEndText().performClick();
        // The query is the store address followed by a period, with the 0,0 coordinates left as
        // placeholders for the search.
        assertEquals("geo:0,0?q=台北市信義區松高路 11 號.", shadowOf(map).getNextStartedActivity().getData().toString());

        ListView list = detail.findViewById(R.id.list_store_detail);
        shadowOf(list).performItemClick(2); // the header is row 0
        BrandActivity brand = TestApp.next(detail);
        TestApp.waitFor(() -> brand.findViewById(R.id.sv_brand).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("麵包工坊", "天然酵母麵包，每日現烤。"), TestApp.texts(brand.findViewById(R.id.sv_brand)));
        // tv_no_data stays GONE when the brand's detail loaded.
        assertEquals(View.GONE, brand.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void storeWithoutDetailShowsNoData() {
        StoreDetailActivity detail = open(StoreDetailActivity.class, "S004");
        TestApp.waitFor(() -> detail.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        // The list counts as not shown once it or any ancestor is hidden.
        assertFalse(detail.findViewById(R.id.list_store_detail).isShown());
        assertEquals("No details for this store.", TestApp.texts(detail.getWindow().getDecorView()).get(1));
    }
}
