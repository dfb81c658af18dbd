// Stand-in for Localytics' com.localytics.android.LocalyticsSession (not served by any registry):
// an analytics service, so a plain stand-in that records and uploads nothing.
package com.localytics.android;

import android.content.Context;

public class LocalyticsSession {

    public LocalyticsSession(Context context, String appKey) {
    }

    public void open() {
    }

    public void close() {
    }

    public void upload() {
    }
}
