/*
 * Lists the kept books from row 6 of the favourites hub. Two books are saved to preferences with
 * BookDetailActivity.saveCollectionBook before the hub starts. Reserving the first book starts
 * BookStoreSetFromReservedActivity with that book as JSON. Reserving the second, out of print,
 * shows a message instead and starts no screen.
 */
package com.ixletia.eslite.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.book.BookDetail;
import com.ixletia.eslite.book.BookDetailActivity;
import com.ixletia.eslite.book.BookScreens;
import com.ixletia.eslite.book.BookStoreSetFromReservedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The kept books from the favourites hub; reserving one still for sale, and one out of print. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class FavoriteBookActivityTest {

    @Test
    public void keptBooksReserveOrSayOutOfPrint() throws Exception {
        // The activity from BookScreens.home() is the context the hub's intent is built from.
        Activity home = BookScreens.home();
        TestApp.login("A123456789", "abc12345");
        BookDetailActivity.saveCollectionBook(Preferences.getPreferences(RuntimeEnvironment.getApplication()),
                new ArrayList<>(Arrays.asList(book("P0001", "城市散步地圖"), book("P0008", "經典小說選（絕版）"))));
        FavoriteActivity hub = TestApp.start(FavoriteActivity.class, new Intent(home, FavoriteActivity.class));
        RecyclerView rows = (RecyclerView) hub.findViewById(R.id.recycler_view);
        // Row 6 must be laid out before it can be tapped.
        TestApp.waitFor(() -> rows.findViewHolderForAdapterPosition(6) != null);
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        FavoriteBookActivity kept = TestApp.next(hub);
        ListView list = (ListView) kept.findViewById(R.id.list);
        TestApp.waitFor(() -> list.getChildCount() == 2);
        assertEquals("城市散步地圖", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString().trim());
        // The second book's bottom bar is shown.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ll_bottom).getVisibility());

        list.getChildAt(0).findViewById(R.id.btn_preserve).performClick();
        // The reservation is started asynchronously; peek leaves the intent queued, so the get
        // below returns it.
        TestApp.waitFor(() -> shadowOf(kept).peekNextStartedActivity() != null);
        Intent reserve = shadowOf(kept).getNextStartedActivity();
        assertEquals(BookStoreSetFromReservedActivity.class.getName(), reserve.getComponent().getClassName());
        // The book travels as JSON, so it is decoded with Gson to check its id.
        assertEquals("P0001", new com.google.gson.Gson().fromJson(reserve.getStringExtra(
                BookStoreSetFromReservedActivity.BOOK_DETAIL_JSON_KEY), BookDetail.class).Prod_ID);

        // The dialog shown before the tap is remembered, so the wait can tell a new dialog from
        // it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        list.getChildAt(1).findViewById(R.id.btn_preserve).performClick();
        // ProgressDialog is an AlertDialog too; it is passed over while the check runs, so the
        // wait ends on the message dialog.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("This book cannot be bought right now.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A null next intent shows the out-of-print book opened no screen.
        assertEquals(null, shadowOf(kept).getNextStartedActivity());
    }

    private static BookDetail book(String id, String name) {
        BookDetail book = new BookDetail();
        book.setBookDetail(name, id, "", "", "", "", "");
        return book;
    }
}
