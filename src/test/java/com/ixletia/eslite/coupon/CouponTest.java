/*
 * Exercises member A's app coupons through the shared CouponGameSteps helpers. The first test
 * covers paging, search, the store filter, sorting and history. The second opens one coupon's
 * detail, redeems it with a wrong and then a right secret, and checks both tabs afterwards. The
 * open method reaches the list from the home screen's ticket chooser. The sort method waits until
 * the SpiceManager has nothing queued or running, so the next list shown is the sort's answer. The
 * titles method keeps the first text of each row.
 */
package com.ixletia.eslite.coupon;

import static com.ixletia.eslite.CouponGameSteps.click;
import static com.ixletia.eslite.CouponGameSteps.confirm;
import static com.ixletia.eslite.CouponGameSteps.dialogSaying;
import static com.ixletia.eslite.CouponGameSteps.count;
import static com.ixletia.eslite.CouponGameSteps.find;
import static com.ixletia.eslite.CouponGameSteps.list;
import static com.ixletia.eslite.CouponGameSteps.message;
import static com.ixletia.eslite.CouponGameSteps.rows;
import static com.ixletia.eslite.CouponGameSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.CouponGameSteps;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;
import com.octo.android.robospice.SpiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Member A's coupons (seed-coupons.json); only detailAndRedeem redeems, and only copy 102. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    @Test
    public void myCouponsSearchFilterSortAndHistory() {
        CouponActivity coupons = open();
        RecyclerView list = list(coupons, R.id.my_coupon_recycler_view);
        // The first page has at least five rows; scrolling to the end asks for the next page, and
        // more than five rows proves paging works.
        TestApp.waitFor(() -> count(list) >= 5);
        list.scrollToPosition(count(list));
        TestApp.waitFor(() -> count(list) > 5);

        coupons.searchEditText.setText("台中");
        // The search fires on the keyboard's search action, not on typing, so setText alone would
        // not filter.
        coupons.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> titles(list).equals(List.of("台中店開幕禮")));
        assertEquals("Search: 台中", text(coupons, R.id.ticket_search));

        // The search is cleared first so only the store filter narrows the list.
        coupons.findViewById(R.id.ticket_clear).performClick();
        click(coupons.findViewById(R.id.tabs), "適用門市");
        AlertDialog stores = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = stores.getListView();
        // Builds a fresh row view for store position 3 and clicks its checkbox, which marks that
        // store in the adapter's data before the dialog is confirmed.
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.ticket_store_check_box).performClick();
        stores.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sort(coupons, "Ending soon");
        // At 台中店: coupon 3 (ends 2027-03) sorts before the all-store coupon 5 (ends 2027-12).
        TestApp.waitFor(() -> titles(list).size() >= 3 && titles(list).get(0).equals("台中店開幕禮"));
        // Every row after the first must be the all-store coupon, however many copies there are.
        assertTrue(titles(list).subList(1, titles(list).size()).stream().allMatch("全門市 95 折"::equals));
        sort(coupons, "Newest first"); // copies obtained 12-13 (coupon 5), 12-12 (coupon 3), 12-09 (coupon 5)
        TestApp.waitFor(() -> titles(list).equals(List.of("全門市 95 折", "台中店開幕禮", "全門市 95 折")));
        assertEquals("Filter: 台中店", text(coupons, R.id.ticket_filter));

        coupons.findViewById(R.id.rb_coupon_history).performClick();
        RecyclerView history = list(coupons, R.id.coupon_history_recycler_view);
        // The rows helper gives each row's texts in order; a history row pairs the title with its
        // status.
        TestApp.waitFor(() -> rows(history).contains(List.of("雙十一折價券", "已過期")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailAndRedeem() {
        CouponActivity coupons = open();
        // The list's controller is kept so it can be paused while the detail covers it and resumed
        // on return, as navigation would do.
        ActivityController<?> listController = CouponGameSteps.controller;
        RecyclerView list = list(coupons, R.id.my_coupon_recycler_view);
        TestApp.waitFor(() -> count(list) >= 5);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        listController.pause();
        CouponDetailActivity detail = started(coupons, CouponDetailActivity.class);
        TestApp.waitFor(() -> TestApp.texts(detail.findViewById(R.id.container_content)).size() > 1);
        // The detail reads its content asynchronously, so the test waits until more than one text
        // is shown before comparing title and serial.
        assertEquals(List.of("咖啡買一送一", "Serial number: P202612002"), TestApp.texts(detail.findViewById(R.id.container_content)));

        assertEquals("兌換密碼錯誤", redeem(detail, "0000"));
        // Each answer dialog is dismissed before the next attempt, so the next dialogSaying lookup
        // sees only the fresh answer.
        confirm(dialogSaying("兌換密碼錯誤"));
        assertEquals("兌換成功", redeem(detail, "2222"));
        confirm(dialogSaying("兌換成功"));
        TestApp.waitFor(detail::isFinishing);
        // The detail finished itself; its result code is handed to the list by hand because no
        // system returns it to the waiting request.
        shadowOf(coupons).receiveResult(shadowOf(coupons).getNextStartedActivityForResult().intent,
                shadowOf(detail).getResultCode(), null);
        listController.resume();
        // After resume the list reloads, and the redeemed coupon no longer sits at position 1.
        TestApp.waitFor(() -> count(list) >= 5 && !titles(list).get(1).equals("咖啡買一送一"));
        TestApp.tap(coupons.findViewById(R.id.rb_coupon_history));
        RecyclerView history = list(coupons, R.id.coupon_history_recycler_view);
        // Exactly two history rows have a status beginning with this prefix, one of them the copy
        // just redeemed.
        TestApp.waitFor(() -> rows(history).stream().filter(row -> row.get(1).startsWith("已於 ")).count() == 2);
        TestApp.tap(coupons.findViewById(R.id.rb_my_coupon)); // and back, by the tab as drawn
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.coupon_container).getVisibility());
    }

    /** Types the secret into the redeem dialog, confirms, and returns the server's answer shown. */
    private static String redeem(CouponDetailActivity detail, String secret) {
        detail.findViewById(R.id.convert).performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(ask.getWindow().getDecorView(), "")).setText(secret);
        confirm(ask);
        // Returns the message of the dialog whose text includes the given word, whether it reports
        // success or failure.
        return message(dialogSaying("兌換"));
    }

    /** Picks the sort shown with the label and confirms it. */
    private static void sort(CouponActivity coupons, String label) {
        click(coupons.findViewById(R.id.tabs), "Sort by");
        ListView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.view_list);
        for (int i = 0; i < sorts.getCount(); i++) {
            // Each row view is built from the adapter to read its label. The loop has no break, so
            // every row showing the label is clicked, with a null view and id 0.
            if (TestApp.texts(sorts.getAdapter().getView(i, null, sorts)).contains(label)) sorts.performItemClick(null, i, 0);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SpiceManager spice = coupons.getBackendSpiceManager(); // one request at a time: the sort's answer is the last
        // Both the queue of requests still to launch and the running ones must reach zero before
        // the list can be read.
        TestApp.waitFor(() -> spice.getRequestToLaunchCount() + spice.getPendingRequestCount() == 0);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The first text of each row is its coupon title.
        rows(list).forEach(row -> titles.add(row.get(0)));
        return titles;
    }

    private static String text(CouponActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the home screen (member A logged in), the ticket chooser's app coupons. */
    private static CouponActivity open() {
        MainActivity main = CouponGameSteps.home();
        // The ticket button opens a chooser dialog; clicking its app_ticket row starts
        // CouponActivity, which started returns.
        main.findViewById(R.id.view_b_ticket).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.app_ticket));
        return started(main, CouponActivity.class);
    }
}
