/*
 * Response wrapping the details of one coupon.
 */
package com.ixletia.eslite.model;

public class CouponDetailResponse extends BackendResponse<CouponDetailResponse.Results> {
    public class Results {
        private CouponInfo coupon_info;
    }

    @Override
    public CouponInfo getData() {
        // Null when results is absent. A new empty CouponInfo when only coupon_info is missing.
        return results == null
                ? null
                : results.coupon_info != null
                ? results.coupon_info
                : new CouponInfo();
    }
}
