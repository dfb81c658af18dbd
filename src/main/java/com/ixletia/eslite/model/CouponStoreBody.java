/*
 * Request body with a user id and a coupon status string.
 */
package com.ixletia.eslite.model;

public class CouponStoreBody {
    private String user_id;

    public CouponStoreBody(String user_id) {
        // Defaults to available coupons.
        this(user_id, true);
    }

    public CouponStoreBody(String user_id, boolean isAvailable) {
        this.user_id = user_id;
        if (isAvailable) {
            status = "available";
        } else {
            status = "unavailable";
        }
    }

    /**
     * Set by both constructors; where it is declared does not change its value.
     */
    private String status; // "available" / "unavailable"
}
