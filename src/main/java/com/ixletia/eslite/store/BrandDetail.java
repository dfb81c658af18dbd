/*
 * Holds a brand detail as used by BrandActivity: name, content, image URL and share URL, each
 * starting as an empty string.
 */
package com.ixletia.eslite.store;

public class BrandDetail {
	public BrandDetail(String brand_ID, String brand_Name,
			String brand_Content, String image_Url, String facebook_URL) {
	}

	public String Brand_ID = "";
	public String Brand_Name = "";
	public String Brand_Content = "";
	public String Image_Url = "";
	public String Facebook_URL = "";

}
