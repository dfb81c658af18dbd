/*
 * Plain data for one fan-page post: author, message, image, counts, time and links, read by
 * FanNewsAdapter and both Facebook dialogs. Because it is Serializable, it fits in a Bundle.
 */
package com.ixletia.eslite.fans;

import java.io.Serializable;

public class FanNews implements Serializable {
	public boolean generate;
	public int position;
	public String id;
	public int likeCount;
	public int shareCount;
	public String author_name;
	public String author_image_url;
	public String image_url;
	public String message;
	public String created_time;
	public Boolean photoExist;
	public String type;
	public String permalink;
	public String resource_uri;
	public String author_url;
}
