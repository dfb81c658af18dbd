/*
 * Plain holder of class, subclass and product IDs, names and image URL, all starting as empty
 * strings.
 */
package com.ixletia.eslite.book;

public class BookMain {
    public String Class_ID, SecondClass_ID, SecondClass_Name, Prod_ID, Prod_Name, Prod_ImageUrl;

    public BookMain() {
        Class_ID = "";
        SecondClass_ID = "";
        SecondClass_Name = "";
        Prod_ID = "";
        Prod_Name = "";
        Prod_ImageUrl = "";
    }
}
