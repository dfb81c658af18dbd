package com.ixletia.eslite.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.ixletia.eslite.ConfigHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** /ad/splash once a day -> AdSplashActivity, whose tap opens the ad's link. */
@RunWith(RobolectricTestRunner.class)
public class AdSplashTest {

    @Test
    public void theDaysFirstHomeShowsTheServersAdOnce() {
        MainActivity main = StartTest.launch().get();
        StartTest.settle(() -> !ConfigHelper.getBannerNewsCategoryId(main).isEmpty());
        Intent toAd = StartTest.leaveGuide(main); // on the first run the ad comes after the guide
        assertEquals(AdSplashActivity.class.getName(), toAd.getComponent().getClassName());
        AdSplashActivity ad = TestApp.start(AdSplashActivity.class, toAd);
        ImageView image = ad.findViewById(R.id.ad_view);
        TestApp.waitFor(() -> StartTest.imageWidth(image) == 36); // the first published ad's image
        image.performClick();
        assertEquals("eslite://game", shadowOf(ad).getNextStartedActivity().getDataString());

        MainActivity again = StartTest.launch().get(); // started again the same day
        StartTest.settle(() -> true);
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
