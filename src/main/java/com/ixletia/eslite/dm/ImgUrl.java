/*
 * Holds one image URL of a DM, read by the completeness checks.
 */
package com.ixletia.eslite.dm;

class ImgUrl {
	String Image_Url;
}
