/*
 * Full record for one book: the Book fields plus ISBN, a store link, a description, bestseller and
 * selection flags and a materials id. Identity is the product id alone, so two records with the
 * same Prod_ID are equal and hash alike whatever their other fields. It converts to and from Book
 * through the seven shared fields.
 */
package com.ixletia.eslite.book;

public class BookDetail {
    public String Prod_ISBN;
    public String EC_Url;
    public String Prod_Name;
    public String Author;
    public String Publisher;
    public String Publisher_Date;
    public String Prod_ImageUrl;
    public String List_Price;
    public String Prod_Content;
    public String Is_Bestseller;
    public String Is_Select;
    public String Stock_Status;
    public String Prod_ID;
    public String Materials_ID;
    public String Stock_Button;

    public transient String Clazz;

    public BookDetail(){
        EC_Url = "";
        Prod_Name = "";
        Author = "";
        Publisher = "";
        Publisher_Date = "";
        Prod_ImageUrl = "";
        List_Price = "";
        Prod_Content = "";
        Is_Bestseller = "";
        Is_Select = "";
        Stock_Status = "";
        Prod_ID = "";
        Materials_ID = "";
        Stock_Button = "";

        Clazz = "";
    }

    @Override
    public boolean equals(final Object o) {
        boolean sameSame = false;
        if (o != null && o instanceof BookDetail) {
            // A null Prod_ID here, or in hashCode, throws a NullPointerException; the no-arg
            // constructor sets it to empty.
            sameSame = Prod_ID.equals(((BookDetail) o).Prod_ID);
        }
        return sameSame;
    }

    @Override			//必要
    public int hashCode() {
        return 31 + Prod_ID.hashCode();
    }

    /**
     * This constructor does not run the no-arg one, so fields outside the seven copied ones and
     * the two stock fields keep their Java defaults.
     */
    public BookDetail(Book book){
        setBookDetail(book.Prod_Name, book.Prod_ID, book.Author, book.Publisher
                , book.Publisher_Date, book.Prod_ImageUrl, book.List_Price);
    }

    /**
     * Takes the same seven values as Book.setBook and also clears both stock fields, so canBuy
     * returns true afterwards.
     */
    public void setBookDetail(String productName, String productID, String author, String publisher,
                        String date, String imageURL, String price){
        this.Prod_Name = productName;
        this.Prod_ID = productID;
        this.Author = author;
        this.Publisher = publisher;
        this.Publisher_Date = date;
        this.Prod_ImageUrl = imageURL;
        this.List_Price = price;
        this.Stock_Status = "";
        this.Stock_Button = "";
    }

    /**
     * True for every Stock_Button value other than "C", including the empty default.
     */
    public boolean canBuy(){
        return !Stock_Button.equals("C");
    }

    public static final String WAITING_ROW = "waiting_row";
}
