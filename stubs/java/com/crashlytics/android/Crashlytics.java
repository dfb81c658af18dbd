// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (not served by any registry): a
// crash-reporting service, so a plain stand-in that reports nothing.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}
