/*
 * Walks from the home screen into the event list at a fixed 360x640dp screen. It checks the four
 * class tabs, the first page of 20 events, and that showing the waiting row loads the next page.
 * It then checks that the fourth tab, class 04, leaves only the footer.
 */
package com.ixletia.eslite.event;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventActivityTest {

    /** Home → events: class tabs, the first page of 20, the next page when the waiting row shows; class 04 is empty. */
    @Test
    public void homeOpensEventsPagedByClass() {
        TestApp.bindServices();
        MainActivity main = TestApp.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestApp.waitFor(() -> main.findViewById(R.id.collect_activity) != null);
        main.findViewById(R.id.collect_activity).performClick();
        EventActivity events = TestApp.next(main);
        ListView list = events.findViewById(R.id.listview);
        // More than one row means the first page has arrived, since the footer is there from the
        // start.
        TestApp.waitFor(() -> list.getAdapter().getCount() > 1);
        LinearLayout tabs = events.findViewById(R.id.ll_h_sv);
        assertEquals(4, tabs.getChildCount());
        assertEquals(22, list.getAdapter().getCount()); // 20 events, the waiting row, the footer
        assertEquals("月講座：城市與散步", TestApp.texts(list).get(0));
        // Position 20 is the waiting row after events 0 to 19; scrolling it into view asks for the
        // next page, which holds two events and ends the list without a new waiting row.
        list.setSelection(20);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 23); // 22 events and the footer

        // Tab index 3 is class 04, which has no events.
        TestApp.tap(tabs.getChildAt(3));
        // The progress dialog closing marks the end of the class 04 request.
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Only the footer is left.
        assertEquals(1, list.getAdapter().getCount());
    }
}
