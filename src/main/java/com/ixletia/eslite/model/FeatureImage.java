/*
 * Image with pixel width, height and url. The getters in these models read only url.
 */
package com.ixletia.eslite.model;

public class FeatureImage {
    public int width;
    public int height;
    public String url;
}
