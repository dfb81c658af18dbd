/*
 * Purchase record whose amounts, points and date are all public strings, left unparsed.
 */
package com.ixletia.eslite.model;

public class Buy {
    public String InvoiceNo;
    public String GetPoint;
    public String UsePoint;
    public String BuyStore;
    public String BuyDate;
    public String BuyPrice;
    public String InvoicePrice;
    public String BuyItems;
}
