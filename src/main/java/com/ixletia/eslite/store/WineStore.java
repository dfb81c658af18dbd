/*
 * Plain data holder for a wine store: id, name, address, phone, service date, images and three
 * URLs. Each field starts as an empty string or empty list, not null.
 */
package com.ixletia.eslite.store;

import java.util.ArrayList;

public class WineStore {
	public String Store_ID = "";
	public String Store_Name = "";
	public String Store_Address = "";
	public String Service_Tel = "";
	public String Service_Date = "";
	public ArrayList<ImageUrl> ImageList = new ArrayList<ImageUrl>();
	public String Winery_Url = "";
	public String Brand_Url = "";
	public String Web_Url = "";
}
