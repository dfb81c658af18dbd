/*
 * Serializable holder for one message's author, time, text, snippet and optional photo size and
 * URL, filled by MessageReceiver.
 */
package com.ixletia.eslite.message;

import java.io.Serializable;

public class Message implements Serializable{
	public boolean isPulic;
	
	// public data
	public String created_time;
	public String author_image_url;
	public String author_name;
	public String message;
	public String id;	
	public String snippet;
	
	// if photo exist
	public Boolean photoExist;
	public int image_w;
	public int image_h;
	public String image_url;	
}
