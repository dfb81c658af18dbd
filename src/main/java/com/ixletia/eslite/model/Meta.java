/*
 * Plain record of one keyed value with title, image, sort rank and type.
 */
package com.ixletia.eslite.model;

public class Meta {
    public int id;
    public String title;
    public String value;
    public String key;
    public int sorting_rank;
    public FeatureImage image;
    public String edit_datetime;
    public String type;
}
