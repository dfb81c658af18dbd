/*
 * Holds a floor's ID, its name and a list of its brands, which starts empty.
 */
package com.ixletia.eslite.store;

import java.util.ArrayList;

public class Floor {
	public String Floor_ID = "";
	public String Floor_Name = "";
	public ArrayList<Brand> BrandList = new ArrayList<Brand>();
}
