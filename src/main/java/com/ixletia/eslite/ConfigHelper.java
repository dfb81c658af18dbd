/*
 * Stores server config entries as Gson JSON in the private "configs" preferences and reads them
 * back. getConfig decodes an entry, and getValue reduces it to its value string with "" as the
 * fallback. The named getters apply getValue, or the image URL, to fixed keys.
 */
package com.ixletia.eslite;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixletia.eslite.model.ConfigInfoListResponse;

public class ConfigHelper {

    private final String TAG = ConfigHelper.class.getSimpleName();

    private static final String PREFS = "configs";
    private static final String BANNER_NEWS_CATEGORY_ID = "homead_category_id";
    private static final String ANDROID_APP_LATEST_VERSION = "android_app_latest_version";
    private static final String ANDROID_APP_DOWNLOAD_LINK = "android_app_download_link";
    private static final String MEMBER_RECOMMEND = "member_recommend";

    /**
     * The whole ConfigInfo is serialized, so getConfig can later rebuild both value and image;
     * apply() makes the entry visible to reads at once.
     */
    public static void setConfig(Context context, String key, ConfigInfoListResponse.ConfigInfo value) {
        Gson gson = new Gson();

        SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, gson.toJson(value));
        editor.apply();
    }

    public static ConfigInfoListResponse.ConfigInfo getConfig(Context context, String key) {
        Gson gson = new Gson();

        SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key gives "", which Gson turns into null, so callers of getConfig must handle
        // a null result.
        String json = settings.getString(key, "");
        return gson.fromJson(json, ConfigInfoListResponse.ConfigInfo.class);
    }

    /**
     * Returns "" rather than null when nothing is stored under the key.
     */
    public static String getValue(Context context, String key) {
        ConfigInfoListResponse.ConfigInfo configInfo = getConfig(context, key);

        if (configInfo == null)
            return "";
        else 
            return getConfig(context, key).value;
    }
    
    public static String getBannerNewsCategoryId(Context context) {
        return getValue(context, BANNER_NEWS_CATEGORY_ID);
    }

    public static String getAndroidAppLatestVersion(Context context) {
        return getValue(context, ANDROID_APP_LATEST_VERSION);
    }
    
    public static String getAndroidAppDownloadLink(Context context) {
        return getValue(context, ANDROID_APP_DOWNLOAD_LINK);
    }

    public static String getMemberRecommend(Context context) {
        return getValue(context, MEMBER_RECOMMEND);
    }

    /**
     * Falls back to "" when the entry is missing or has no image.
     */
    public static String getMemberRecommendUrl(Context context) {
        ConfigInfoListResponse.ConfigInfo configInfo = getConfig(context, MEMBER_RECOMMEND);

        if (configInfo != null && getConfig(context, MEMBER_RECOMMEND).image != null)
            return getConfig(context, MEMBER_RECOMMEND).image.url;
        else
            return "";
    }
}
