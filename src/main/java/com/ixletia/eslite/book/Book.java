/*
 * Plain data holder for one book listing: name, product id, author, publisher, publication date,
 * image URL, list price and two stock fields, all strings. The no-arg constructor starts every
 * field empty; otherwise the fields are filled through setBook or copied from the matching fields
 * of a BookDetail.
 */
package com.ixletia.eslite.book;

public class Book {
    public String Prod_Name;
    public String Prod_ID;
    public String Author;
    public String Publisher;
    public String Publisher_Date;
    public String Prod_ImageUrl;
    public String List_Price;
    public String Stock_Status;
    public String Stock_Button;

    /**
     * Marked transient, so Java serialization leaves this field out.
     */
    public transient String Clazz;
    public Book() {
        Prod_Name = "";
        Prod_ID = "";
        Author = "";
        Publisher = "";
        Publisher_Date = "";
        Prod_ImageUrl = "";
        List_Price = "";
        Stock_Status = "";
        Stock_Button = "";

        Clazz = "";
    }

    /**
     * Overwrites the seven descriptive fields and clears Stock_Status; Stock_Button and Clazz keep
     * whatever they already held.
     */
    public void setBook(String bookName, String bookID, String author, String publisher, String date, String URL, String price) {
        this.Prod_Name = bookName;
        this.Prod_ID = bookID;
        this.Author = author;
        this.Publisher = publisher;
        this.Publisher_Date = date;
        this.Prod_ImageUrl = URL;
        this.List_Price = price;
        this.Stock_Status = "";
    }

    /**
     * This constructor does not run the no-arg one, so only the fields setBook assigns are filled
     * from bookDetail.
     */
    public Book(BookDetail bookDetail) {
            setBook(bookDetail.Prod_Name, bookDetail.Prod_ID, bookDetail.Author, bookDetail.Publisher
                    , bookDetail.Publisher_Date, bookDetail.Prod_ImageUrl
                    , bookDetail.List_Price);
    }

    final public static String WAITING_ROW = "waiting_row";
}
