package com.ixletia.eslite.model;

/**
 * Thank-you card shown when a play wins nothing. String getters return "" for null fields.
 */
public class ThanksInfo {
    private int id;
    private String title;
    private String subtitle;
    private FeatureImage feature_image;

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getSubtitle() {
        return subtitle != null ? subtitle : "";
    }

    /**
     * Returns only the image url, or "" when there is no image.
     */
    public String getFeatureImage() {
        return feature_image != null ? feature_image.url : "";
    }
}
