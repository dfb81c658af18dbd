package com.ixletia.eslite.book;

/**
 * Data for one store. The string fields start empty rather than null.
 */
public class BookStore {
	/* Data */
	public String Store_ID = "";
	public String Store_Name = "";
	public String Store_Tel = "";
	public String Store_Address = "";
	public String Is_Stock = "";
	//Store District
	public String Area_ID = "";
	public String Area_Name = "";
	//Fake store entry, not serialized
	public transient boolean isFake = false;
}
