/*
 * Base for adapters whose list is set wholesale: it returns the inherited bookList directly and
 * does nothing when a waiting row asks for the next page.
 */
package com.ixletia.eslite.book.adapter;

import android.app.Activity;

import com.ixletia.eslite.book.BookDetail;

import java.util.ArrayList;

public abstract class BookBaseAdapter extends BookPageAdapter {

    public BookBaseAdapter(Activity activity) {
        super(activity);
    }

    @Deprecated
    @Override
    public ArrayList<BookDetail> getBookList() {
        return bookList;
    }

    @Deprecated
    @Override
    protected void getNextOffset() {
    }

}
