package com.ixletia.eslite.book;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.book.adapter.BookPageAdapter;


import java.util.ArrayList;
import java.util.List;

/** The way to the book screens as a user goes: launcher, home, the books button. */
public final class BookScreens {
    private BookScreens() {
    }

    /** The launcher's home screen (its first start clears any login, so log in after it). */
    public static Activity home() throws Exception {
        Activity home = TestApp.launch();
        TestApp.waitFor(() -> home.findViewById(R.id.find_book) != null);
        return home;
    }

    /** The home screen's books button: BookActivity with both rows loaded. */
    static BookActivity books() throws Exception {
        return books(home());
    }

    static BookActivity books(Activity home) {
        home.findViewById(R.id.find_book).performClick();
        BookActivity books = TestApp.next(home);
        TestApp.waitFor(() -> books.getBestSellerListTask.getStatus() == android.os.AsyncTask.Status.FINISHED
                && books.getEsliterListTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        return books;
    }

    /** Types a keyword into BookActivity's search box and sends it: the search screen's first answer. */
    static BookSearchActivity search(BookActivity books, String keyword) {
        ((android.widget.EditText) books.findViewById(R.id.et_search)).setText(keyword);
        books.findViewById(R.id.btn_search).performClick();
        BookSearchActivity search = TestApp.next(books);
        waitForRows(search);
        return search;
    }

    /** A search for the keyword, then its first row: the detail screen once the book is shown. */
    static BookDetailActivity detail(BookActivity books, String keyword) {
        BookSearchActivity search = search(books, keyword);
        ListView list = (ListView) search.findViewById(R.id.lv_book);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BookDetailActivity detail = TestApp.next(search);
        TestApp.waitFor(() -> ((TextView) detail.findViewById(R.id.name)).length() > 0);
        return detail;
    }

    /** Runs the looper until the screen's book list shows rows or its no-data note. */
    static void waitForRows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_book);
        TestApp.waitFor(() -> list.getCount() > 0 || screen.findViewById(R.id.tv_no_data).isShown());
    }

    /** The names the list's book rows show, in order; the trailing waiting row is no book. */
    static List<String> names(ListView list) {
        BookPageAdapter adapter = (BookPageAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!Book.WAITING_ROW.equals(adapter.getBookList().get(i).Clazz)) {
                TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.name);
                out.add(name.getText().toString().trim());
            }
        }
        return out;
    }
}
