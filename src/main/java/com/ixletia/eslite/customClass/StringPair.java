/*
 * Serializable holder for two public strings, both null when created.
 */
package com.ixletia.eslite.customClass;

import java.io.Serializable;

public class StringPair implements Serializable {
	public String 	first;
	public String	second;
	public StringPair()
	{
		first=null;
		second=null;
	}

}
