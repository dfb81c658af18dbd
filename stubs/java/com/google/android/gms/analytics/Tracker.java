// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker (not served by any
// registry): an analytics service, so it sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
