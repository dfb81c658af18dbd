/*
 * Changes a logged-in member's settings from start to finish. It logs in through home and opens
 * settings from the more-info screen. There it sets the login-keep period to the fourth option,
 * turns off the push and error-report switches, and adds a push store and an interest. A fresh
 * settings screen must then read both choices back from the server. Child screens are started by
 * hand from the intents settings records, their results are delivered with receiveResult, and the
 * test waits for the screen's spinners after each server call.
 */
package com.ixletia.eslite.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.common.MultiChoiceListActivity;
import com.ixletia.eslite.common.ParseReceiver;
import com.ixletia.eslite.home.MainActivity;
import com.ixletia.eslite.home.MoreInfoActivity;
import com.ixletia.eslite.home.StartTest;
import com.ixletia.eslite.membernew.MemberNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

/** Settings of a logged-in member: login-keep period, switches, push stores and interests (wdsGet/UpdPushHobbyJSON). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void settingsChangeThePeriodSwitchesStoresAndInterests() {
        ActivityController<MainActivity> home = StartTest.launch();
        MainActivity main = home.get();
        // The guide is left first so the home screen's buttons can be used.
        StartTest.leaveGuide(main);
        // the member centre's first visit keeps the login for the first period
        MemberNewActivity centre = TestApp.start(MemberNewActivity.class, StartTest.loginFromHome(home, "A123456789", "abc12345"));
        // The test waits until the first centre visit has stored the login-keep setting.
        TestApp.waitFor(() -> AppHelper.containReserveLoginSetting(centre));
        // Restarting and resuming home brings it back to the front before btn_more is tapped.
        home.restart().resume();
        main.findViewById(R.id.btn_more).performClick();
        MoreInfoActivity more = TestApp.next(main);
        // The first more-info visit while logged in shows a dialog, and its positive button leads
        // on to settings.
        StartTest.shown(more.getString(R.string.first_time_open_more_info_login)).get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingActivity setting = TestApp.next(more);
        StartTest.waitForSpinners();

        String[] periods = setting.getResources().getStringArray(R.array.reserve_login_options);
        TextView keep = setting.findViewById(R.id.btn_login_expired_time);
        // The stored period starts at the first option of reserve_login_options.
        assertEquals(periods[0], keep.getText().toString());
        keep.performClick();
        // Item 3 must show periods[3] and move the login end date.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(periods[3], keep.getText().toString());
        long left = Long.parseLong(AppHelper.getLoginEDate(setting)) - System.currentTimeMillis();
        // The end date must be 23 to 24 hours from now, so the fourth option keeps the login for a
        // day counted from the moment it is chosen.
        assertTrue(left > 23 * 3600_000L && left <= 24 * 3600_000L);
        setting.findViewById(R.id.gcm_switch).performClick();
        setting.findViewById(R.id.report_error_switch).performClick();
        // One click on each switch must turn off both the push subscription and error reporting.
        assertFalse(ParseReceiver.isSubscribed(setting));
        assertFalse(Preferences.getAppReportErrorSwitch(setting));

        // push stores: the server's S001 comes checked; after a back-key cancel the area opens again (join 9)
        setting.findViewById(R.id.btn_information_store).performClick();
        Intent toStores = shadowOf(setting).getNextStartedActivity();
        // The stores screen receives the server's checked store, S001, in its intent.
        assertEquals("S001", toStores.getStringExtra(CheckStoreInformationActivity.CHECKED_STORE));
        CheckStoreInformationActivity stores = TestApp.start(CheckStoreInformationActivity.class, toStores);
        TextView north = stores.findViewById(R.id.tv_n);
        assertEquals("北區", north.getText().toString());
        north.performClick();
        // The area dialog is cancelled with the back key, and a second tap on 北區 must open it
        // again.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        north.performClick();
        AlertDialog area = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(area.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = area.getListView();
        // The first row is the 書店 heading, followed by the three stores, so row 2 is 敦南店.
        assertEquals(Arrays.asList("書店", "信義店", "敦南店", "西門店"), TestApp.texts(rows));
        rows.getChildAt(2).findViewById(R.id.check_box).performClick(); // 敦南店
        area.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The home menu item ends the stores screen with its result, which is then delivered to
        // settings under the same intent.
        shadowOf(stores).clickMenuItem(android.R.id.home);
        shadowOf(setting).receiveResult(toStores, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        StartTest.waitForSpinners();

        // interests: the server's 1,2 come checked; 優惠 is added
        setting.findViewById(R.id.btn_interesting_theme).performClick();
        Intent toInterests = shadowOf(setting).getNextStartedActivity();
        // The server's interests 1,2 arrive as the 0-based list "0,1".
        assertEquals("0,1", toInterests.getStringExtra(MultiChoiceListActivity.PROP_CHECKS));
        MultiChoiceListActivity interests = TestApp.start(MultiChoiceListActivity.class, toInterests);
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = interests.findViewById(R.id.list_mc);
        assertEquals(Arrays.asList("新書", "活動", "優惠"), TestApp.texts(choices));
        // Position 2 is 優惠, and the toolbar's end text confirms the selection.
        choices.performItemClick(choices.getChildAt(2), 2, 0);
        interests.getToolBarEndText().performClick();
        shadowOf(setting).receiveResult(toInterests, shadowOf(interests).getResultCode(), shadowOf(interests).getResultIntent());
        StartTest.waitForSpinners();

        // a new settings screen reads both back from the server
        SettingActivity again = TestApp.start(SettingActivity.class, new Intent(setting, SettingActivity.class));
        StartTest.waitForSpinners();
        again.findViewById(R.id.btn_information_store).performClick();
        // The stores are compared as sets, so the order of the comma list does not matter.
        assertEquals(new HashSet<>(Arrays.asList("S001", "S002")), new HashSet<>(Arrays.asList(
                shadowOf(again).getNextStartedActivity().getStringExtra(CheckStoreInformationActivity.CHECKED_STORE).split(","))));
        again.findViewById(R.id.btn_interesting_theme).performClick();
        // The fresh screen must pass all three interests, now with index 2 added.
        assertEquals("0,1,2", shadowOf(again).getNextStartedActivity().getStringExtra(MultiChoiceListActivity.PROP_CHECKS));
    }
}
