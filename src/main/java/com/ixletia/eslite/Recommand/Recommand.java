/*
 * Holds one recommended item: two titles, an image link, an action id and two transient fields.
 */
package com.ixletia.eslite.Recommand;

public class Recommand  {

	public String Main_Title;
	public String Sub_Title;
	public String Image_Url;
	public String Action_ID;
	transient public String Class;


	transient public boolean isPb = false;

}
