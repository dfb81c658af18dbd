/*
 * Keeps a paged list of book details for a scrolling list, where a trailing entry whose Clazz is
 * waiting_row marks that another page may follow. nextOffset starts at 2 and grows by one for each
 * page appended to a non-empty list; reFresh resets it and replaces the list.
 */
package com.ixletia.eslite.book;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;

public class BookHelper {
    public int nextOffset;
    public ArrayList<BookDetail> bookList;

    public BookHelper() {
        nextOffset = 2;
        bookList = new ArrayList<BookDetail>();
    }

    private final static int MAX_EVENT_PER_CALL = 20;

    /**
     * Empties the list but leaves nextOffset unchanged.
     */
    public void clean() {
        bookList.clear();
    }

    /**
     * Converts Book objects to BookDetail by a JSON round trip, so only fields with matching names
     * carry over.
     */
    public static ArrayList<BookDetail> book2bookDetail(ArrayList<Book> alBook) {
        Gson g = new Gson();
        return g.fromJson(g.toJson(alBook), new TypeToken<Collection<BookDetail>>() {}.getType());
    }

    public void reFresh(ArrayList<BookDetail> alBook) {
        nextOffset = 2;
        bookList = alBook;
    }

    /**
     * For example, [A, B, waiting_row] plus [C] bumps the offset and gives [A, B, C, waiting_row].
     * Adding an empty page drops the placeholder and adds nothing.
     */
    public void addSuffix(ArrayList<BookDetail> alBook) {
        BookDetail tmpB;
        if (bookList.isEmpty()) {
            bookList = alBook;
        } else {
            nextOffset++;
            BookDetail tmpEvent = bookList.get(bookList.size() - 1);
            if (tmpEvent.Clazz.equals("waiting_row")) {
                bookList.remove(bookList.size() - 1);
            }

            if (alBook == null || alBook.isEmpty()) {
                return;
            }
            bookList.addAll(alBook);

        }

        if (bookList != null && !bookList.isEmpty()) {
            tmpB = new BookDetail();
            tmpB.Clazz = "waiting_row";
            bookList.add(tmpB);
        }
    }

    /**
     * Removes the trailing placeholder if present, leaving real entries untouched.
     */
    public void removeBottomPbar() {

        if (bookList != null && !bookList.isEmpty()) {
            BookDetail tmpEvent = bookList.get(bookList.size() - 1);
            if (tmpEvent.Clazz.equals("waiting_row")) {
                bookList.remove(bookList.size() - 1);
            }
        }
    }

}
