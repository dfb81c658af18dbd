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
import java.util.Arrays;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Logged in from the home screen, home shows the card's points and coupons (GetCardInfoSummary). */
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
        MemberNewActivity centre = TestApp.start(MemberNewActivity.class, opened);

        home.restart().resume(); // back on the home screen
        TextView points = main.findViewById(R.id.view_point);
        TextView coupons = main.findViewById(R.id.view_ticket);
        TestApp.waitFor(() -> points.getText().length() > 0 && coupons.getText().length() > 0);
        // the same card summary the member centre shows (other tests may move member A's points)
        TestApp.waitFor(() -> TestApp.texts(centre.getWindow().getDecorView()).containsAll(Arrays.asList(
                points.getText() + " " + main.getString(R.string.g_member_point),
                coupons.getText() + " " + main.getString(R.string.g_member_afew))));
        assertEquals(View.GONE, main.findViewById(R.id.view_2).getVisibility());
        // logged in, the banner's game link opens the game
        HomeBannerTest.tap(banner);
        assertEquals("eslite://game", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
