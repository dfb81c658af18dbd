/*
 * Opens the reservation record from row 7 of the favourites hub. With no reservations stored it
 * shows the no-data view. An order written to preferences with BookFormActivity.addBookOrder then
 * shows as one row with its number, time and store. Tapping that row opens the order's two books
 * with their names, authors and prices.
 */
package com.ixletia.eslite.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.book.BookDetail;
import com.ixletia.eslite.book.BookFormActivity;
import com.ixletia.eslite.book.BookOrder;
import com.ixletia.eslite.book.BookRecordProductListActivity;
import com.ixletia.eslite.book.BookScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The reservations kept on the device, from the favourites hub, and the books of one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class BookPreserveRecordActivityTest {

    @Test
    public void recordListsOrdersAndTheirBooks() throws Exception {
        TestApp.bindServices();
        FavoriteActivity hub = TestApp.start(FavoriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
        RecyclerView rows = (RecyclerView) hub.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the test
        // waits for row 7 before tapping it.
        TestApp.waitFor(() -> rows.findViewHolderForAdapterPosition(7) != null);
        rows.findViewHolderForAdapterPosition(7).itemView.performClick();
        BookPreserveRecordActivity none = TestApp.next(hub);
        TestApp.waitFor(() -> none.findViewById(R.id.tv_no_data) != null);
        assertTrue(none.findViewById(R.id.tv_no_data).isShown());

        // The order goes straight into preferences; the record screen started by the next tap
        // lists it.
        BookFormActivity.addBookOrder(Preferences.getPreferences(hub), new BookOrder("M20261217001",
                new ArrayList<>(Arrays.asList(book("P0002", "咖啡手帖", "陳豆", "400"), book("P0005", "小資理財術", "王富", "320"))), "2026/12/17 10:30", "敦南店"));
        rows.findViewHolderForAdapterPosition(7).itemView.performClick();
        BookPreserveRecordActivity record = TestApp.next(hub);
        TestApp.waitFor(() -> record.findViewById(R.id.list) != null);
        ListView orders = (ListView) record.findViewById(R.id.list);
        TestApp.waitFor(() -> orders.getChildCount() == 1);
        // The row's texts in order are the order number, its time and its store.
        assertEquals(Arrays.asList("M20261217001", "2026/12/17 10:30", "敦南店"), TestApp.texts(orders.getChildAt(0)));

        orders.performItemClick(orders.getChildAt(0), 0, 0);
        BookRecordProductListActivity books = TestApp.next(record);
        ListView list = (ListView) books.findViewById(R.id.lv_book);
        TestApp.waitFor(() -> list.getChildCount() == 2);
        // The name is shown with a trailing space and the price with an "NT $ " prefix.
        assertEquals(Arrays.asList("咖啡手帖 ", "陳豆", "NT $ 400"), TestApp.texts(list.getChildAt(0)));
    }

    private static BookDetail book(String id, String name, String author, String price) {
        BookDetail book = new BookDetail();
        // setBookDetail takes the name, id, author, three fields left empty here, then the price.
        book.setBookDetail(name, id, author, "", "", "", price);
        return book;
    }
}
