/*
 * Holds a product's class ID and its second-level class ID and name, all defaulting to empty
 * strings.
 */
package com.ixletia.eslite.book;

public class ProductClass {

    public String Class_ID = "";
    public String SecondClass_ID = "";
    public String SecondClass_Name = "";

    public ProductClass(){}
}
