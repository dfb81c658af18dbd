/*
 * Request body holding the id and time of the previously shown ad.
 */
package com.ixletia.eslite.model;

public class AdSplashBody {
    private int previous_ad_id;
    private String previous_ad_datetime;

    public AdSplashBody(Integer previous_ad_id, String previous_ad_datetime) {
        // Both values must be given. If either is null, neither is stored, so the id stays 0 and
        // the time stays null.
        if ( previous_ad_id != null && previous_ad_datetime != null) {
            this.previous_ad_id = previous_ad_id;
            this.previous_ad_datetime = previous_ad_datetime;
        }
    }
}
