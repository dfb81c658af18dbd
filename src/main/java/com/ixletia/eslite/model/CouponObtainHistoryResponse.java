/*
 * A page of obtained coupons, with the next offset and the server's time.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;
import java.util.List;

public class CouponObtainHistoryResponse extends BackendResponse<CouponObtainHistoryResponse.Result> {
    private Integer next;

    public class Result {
        private List<CouponObtainInfo> coupon_obtain_info;
        private String server_datetime;
    }

    public Integer getNext() {
        return next;
    }

    @Override
    public List<CouponObtainInfo> getData() {
        // Null results give null; a missing list gives a new empty list.
        return results == null
                ? null
                : results.coupon_obtain_info != null
                ? results.coupon_obtain_info
                : new ArrayList<>();
    }

    public String getServerDatetime() {
        // Expects results to be present. A missing server_datetime gives an empty string.
        return results.server_datetime != null ? results.server_datetime : "";
    }
}
