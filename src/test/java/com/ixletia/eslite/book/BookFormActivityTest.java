/*
 * Covers three ways to the booking form. From a book's detail, the first way in the shopping
 * dialog leads through the area screen and a store row. A second form for the same book at another
 * store is one the stub server refuses. From the store map, two kept books are placed straight
 * into preferences. send() taps the form's send text and waits past the progress dialog for the
 * answering message. Accepted orders are stored in preferences and read back with loadBookOrderAL.
 */
package com.ixletia.eslite.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reserving a book in stock from its detail (area, store, form prefilled for the member),
 * an order the server refuses, and an order of several kept books from the store map.
 */
@RunWith(RobolectricTestRunner.class)
public class BookFormActivityTest {

    @Test
    public void reserveInStockAtAStoreOfTheArea() throws Exception {
        Activity home = BookScreens.home();
        TestApp.login("A123456789", "abc12345");
        BookDetailActivity detail = BookScreens.detail(BookScreens.books(home), "9789860000016");
        detail.findViewById(R.id.shopping_btn).performClick();
        // The shopping button opens an alert whose view is the list of ways; row 0 is chosen.
        ListView ways = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
        // Advances the main looper's clock by 100 ms so tasks posted with a delay of up to that
        // run before the next activity is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BookStoreSetFromReservedActivity areas = TestApp.next(detail);
        TextView north = (TextView) areas.findViewById(R.id.tv_n);
        TestApp.waitFor(() -> north.length() > 0);
        assertEquals(Arrays.asList("北區", "中區", "南區"), Arrays.asList(north.getText().toString(),
                ((TextView) areas.findViewById(R.id.tv_m)).getText().toString(), ((TextView) areas.findViewById(R.id.tv_s)).getText().toString()));

        north.performClick();
        BookReserveActivity reserve = TestApp.next(areas);
        ListView stores = (ListView) reserve.findViewById(R.id.list_section);
        List<String> rows = new ArrayList<>();
        // Rows are made with getView(i, null) rather than read as children, so rows off screen are
        // included too.
        for (int i = 0; i < stores.getCount(); i++) {
            rows.addAll(TestApp.texts(stores.getAdapter().getView(i, null, stores)));
        }
        // The stock header appears once per group: S001 is in stock with Reserve, S002 and S004
        // share one "Out of stock" header with Order; addresses come from the seed file.
        assertEquals(Arrays.asList("In stock", "信義店\nTel 02-87893388\n" + storeAddress("S001"), "Reserve",
                "Out of stock", "敦南店\nTel 02-27755977\n" + storeAddress("S002"), "Order",
                "西門店\nTel 02-23701234\n" + storeAddress("S004"), "Order"), rows);
        // A fresh view of row 0 is made and its Reserve button tapped, which works because the
        // adapter wires the button when building the row.
        stores.getAdapter().getView(0, null, stores).findViewById(R.id.btn_right).performClick();

        BookFormActivity form = TestApp.next(reserve);
        TextView name = (TextView) form.findViewById(R.id.et_name);
        TestApp.waitFor(() -> name.length() > 0);
        // The logged-in member's name and phone are prefilled in masked form.
        assertEquals("王**", name.getText().toString());
        assertEquals("091234****", ((TextView) form.findViewById(R.id.et_phone)).getText().toString());
        String message = send(form);
        // Orders from the reserve path get numbers starting with R; the map path below gives M.
        assertTrue(message, message.startsWith("預約成功\nOrder number: R"));
        List<BookOrder> orders = BookFormActivity.loadBookOrderAL(Preferences.getPreferences(RuntimeEnvironment.getApplication()));
        assertEquals("信義店", orders.get(0).storeName);
        assertEquals("P0001", orders.get(0).books.get(0).Prod_ID);

        // the stock may be gone by the time the order is sent: the server refuses it
        BookDetail book = orders.get(0).books.get(0);
        // The form is launched directly for S002, the store listed out of stock, to reach the
        // refusal.
        BookFormActivity.launch(reserve, new ArrayList<>(Arrays.asList(book)), "S002", "敦南店", BookFormActivity.BOOK_PRESERVE);
        BookFormActivity refused = TestApp.next(reserve);
        TestApp.waitFor(() -> ((TextView) refused.findViewById(R.id.et_name)).length() > 0);
        assertEquals("The order could not be placed. Please try again later.", send(refused));
        // The refused order adds nothing, so the first order stays the only one.
        assertEquals(1, BookFormActivity.loadBookOrderAL(Preferences.getPreferences(RuntimeEnvironment.getApplication())).size());
    }

    @Test
    public void orderOfKeptBooksFromTheStoreMap() throws Exception {
        TestApp.bindServices();
        Preferences prefs = Preferences.getPreferences(RuntimeEnvironment.getApplication());
        // Two books are seeded as kept books; both must end up in the one map order.
        BookDetailActivity.saveCollectionBook(prefs, new ArrayList<>(Arrays.asList(
                book("P0002", "咖啡手帖", "陳豆", "午後文化", "400"), book("P0005", "小資理財術", "王富", "金色出版", "320"))));
        BookStoreSetActivity map = TestApp.start(BookStoreSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookStoreSetActivity.class));
        TextView north = (TextView) map.findViewById(R.id.tv_n);
        TestApp.waitFor(() -> north.length() > 0);
        north.performClick();
        ListView stores = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The stub has three northern stores; the wait lets the dialog's list lay them out.
        TestApp.waitFor(() -> stores.getChildCount() == 3);
        assertEquals(Arrays.asList("信義店", "敦南店", "西門店"), TestApp.texts(stores));
        // Row 1 is the second store, the one the order must name.
        stores.performItemClick(stores.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        BookFormActivity form = TestApp.next(map);
        ((TextView) form.findViewById(R.id.et_name)).setText("林小姐");
        ((TextView) form.findViewById(R.id.et_phone)).setText("0223456789");
        // Nobody is logged in on this path, so name, phone and gender are filled by hand.
        form.findViewById(R.id.rb_female).performClick();
        String message = send(form);
        assertTrue(message, message.startsWith("預約成功\nOrder number: M"));
        BookOrder order = BookFormActivity.loadBookOrderAL(prefs).get(0);
        assertEquals("敦南店", order.storeName);
        assertEquals(2, order.books.size());
    }

    /** Sends the form with the toolbar's send text; the message of the dialog that answers. */
    private static String send(BookFormActivity form) {
        // The dialog before the tap is remembered so the wait can tell when a new one has
        // appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.end_text).performClick();
        // ProgressDialog is an AlertDialog too, so the wait skips it until the answering dialog
        // becomes the latest.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static BookDetail book(String id, String name, String author, String publisher, String price) {
        BookDetail book = new BookDetail();
        // Arguments in order: name, id, author, publisher, two empty fields, then price.
        book.setBookDetail(name, id, author, publisher, "", "", price);
        return book;
    }

    private static String storeAddress(String id) throws Exception {
        // The seed file is read relative to the working directory and decoded as UTF-8.
        com.google.gson.JsonObject seed = new com.google.gson.Gson().fromJson(
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/seed-stores.json")), "UTF-8"),
                com.google.gson.JsonObject.class);
        for (com.google.gson.JsonElement store : seed.getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("Store_ID").getAsString().equals(id)) {
                return store.getAsJsonObject().get("Store_Address").getAsString();
            }
        }
        // An id missing from the seed fails the test with that id as the message.
        throw new AssertionError(id);
    }
}
