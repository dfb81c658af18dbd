package com.ixletia.eslite.model;

/**
 * News item, shown as a home banner. A tap follows redirect_url only when redirect_enable is set.
 */
public class NewsInfo {
    private int id;
    private FeatureImage feature_image;
    private boolean redirect_enable;
    public String redirect_url;

    /**
     * Returns only the image url, or "" when there is no image.
     */
    public String getImageUrl() {
        return feature_image != null ? feature_image.url : "";
    }

    public boolean redirectEnable() {
        return redirect_enable;
    }
}
