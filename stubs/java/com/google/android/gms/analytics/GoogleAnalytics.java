// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics (not served
// by any registry): an analytics service, so a plain stand-in whose trackers record nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** configResId: the tracker's configuration resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
