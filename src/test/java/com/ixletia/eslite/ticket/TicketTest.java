/*
 * Follows member A from the home screen through the ticket chooser dialog into TicketActivity,
 * with the steps run in order on one screen. It checks the usable list, then a search that leaves
 * it empty, then the history list. Next it applies a status filter that empties the history, and
 * last it checks the policy page. Each step waits for the loaded state before the next one acts,
 * since lists fill in after loading.
 */
package com.ixletia.eslite.ticket;

import static com.ixletia.eslite.CouponGameSteps.click;
import static com.ixletia.eslite.CouponGameSteps.list;
import static com.ixletia.eslite.CouponGameSteps.rows;
import static com.ixletia.eslite.CouponGameSteps.started;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixletia.eslite.CouponGameSteps;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Member A's e-tickets (seed.json ECoupons: EC1001 usable, EC1002 used). */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    @Test
    public void ticketsSearchHistoryAndPolicy() {
        MainActivity main = CouponGameSteps.home();
        main.findViewById(R.id.view_b_ticket).performClick();
        // Picks the e-ticket entry by its label text inside the chooser dialog's view tree.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.eslite_ticket));
        TicketActivity tickets = started(main, TicketActivity.class);
        RecyclerView mine = list(tickets, R.id.my_ticket_recycler_view);
        // rows gives one list of texts per row, so this expects a single usable ticket with its
        // title and condition.
        TestApp.waitFor(() -> rows(mine).equals(List.of(List.of("生日禮 200 元折價券", "單筆滿 1000 元可用"))));

        tickets.searchEditText.setText("咖啡");
        // Sends the keyboard's search action, which runs the search as pressing the search key
        // would.
        tickets.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Looked up under ticket_container, so the empty view of the usable-ticket tab is the one
        // checked.
        View empty = tickets.findViewById(R.id.ticket_container).findViewById(R.id.empty_view);
        TestApp.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // "咖啡" matches only EC1002's title "咖啡兌換券", and that ticket is used, so the usable list
        // holds no match.
        assertTrue(rows(mine).isEmpty());

        tickets.findViewById(R.id.rb_ticket_history).performClick();
        RecyclerView history = list(tickets, R.id.ticket_history_recycler_view);
        TestApp.waitFor(() -> rows(history).equals(List.of(List.of("咖啡兌換券", "兌換中杯美式一杯"))));
        click(tickets.findViewById(R.id.ticket_history_container), tickets.getString(R.string.filter_ststus));
        AlertDialog statuses = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = statuses.getListView();
        // Builds the status list's row at index 2 and ticks its check box. The label shown after
        // applying is "已過期".
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.ticket_store_check_box).performClick();
        // The positive button applies the ticked statuses to the history list.
        statuses.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View filtered = tickets.findViewById(R.id.ticket_history_container).findViewById(R.id.ticket_filter);
        // EC1002 is used, not expired, so filtering by "已過期" is expected to leave no history rows.
        TestApp.waitFor(() -> TestApp.texts(filtered).equals(List.of("Filter: 已過期")) && rows(history).isEmpty());

        tickets.getToolBarEndText().performClick();
        TicketPolicyActivity policy = started(tickets, TicketPolicyActivity.class);
        WebView page = policy.findViewById(R.id.webView);
        // Waits until the policy WebView has been given HTML through loadDataWithBaseURL.
        TestApp.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("電子票券使用說明"));
    }
}
