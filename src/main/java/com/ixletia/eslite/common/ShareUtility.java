package com.ixletia.eslite.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.ixletia.eslite.R;

/**
 * Shares a link through the system chooser (ACTION_SEND, text/plain). The fragment manager and
 * the image of the callers are not needed for that.
 */
public class ShareUtility {

    public static void showShareAppDialog(Activity activity, FragmentManager fragmentManager) {
        showShareGameDialog(activity, activity.getString(R.string.url_share_app), fragmentManager);
    }

    public static void showShareGameDialog(Activity activity, String url, FragmentManager fragmentManager) {
        share(activity, activity.getString(R.string.app_name), url);
    }

    public static void showShareEventDialog(Activity activity, String title, String url, String image,
            FragmentManager fragmentManager) {
        share(activity, title, url);
    }

    /**
     * The text is the title and the link on two lines, or the link alone when there is no title.
     */
    private static void share(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
