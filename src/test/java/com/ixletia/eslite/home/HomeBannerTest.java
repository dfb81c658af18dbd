/*
 * Checks the home banner loaded from the news search. While logged out, its game and coupon links
 * show a login prompt and start no activity.
 */
package com.ixletia.eslite.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.ixletia.eslite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home banner from /news/search; its game and coupon links ask a logged-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

    /**
     * Sends a down and an up at the same point, 50 ms apart. The ViewPager handles this as a tap
     * on the current page, not as a swipe.
     */
    static void tap(ViewPager banner) {
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void bannerShowsTheHomeNewsAndItsLinksAskForLogin() {
        MainActivity main = StartTest.launch().get();
        ViewPager banner = main.findViewById(R.id.viewpager);
        // the published news of the config's home banner category, with their images (64 px wide)
        StartTest.settle(() -> banner.getAdapter() != null && banner.getChildCount() > 0
                && StartTest.imageWidth(banner.getChildAt(0).findViewById(R.id.image)) == 64);
        // Three published news items are expected in the banner.
        assertEquals(3, banner.getAdapter().getCount());
        // The guide is dismissed before tapping so that it does not cover the banner.
        StartTest.leaveGuide(main);

        tap(banner); // eslite://game
        assertEquals(main.getString(R.string.game_login_hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The second page holds the coupon link.
        banner.setCurrentItem(1);
        tap(banner); // eslite://mycoupon
        assertEquals(main.getString(R.string.mycoupon_login_hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Neither link may start an activity while logged out; only the prompts appear.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
