package com.ixletia.eslite.model;

public class CouponReportResponse extends BackendResponse<CouponReportResponse.Results> {
    /**
     * This private field hides the inherited public results field inside this class.
     */
    private Results results;
    public class Results {

    }
}
