/*
 * Response whose results type declares no fields, so only RC and RM are read.
 */
package com.ixletia.eslite.model;

public class CouponReportResponse extends BackendResponse<CouponReportResponse.Results> {
    public class Results {

    }
}
