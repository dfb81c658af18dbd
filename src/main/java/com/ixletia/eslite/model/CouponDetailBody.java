/*
 * Request body holding one coupon id.
 */
package com.ixletia.eslite.model;

public class CouponDetailBody {
    private int id;

    public CouponDetailBody(int id) {
        this.id = id;
    }
}
