/*
 * Plain data holder for a store and its floor list. Every string starts empty rather than null, so
 * isEmpty can be called without a null check.
 */
package com.ixletia.eslite.store;

import java.util.ArrayList;

public class Store {
	public ArrayList<Floor> FloorList = new ArrayList<Floor>();
	public String Store_ID = "";
	public String Store_Name = "";
	public String Store_Address = "";
	public String Service_Tel = "";
	public String Service_Date = "";
	public String Image_Url = "";
	public String Store_Content = "";
	public String MapImage_Url = "";
}
