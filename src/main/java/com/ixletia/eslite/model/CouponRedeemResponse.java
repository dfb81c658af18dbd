/*
 * Response carrying the obtained-coupon record after a redeem.
 */
package com.ixletia.eslite.model;

public class CouponRedeemResponse extends BackendResponse<CouponRedeemResponse.Results> {
    public class Results {
        private CouponObtainInfo coupon_obtain_info;
    }

    @Override
    public CouponObtainInfo getData() {
        // Null when results is absent. A new empty CouponObtainInfo when only the record is
        // missing.
        return results == null
                ? null
                : results.coupon_obtain_info != null
                ? results.coupon_obtain_info
                : new CouponObtainInfo();
    }
}
