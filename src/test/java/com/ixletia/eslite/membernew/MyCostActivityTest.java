/*
 * Walks from the member centre to the spending list and then to its search screen. It checks the
 * listed purchases, the totals of a dated keyword search, and that too long a range is refused
 * before any result screen opens. The static helpers are shared with the points test: pick sets a
 * date through the dialog a row opens, and text reads a TextView by id.
 */
package com.ixletia.eslite.membernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCostActivityTest {

    /** Picks a day (month from 0) in the date dialog the row opens. */
    static void pick(View row, int year, int month, int day) {
        row.performClick();
        // The cast holds only if the row's click shows a DatePickerDialog, taken as the latest
        // dialog Robolectric recorded.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month counts from 0, so a call with 2026, 8, 10 sets 10 September 2026.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> true);
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void spendingAndItsSearch() {
        MemberNewActivity centre = Member.centre();
        centre.record.getLayout().performClick();
        MyCostActivity cost = TestApp.next(centre);
        TestApp.waitFor(() -> TestApp.texts(cost.findViewById(R.id.formview)).contains("夏日詩選"));
        List<String> texts = TestApp.texts(cost.findViewById(R.id.formview));
        assertTrue(texts.contains("城市散步地圖、咖啡手帖"));
        assertTrue(texts.contains("夏日詩選"));
        assertTrue(texts.contains("設計年鑑"));

        cost.findViewById(R.id.btn_search).performClick();
        MemberSearchActivity search = TestApp.next(cost);
        // Months 8 and 11 give 2026/09/10 to 2026/12/10, which is the range the result screen must
        // echo.
        pick(search.start.getLayout(), 2026, 8, 10);
        pick(search.end.getSubText(), 2026, 11, 10);
        search.key.getEditText().setText("信義");
        search.findViewById(R.id.btn_ok).performClick();
        SearchResultActivity result = TestApp.next(search);
        // The result values load after the screen opens, so the test waits for the amount to be
        // non-empty.
        TestApp.waitFor(() -> text(result, R.id.view_money).length() > 0);
        // Only one purchase, of 3800, matches the dates and the 信義 keyword, which gives a total of
        // 3800 over 1 time.
        assertEquals("3800", text(result, R.id.view_money));
        assertEquals("1", text(result, R.id.view_times));
        assertEquals("2026/09/10 – 2026/12/10", text(result, R.id.view_date));
        assertTrue(TestApp.texts(result.findViewById(R.id.formview)).contains("設計年鑑"));
    }

    @Test
    public void searchOverThreeMonthsIsRefused() {
        MemberNewActivity centre = Member.centre();
        centre.record.getLayout().performClick();
        MyCostActivity cost = TestApp.next(centre);
        cost.findViewById(R.id.btn_search).performClick();
        MemberSearchActivity search = TestApp.next(cost);
        // Months 0 and 5 give 1 January to 1 June, five months, so the search must show the
        // refusal message.
        pick(search.start.getLayout(), 2026, 0, 1);
        pick(search.end.getSubText(), 2026, 5, 1);
        search.findViewById(R.id.btn_ok).performClick();
        Member.confirm(Member.dialog(search.getString(R.string.msg_not_query_shopping_interval)));
        // Three whole months back from the 31st start on the 28th of February.
        pick(search.start.getLayout(), 2026, 1, 28);
        // Months 1 and 4 give 28 February to 31 May, which must be accepted; TestApp.next expects
        // the search to have opened its result screen.
        pick(search.end.getSubText(), 2026, 4, 31);
        search.findViewById(R.id.btn_ok).performClick();
        TestApp.next(search);
    }
}
