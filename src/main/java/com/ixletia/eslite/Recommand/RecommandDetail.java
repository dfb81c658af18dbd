/*
 * Holds one recommendation's detail: an id, a title, a link, content text and a list of string
 * pairs for images. Only the image list is public; the other fields are package-private.
 */
package com.ixletia.eslite.Recommand;

import com.ixletia.eslite.customClass.StringPair;

import java.util.ArrayList;

public class RecommandDetail {
	
	public RecommandDetail(String id, String title, String url, String Content, ArrayList<StringPair> images){
		this.id = id;
		this.title = title;
		this.url = url;
		this.Content = Content;
		this.images = images;
	}
	
	String id;
	String title;
	String url;
	String Content;
	public ArrayList<StringPair> images;
}
