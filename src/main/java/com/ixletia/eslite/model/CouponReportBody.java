package com.ixletia.eslite.model;

import java.util.List;

/**
 * Request body that stores the caller's list of coupon ids by reference.
 */
public class CouponReportBody {
    private List<Integer> ids;

    public CouponReportBody(List<Integer> ids) {
        this.ids = ids;
    }
}
