/*
 * Walks from the home screen's store button to StoreActivity and checks the three region labels.
 * It then opens the north region's store dialog and reads its rows. Finally it checks that picking
 * a bookstore, a restaurant or a wine cellar row starts the matching detail activity, carrying
 * that store's id. Class headings sit in the same list between the stores, so the picked indexes
 * count them too.
 */
package com.ixletia.eslite.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen's store button, the regions from wdsGetAreaStore2JSON and the class-grouped store list. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    @Test
    public void regionListsStoresByClassAndOpensTheClassScreen() {
        TestApp.bindServices();
        MainActivity main = TestApp.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.store_info).performClick();
        StoreActivity store = TestApp.next(main);
        // tv_s is the last of the three region labels, so waiting for its text means the regions
        // have been filled in.
        TestApp.waitFor(() -> ((TextView) store.findViewById(R.id.tv_s)).getText().length() > 0);
        assertEquals(Arrays.asList("北區", "中區", "南區"), Arrays.asList(text(store, R.id.tv_n), text(store, R.id.tv_m), text(store, R.id.tv_s)));

        store.findViewById(R.id.iv_n_btn).performClick();
        // The dialog opened by the click is taken as the latest alert dialog shown.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((StoreListAdapter) list.getAdapter()).getItem(i).storeName);
        }
        // Headings sit at indexes 0, 4 and 6 and stores at 1, 2, 3, 5 and 7. That is why the picks
        // below use 1, 5 and 7.
        assertEquals(Arrays.asList("書店", "信義店", "敦南店", "西門店", "美食", "信義森林餐廳", "酒窖", "信義酒窖"), rows);

        // a bookstore, a restaurant and a wine cellar each open their own detail screen
        Object[][] picks = {{1, StoreDetailActivity.class, "S001"}, {5, GourmetStoreDetailActivity.class, "G001"},
                {7, WineStoreDetailActivity.class, "W001"}};
        for (Object[] pick : picks) {
            // The first pick uses the dialog that is already open. Each later pick reopens it
            // through the region label tv_n and reads the new dialog's list.
            if (pick != picks[0]) {
                store.findViewById(R.id.tv_n).performClick();
                list = ShadowAlertDialog.getLatestAlertDialog().getListView();
            }
            shadowOf(list).performItemClick((Integer) pick[0]);
            // Advancing the main looper by 200ms lets any work the click posted with a delay run
            // before the started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(store).getNextStartedActivity();
            assertEquals(((Class<?>) pick[1]).getName(), next.getComponent().getClassName());
            // The id travels under the same extra key that open() in StoreDetailActivityTest uses.
            assertEquals(pick[2], next.getStringExtra(StoreActivity.KEY_STORE_TO_DETAIL_STORE_STORE_ID));
        }
    }

    /**
     * Reads a TextView's current text as a plain String.
     */
    private static String text(StoreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
