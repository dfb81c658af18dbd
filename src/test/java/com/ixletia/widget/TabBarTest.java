/*
 * Checks that the widget libraries' R classes carry the same ids as the app's R, and that the
 * shared id resolves to the app's "Done". It also checks how TabBar reports tab checks to its
 * listener.
 */
package com.ixletia.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

    @Test
    public void pinnedWidgetIdsAgreeWithTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Equal ids mean a resource looked up through a library's R class reaches the app's own
        // entry.
        assertEquals(com.ixletia.eslite.R.string.done, com.ixletia.widget.adapterlinearlayout.R.string.done);
        assertEquals(com.ixletia.eslite.R.attr.indicatorColor, com.ixletia.widget.barview.R.attr.indicatorColor);
        assertEquals("Done", context.getString(com.ixletia.widget.adapterlinearlayout.R.string.done));
    }

    @Test
    public void checkingATabReportsItsTagAndIndexOnce() {
        TabBar bar = new TabBar(RuntimeEnvironment.getApplication());
        final List<String> seen = new ArrayList<>();
        bar.setOnTabChangedListener(new TabBar.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tag, int index) {
                seen.add(tag + ":" + index);
            }
        });
        bar.setTabs(Arrays.asList(new TabBar.TabData("A", "a"), new TabBar.TabData("B", "b")));
        bar.setChecked(1, false);
        bar.setChecked(0, true);
        // From setTabs on, the listener is expected to get exactly two reports, both for tag "a"
        // at index 0, and none naming "b".
        assertEquals(Arrays.asList("a:0", "a:0"), seen);
        assertEquals("a", bar.getCurrentTag());
    }
}
