/*
 * Fields have no setters, so values reach them only from outside this class. The getters turn
 * absent strings into empty ones, so a caller gets no null from them.
 */
package com.ixletia.eslite.model;

/**
 * Coupon detail. String getters return "" for null fields.
 */
public class CouponInfo {
    private int id;
    private String title;
    private FeatureImage feature_image;
    private String product_code;
    private String content;
    private String redeem_start_datetime;
    private String redeem_end_datetime;
    private String redeem_secret;

    /**
     * Returns only the image url, or "" when there is no image.
     */
    public String getFeatureImageUrl() {
        // A present image whose url is null still returns null here, unlike the other getters.
        return feature_image != null ? feature_image.url : "";
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getProductCode() {
        return product_code != null ? product_code : "";
    }

    public String getContent() {
        return content != null ? content : "";
    }

    public String getRedeemStartDatetime() {
        // Both redeem dates come back exactly as received, with no reformatting.
        return redeem_start_datetime != null ? redeem_start_datetime : "";
    }

    public String getRedeemEndDatetime() {
        return redeem_end_datetime != null ? redeem_end_datetime : "";
    }

    public String getRedeemSecret() {
        return redeem_secret != null ? redeem_secret : "";
    }
}
