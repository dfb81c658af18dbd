/*
 * Pairs a flag string with its list of BookMain entries; both start non-null.
 */
package com.ixletia.eslite.book;

import java.util.ArrayList;

public class ProductFlag {
	public String  Flag = "";
	public ArrayList<BookMain> ClassList = new ArrayList<BookMain>();
	
	public ProductFlag(){}
}
