/*
 * Holds one brand's ID and name, both starting as empty strings, plus a transient isFake flag.
 */
package com.ixletia.eslite.store;

public class Brand {
	public String Brand_ID = "";
	public String Brand_Name = "";
	
	public transient boolean isFake = false;
}
