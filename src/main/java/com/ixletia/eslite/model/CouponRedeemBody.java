package com.ixletia.eslite.model;

/**
 * Request body pairing a coupon id with its redeem secret, both set once in the constructor.
 */
public class CouponRedeemBody {
    private int id;
    private String redeem_secret;

    public CouponRedeemBody(int id, String redeem_secret) {
        this.id = id;
        this.redeem_secret = redeem_secret;
    }
}
