/*
 * Award record read through getters that replace each missing text field with an empty string. The
 * nested image is reduced to its URL.
 */
package com.ixletia.eslite.model;

public class AwardInfo {
    private int id;
    private String type;
    /**
     * Held as text, so getAwardPoint returns it unparsed.
     */
    private String award_point;
    private String title;
    private FeatureImage feature_image;
    private String summary;
    private String content;
    private String edit_datetime;
    private String publish_status;

    public int getId() {
        return id;
    }

    public String getType() {
        return type != null ? type : "";
    }

    public String getAwardPoint() {
        return award_point != null ? award_point : "";
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    /**
     * Only a missing image gives an empty string; an image whose url is null returns null.
     */
    public String getFeatureImage() {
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
}
