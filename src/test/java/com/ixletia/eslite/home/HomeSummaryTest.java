package com.ixletia.eslite.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.membernew.MemberNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A4: logged in from the home screen, home shows the card's points and coupons (GetCardInfoSummary). */
@RunWith(RobolectricTestRunner.class)
public class HomeSummaryTest {

    @Test
    public void loginFromHomeOpensTheMemberCentreAndHomeShowsPointsAndCoupons() {
        ActivityController<MainActivity> home = StartTest.launch();
        MainActivity main = home.get();
        ViewPager banner = main.findViewById(R.id.viewpager);
        StartTest.settle(() -> banner.getAdapter() != null);
        StartTest.leaveGuide(main);
        Intent opened = StartTest.loginFromHome(home, "A123456789", "abc12345");
        assertEquals(MemberNewActivity.class.getName(), opened.getComponent().getClassName());

        home.restart().resume(); // back on the home screen
        TextView points = main.findViewById(R.id.view_point);
        TestApp.waitFor(() -> points.getText().length() > 0);
        assertEquals("1520", points.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.view_ticket)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.view_2).getVisibility());
        // logged in, the banner's game link opens the game
        HomeBannerTest.tap(banner);
        assertEquals("eslite://game", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
