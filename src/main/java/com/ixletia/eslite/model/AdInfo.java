/*
 * Read-only ad record. Its string getters turn missing values into empty strings, and the image
 * getter reduces the nested image to its URL alone.
 */
package com.ixletia.eslite.model;

public class AdInfo {
    private int id;
    private int read_count;
    private FeatureImage feature_image;
    private String redirect_url;
    private String publish_status;

    /**
     * A missing image gives an empty string, but an image whose url is null still returns null.
     */
    public String getFeatureImage() {
        return feature_image != null ? feature_image.url : "";
    }

    public int getId() {
        return id;
    }

    public String getPublishStatus() {
        return publish_status != null ? publish_status : "";
    }

    public int getReadCount() {
        return read_count;
    }

    public String getRedirectUrl() {
        return redirect_url != null ? redirect_url : "";
    }
}
