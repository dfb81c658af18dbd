/*
 * Ad response that also carries a current time string.
 */
package com.ixletia.eslite.model;

public class AdSplashResponse extends BackendResponse<AdSplashResponse.Results> {
    private String current_datetime;

    class Results {
        private AdInfo ad_info;
    }

    @Override
    public AdInfo getData() {
        // Returns null when results is absent, which makes isErrorResponse true. Returns an empty
        // AdInfo when only ad_info is missing.
        return results == null
                ? null
                : results.ad_info != null
                ? results.ad_info
                : new AdInfo();
    }

    public String getCurrentDatetime() {
        return current_datetime != null ? current_datetime : "";
    }
}
