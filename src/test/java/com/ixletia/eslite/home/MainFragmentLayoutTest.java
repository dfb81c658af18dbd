/*
 * Inflates the home page layout with the app theme and checks that each id bound by
 * MainFragment$$ViewInjector resolves to a view of the class that is cast to.
 */
package com.ixletia.eslite.home;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page layout holds every view MainFragment$$ViewInjector binds, of the type it casts to. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentLayoutTest {

    @Test
    public void homeLayoutHoldsTheViewsTheInjectorBinds() {
        // Wrapping the application in AppTheme lets themed attributes in the layout resolve during
        // inflation. A null parent is enough because only the view tree is inspected.
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.fragment_main, null);
        // Each pair holds a view id and the class it must be an instance of.
        Object[][] bound = {
                {R.id.ad_container, View.class}, {R.id.indicator, UnderlinePageIndicator.class},
                {R.id.viewpager, ViewPager.class}, {R.id.game_info, TextView.class}, {R.id.view_1, View.class},
                {R.id.view_2, View.class}, {R.id.view_point, TextView.class}, {R.id.view_ticket, TextView.class},
                {R.id.shopping_record, TextView.class}, {R.id.store_info, View.class}, {R.id.find_book, View.class},
                {R.id.collect_activity, View.class}, {R.id.online_dm, View.class}, {R.id.view_b_point, View.class},
                {R.id.view_b_ticket, View.class}};
        for (Object[] b : bound) {
            View v = root.findViewById((Integer) b[0]);
            // The failure message is the id's resource name. isInstance is false for null, so a
            // missing id fails just as a wrong type does.
            assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceEntryName((Integer) b[0]),
                    ((Class<?>) b[1]).isInstance(v));
        }
    }
}
