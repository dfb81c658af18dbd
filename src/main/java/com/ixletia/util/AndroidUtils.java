/*
 * Static helpers that read the screen size, the installed package's version name and whether an
 * active network is connected, each from the Context or Activity handed in.
 */
package com.ixletia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class AndroidUtils {

    /**
     * Read from the resources' display metrics, in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Needs an Activity, not just a Context, because the height comes from its window manager's
     * default display, which fills a fresh DisplayMetrics.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** The app's versionName; "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The versionName up to its first "-", so "2.1.0-dev" gives "2.1.0". */
    public static String getVersionNameWithoutSuffix(Context context) {
        String versionName = getVersionName(context);
        // With several dashes only the text before the first is kept, so "1.0-rc-2" gives "1.0";
        // an empty name from getVersionName stays empty.
        return versionName.contains("-") ? versionName.substring(0, versionName.indexOf("-")) : versionName;
    }

    public static boolean hasNetworkConnection(Context context) {
        // getActiveNetworkInfo gives null when no network is active, so the null check turns that
        // into false; a network that is only connecting also gives false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
