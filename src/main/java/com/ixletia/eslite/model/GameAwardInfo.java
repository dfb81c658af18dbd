/*
 * Game award record read through getters. Each text getter turns a missing value into an empty
 * string, and the image is reduced to its URL.
 */
package com.ixletia.eslite.model;

public class GameAwardInfo {

    private String edit_datetime;
    private int id;
    private String publish_status;
    private String type;
    /**
     * Points are text, returned unparsed by getAward_point.
     */
    private String award_point;
    private String title;
    private FeatureImage feature_image;
    private String summary;
    private String content;
    /**
     * Quantity is text, returned unparsed.
     */
    private String award_quantity;

    public int getId() {
        return id;
    }

    public String getType() {
        return type != null ? type : "";
    }

    public String getAward_point() {
        return award_point != null ? award_point : "";
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    /**
     * A missing image gives an empty string; an image whose url is null returns null.
     */
    public String getImage() {
        return feature_image != null ? feature_image.url : "";
    }

    public String getSummary() {
        return summary != null ? summary : "";
    }

    public String getContent() {
        return content != null ? content : "";
    }

    public String getEditDatetime() {
        return edit_datetime != null ? edit_datetime : "";
    }

    public String getPublishStatus() {
        return publish_status != null ? publish_status : "";
    }

    public String getAwardQuantity() {
        return award_quantity != null ? award_quantity : "";
    }
}
