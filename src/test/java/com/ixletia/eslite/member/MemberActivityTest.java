/*
 * Tests the member screen's cards, each opened by starting MemberActivity logged in as member A,
 * with CARD_POSITION in the intent. The cases cover the info card's identity check with profile
 * and password edits, the check card's figures with buy and point queries, the member card with
 * logout, and the recommendations card with its list and details. shown() returns the latest
 * dialog's text only while that dialog is showing, so a wait on contains polls until the expected
 * message appears. The remaining helpers set fields, tap dialog buttons and pick dates.
 */
package com.ixletia.eslite.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.ConfigHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.StartupActivity;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** MemberActivity (launched by its intent, logged in as seed member A) and its cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberActivityTest {
    @Test
    public void infoCardVerifiesIdentityThenEditsProfileAndPassword() {
        MemberActivity m = open(-1);
        TestApp.tap(m.findViewById(R.id.card_info).findViewById(R.id.iv_nab_bg)); // the card's bar, above the cards over it
        TestApp.waitFor(() -> shown().contains(m.getString(R.string.getInfoMsg)));
        // The positive button leads to the password field on the member screen itself, where a
        // wrong password is tried first.
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        set(m, R.id.et_login_pw, "wrongpw1");
        m.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(() -> shown().contains("密碼錯誤"));
        set(m, R.id.et_login_pw, "abc12345");
        m.findViewById(R.id.btn_login).performClick();
        View info = m.findViewById(R.id.card_info);
        // The profile button group turning visible marks a passed check with the data loaded.
        TestApp.waitFor(() -> info.findViewById(R.id.btn_group_meminfo).getVisibility() == View.VISIBLE);
        String shown = TestApp.texts(info).toString();
        // The assert message carries the shown texts, so a failure reports what was there instead.
        assertTrue(shown, shown.contains("王小明") && shown.contains("A123456789") && shown.contains("ming@example.com"));

        // Password: a mismatch, a wrong old one whose screen closes before the answer, then a change and back.
        openPasswordScreen(m);
        // The new password and its repeat differ, so the mismatch message is expected.
        changePassword(m, "abc12345", "abc12345x", "abc12345y");
        TestApp.waitFor(() -> shown().contains(m.getString(R.string.member_change_pw_new_pw_inconsist_pw)));
        changePassword(m, "wrongpw1", "abc12345x", "abc12345x");
        m.onBackPressed();
        // Two seconds give the pending wrong-old-password answer time to arrive; once its screen
        // is gone, its error must not show.
        long until = System.currentTimeMillis() + 2000;
        TestApp.waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(shown().contains("舊密碼錯誤"));
        // Changing to a new password and then back leaves the password open() logs in with. Each
        // pass reopens the screen because confirming removes it.
        for (String[] change : new String[][] {{"abc12345", "abc12345x"}, {"abc12345x", "abc12345"}}) {
            openPasswordScreen(m);
            changePassword(m, change[0], change[1], change[1]);
            TestApp.waitFor(() -> shown().contains("密碼已變更"));
            click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
            // After the success dialog is confirmed, the password screen's button is no longer in
            // the activity.
            assertEquals(null, m.findViewById(R.id.btn_change_pw_confirm));
        }

        // Profile: the gender list over the cards, a wrong mobile number refused, a right one saved.
        TextView sex = m.findViewById(R.id.tv_meminfo_sex);
        // Row 1 and then row 0 change the gender both ways whatever it starts as; row 1 shows
        // female and row 0 male.
        for (int row : new int[] {1, 0}) {
            sex.performClick();
            // The gender list is added over the cards and removed after a pick, so its presence is
            // polled both ways.
            TestApp.waitFor(() -> m.findViewById(R.id.list_mc) != null);
            ((ListView) m.findViewById(R.id.list_mc)).performItemClick(null, row, row);
            TestApp.waitFor(() -> m.findViewById(R.id.list_mc) == null);
            assertEquals(row == 1 ? "女" : "男", sex.getText().toString());
        }
        set(m, R.id.et_meminfo_mobilephone, "0911");
        m.findViewById(R.id.btn_meminfo_confirm).performClick();
        TestApp.waitFor(() -> shown().contains("手機號碼格式錯誤"));
        set(m, R.id.et_meminfo_mobilephone, "0912345678");
        set(m, R.id.et_meminfo_phone_ext, "15");
        m.findViewById(R.id.btn_meminfo_confirm).performClick();
        TestApp.waitFor(() -> shown().contains("會員資料已更新"));
    }

    /**
     * Taps the change-password link and waits until the password screen's confirm button exists in
     * the activity.
     */
    static void openPasswordScreen(MemberActivity m) {
        m.findViewById(R.id.tv_meminfo_chang_password).performClick();
        TestApp.waitFor(() -> m.findViewById(R.id.btn_change_pw_confirm) != null);
    }

    @Test
    public void checkCardShowsPeriodAndQueriesRecords() {
        MemberActivity m = open(2);
        View check = m.findViewById(R.id.card_check);
        // Waiting for the first figure covers the card's data load; the second is then already
        // shown.
        TestApp.waitFor(() -> TestApp.texts(check).contains("1520"));
        assertTrue(TestApp.texts(check).contains("5540"));

        TestApp.tap(check.findViewById(R.id.btn_start_query_buy_list));
        Activity setting = TestApp.next(m);
        // January 1 to December 31 (DatePickerDialog counts months from 0) is refused with the
        // query-interval message. Moving the start to October 1 gives a range the query accepts.
        pickDate(setting, R.id.btn_start_date, 2026, 0, 1);
        pickDate(setting, R.id.btn_end_date, 2026, 11, 31);
        setting.findViewById(R.id.end_text).performClick();
        TestApp.waitFor(() -> shown().contains(setting.getString(R.string.msg_not_query_shopping_interval)));
        pickDate(setting, R.id.btn_start_date, 2026, 9, 1);
        setting.findViewById(R.id.end_text).performClick();
        // The accepted range opens the buy list, which holds one purchase for the period.
        Activity buys = TestApp.next(setting);
        TestApp.waitFor(() -> ((ListView) buys.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        assertTrue(TestApp.texts(buys.findViewById(R.id.listView)).toString().contains("信義店"));

        check.findViewById(R.id.btn_start_query_point_list).performClick();
        Activity pointSetting = TestApp.next(m);
        // August 1 to November 1 for points, which lists one entry whose text includes -100.
        pickDate(pointSetting, R.id.btn_start_date, 2026, 7, 1);
        pickDate(pointSetting, R.id.btn_end_date, 2026, 10, 1);
        pointSetting.findViewById(R.id.end_text).performClick();
        Activity points = TestApp.next(pointSetting);
        TestApp.waitFor(() -> ((ListView) points.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        assertTrue(TestApp.texts(points.findViewById(R.id.listView)).toString().contains("-100"));
    }

    @Test
    public void memberCardShowsCardData() {
        MemberActivity m = open(0);
        // The card number appearing marks the card's data as loaded.
        TestApp.waitFor(() -> TestApp.texts(m.findViewById(R.id.card_membercard)).toString().contains("2900000000011"));
        // Logging out over the open card leaves the member screen, not just the card.
        TestApp.tap(m.findViewById(R.id.end_text));
        assertTrue(m.isFinishing());
    }

    @Test
    public void recommendationsCardListAndDetail() {
        // From the app's start, which loads the config naming the recommendation picture and link.
        TestApp.bindServices();
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher finishes in onCreate, so the system takes it no further.
        TestApp.next(Robolectric.buildActivity(StartupActivity.class, launcher).create().get());
        // open() runs only after the config holds the recommendation URL, so the card has it when
        // shown.
        TestApp.waitFor(() -> !ConfigHelper.getMemberRecommendUrl(RuntimeEnvironment.getApplication()).isEmpty());
        MemberActivity m = open(3);
        View card = m.findViewById(R.id.card_collection);
        // currentTop names the fragment in front; the wait makes sure the collection card came
        // forward before its views are checked.
        TestApp.waitFor(() -> m.currentTop == m.getSupportFragmentManager().findFragmentById(R.id.card_collection));
        assertEquals(View.VISIBLE, card.findViewById(R.id.imageView).getVisibility());
        card.findViewById(R.id.imageView).performClick();
        // Tapping the picture starts an activity whose intent data ends with the recommendation
        // path.
        assertTrue(shadowOf(m).getNextStartedActivity().getDataString().endsWith("/web/member/recommend"));

        // The list of one class and an item's detail, placed over the cards as the cards place their front fragments.
        MemberRecommandListFragment list = new MemberRecommandListFragment("01", "會員獨享");
        m.FFStack.push(list);
        m.getSupportFragmentManager().beginTransaction().add(R.id.front_fragment_container, list, "MemberRecommandListFragment").commit();
        TestApp.waitFor(() -> m.findViewById(R.id.list_preferential) != null);
        ListView rows = m.findViewById(R.id.list_preferential);
        // Four rows are three items plus the loading row at the end.
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        // Scrolled to its end, the loading row asks for the next page; there is none, so it goes.
        rows.setSelection(3);
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 3);
        assertTrue(TestApp.texts(rows).toString().contains("生日月雙倍點數"));
        // Position 2 opens that item's detail; back removes the detail and leaves the list in
        // place.
        rows.performItemClick(null, 2, 0);
        TestApp.waitFor(() -> m.findViewById(R.id.event_detail_lv) != null
                && TestApp.texts(m.findViewById(R.id.event_detail_lv)).toString().contains("生日當月消費點數加倍"));
        m.onBackPressed();
        TestApp.waitFor(() -> m.findViewById(R.id.event_detail_lv) == null && m.findViewById(R.id.list_preferential) != null);
        // An item with pictures lists each picture with its caption under the text.
        rows.performItemClick(null, 1, 0);
        TestApp.waitFor(() -> m.findViewById(R.id.event_detail_lv) != null
                && TestApp.texts(m.findViewById(R.id.event_detail_lv)).contains("會員日海報"));
    }

    /**
     * Every test logs in afresh before starting, so each opens the screen as member A with the
     * password the info test restores.
     */
    static MemberActivity open(int position) {
        TestApp.login("A123456789", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberActivity.class)
                .putExtra(MemberActivity.CARD_POSITION, position);
        return TestApp.start(MemberActivity.class, intent);
    }

    static void changePassword(Activity a, String old, String fresh, String again) {
        set(a, R.id.et_ori_pw, old);
        set(a, R.id.et_change_pw_new, fresh);
        set(a, R.id.et_change_pw_check, again);
        a.findViewById(R.id.btn_change_pw_confirm).performClick();
    }

    /**
     * Empty when no dialog has shown or the latest one is closed, so callers can poll with
     * contains without a null check.
     */
    static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : TestApp.texts(d.getWindow().getDecorView()).toString();
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        TestApp.waitFor(() -> true);
    }

    /**
     * Opens the date dialog from the button, sets the date on the latest dialog and confirms it;
     * the month is 0-based as DatePickerDialog takes it.
     */
    static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }
}
