package com.ixletia.eslite.model;

/**
 * One coupon a member holds. id is the obtain record, coupon_id the coupon itself. String getters
 * return "" for null fields.
 */
public class CouponObtainInfo {
    public int id;
    public int coupon_id;
    private String coupon_title;
    private FeatureImage feature_image;
    private String status_description;
    private String party_sn;

    /**
     * Returns only the image url, or "" when there is no image.
     */
    public String getFeatureImageUrl() {
        return feature_image != null ? feature_image.url : "";
    }

    public String getCouponTitle() {
        return coupon_title != null ? coupon_title : "";
    }

    public String getStatusDescription() {
        return status_description != null ? status_description : "";
    }

    public String getPartySn() {
        return party_sn != null ? party_sn : "";
    }
}
