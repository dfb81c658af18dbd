/*
 * Holds a gourmet store's detail: ID, name, address, phone, service dates, menu, staff and web
 * URLs, and an image list. Each starts empty rather than null.
 */
package com.ixletia.eslite.store;

import java.util.ArrayList;

public class GourmetStore {
	public String Store_ID = "";
	public String Store_Name = "";
	public String Store_Address = "";
	public String Service_Tel = "";
	public String Service_Date = "";
	public ArrayList<ImageUrl> ImageList = new ArrayList<ImageUrl>();
	public String Menu_Url = "";
	public String Staff_Url = "";
	public String Web_Url = "";
}
