/*
 * Holds one placed order, with its number, books, date and store name, as saved in the JSON order
 * history. The no-argument constructor gives empty strings and a null book list.
 */
package com.ixletia.eslite.book;

import java.util.ArrayList;

public class BookOrder {
    public String orderNo, date, storeName;
    public ArrayList<BookDetail> books;

    public BookOrder(String orderNo,
                     ArrayList<BookDetail> books,
                     String date,
                     String storeName) {
        this.orderNo = orderNo;
        this.books = books;
        this.date = date;
        this.storeName = storeName;
    }

    public BookOrder() {
        this.orderNo = "";
        this.books = null;
        this.date = "";
        this.storeName = "";
    }
}
