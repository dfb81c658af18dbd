/*
 * Holds one image URL, the item type of the photo lists PhotoAdapter displays.
 */
package com.ixletia.eslite.store;

public class ImageUrl {
	public String Image_Url;
}
