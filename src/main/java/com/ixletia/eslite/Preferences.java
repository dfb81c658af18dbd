/*
 * Keeps small app state in Android SharedPreferences: one-shot first-open flags, the last app-open
 * time, ad and newest-item markers, a splash flag and a queue of error reports, and it maps
 * network failures to user-facing error messages. Most methods are static and open the APP_PREFS
 * file from the given Context on every call, writing with apply(). A lazily created singleton
 * instead wraps the separate PREFERENCES_FILE store for generic string keys and writes with
 * commit(). The error-report queue is one Gson JSON array string: saveToAppReportErrorList adds
 * reports newest first, and wdsAPPReportErrorTask removes each one after it uploads. Turning the
 * report switch off also empties the queue.
 */
package com.ixletia.eslite;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.common.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

public class Preferences {
    /**
     * Store used only by the singleton. The static helpers use APP_PREFS, so values written
     * through setValue are not visible to them, and the reverse also holds.
     */
    private static final String PREFERENCES_FILE = "eslite_prefs";
    private static final String APP_PREFS = "app_prefs";
    public static final String BOOK_CODE_LIST = "book_code_list";
    private static final String FIRST_TIME_OPEN_MORE = "FIRST_TIME_OPEN_MORE";
    private static final String FIRST_TIME_OPEN_GAME_HISTORY = "FIRST_TIME_OPEN_GAME_HISTORY";
    private static final String LAST_TIME_OPEN_APP = "LAST_TIME_OPEN_APP";
    private static final String HAS_SHOWN_GAME_HINT_MSG = "hasShownGameHintMsg";
    private static final String SPLASH_BG = "splash_bg";
    private static final String AD_ID = "AD_ID";
    private static final String AD_CURRENT_DATE = "AD_CURRENT_DATE";
    private static final String LATEST_ITEM_CREATE_TIME = "latest_item_create_time";
    private static final String LATEST_COUPON_CREATE_TIME = "latest_coupon_create_time";
    private static final String COUPON_NEW_ICON = "COUPON_NEW_ICON";
    private static final String APP_REPORT_ERROR_SWITCH = "APP_REPORT_ERROR_switch";
    private static final String APP_REPORT_ERROR_LIST = "APP_REPORT_ERROR_LIST";
    private static final String FIRST_OPEN_DM = "FIRST_OPEN_DM";

    private static final String TAG = "Preferences";

    /**
     * Created on the first getPreferences call that passes a non-null Context, then shared by all
     * later callers.
     */
    private static Preferences sPreferences;

    private final SharedPreferences mSharedPreferences;
    private Preferences(Context context){
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }


    /**
     * Reads false until setPropSplashBg stores true; removePropSplashBg deletes the key so it
     * reads false again.
     */
    public static boolean getPropSplashBg(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(Preferences.SPLASH_BG, false);
    }
    public static void setPropSplashBg(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Preferences.SPLASH_BG, true);
        editor.apply();
    }
    public static void removePropSplashBg(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(Preferences.SPLASH_BG);
        editor.apply();
    }

    public static void setAdId(Context context, int id){
	    SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(Preferences.AD_ID, id);
	    editor.apply();
    }

	/**
	 * A stored 0 and a missing key both return null, so only non-zero ids come back; for example,
	 * a stored 5 returns 5.
	 */
	public static Integer getAdId(Context context){
		SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
		Integer id=prefs.getInt(Preferences.AD_ID,0);
		if (id==0)
			return null;
		return id;
	}

	public static void setAdCurrentDate(Context context, String date){
		SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Preferences.AD_CURRENT_DATE, date);
		editor.apply();
	}

	/**
	 * Returns null when no date has been stored.
	 */
	public static String getAdCurrentDate(Context context){
		SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(Preferences.AD_CURRENT_DATE,null);
	}

	public static void setLatestItemCreateTime(Context context, String latestItemCreateTime){
		SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Preferences.LATEST_ITEM_CREATE_TIME, latestItemCreateTime);
		editor.apply();
	}

	/**
	 * Returns an empty string, not null, when nothing has been stored.
	 */
	public static String getLatestItemCreateTime(Context context){
		SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(Preferences.LATEST_ITEM_CREATE_TIME, "");
	}

	public static void setLatestCouponCreateTime(Context context, String latestCouponCreateTime){
		SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Preferences.LATEST_COUPON_CREATE_TIME, latestCouponCreateTime);
		editor.apply();
	}

	/**
	 * Returns an empty string, not null, when nothing has been stored.
	 */
	public static String getLatestCouponCreateTime(Context context){
		SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(Preferences.LATEST_COUPON_CREATE_TIME, "");
	}

	public static void setCouponNewIcon(Context context, boolean isCouponNew){
		SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(Preferences.COUPON_NEW_ICON, isCouponNew);
		editor.apply();
	}

	/**
	 * Defaults to false when the flag was never written.
	 */
	public static boolean getCouponNewIcon(Context context){
		SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
		return prefs.getBoolean(Preferences.COUPON_NEW_ICON, false);
	}


    /**
     * Synchronized so that threads racing on the first call build only one instance. It returns
     * null while no instance exists and context is null; once the instance exists, the context
     * argument is ignored.
     */
    public synchronized static Preferences getPreferences(Context context){
        if(sPreferences == null){
            if(context== null){
                return null;
            }
            sPreferences = new Preferences(context);
        }
        return sPreferences;
    }

    public synchronized void setValue(String key, String value){
        // commit() writes synchronously and blocks until the value is stored, unlike the apply()
        // used by the static helpers; synchronized together with getString.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public synchronized String getString(String key){
        // Returns null for a key that was never set.
        return mSharedPreferences.getString(key, null);
    }


    /**
     * 記錄是否第一次開啟更多頁，讀取後即標記為已開啟
     */
    public static boolean getFirstTimeOpenMore(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        // A missing key means the page was never opened, so the default is true; the first read
        // writes false, so every later call returns false.
        boolean result = prefs.getBoolean(Preferences.FIRST_TIME_OPEN_MORE, true);
        if(result) {
            setFirstTimeOpenMore(context);
        }	else {
            result = false;
        }
        return result;
    }
    public static void setFirstTimeOpenMore(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Preferences.FIRST_TIME_OPEN_MORE, false);
        editor.apply();
    }


    /**
     * 記錄是否第一次進入GAME的Activity，讀取後即標記為已進入
     */
    public static boolean getFirstTimeOpenGameHistory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        // Same read-then-clear pattern as getFirstTimeOpenMore, on its own key.
        boolean result = prefs.getBoolean(Preferences.FIRST_TIME_OPEN_GAME_HISTORY, true);
        if(result) {
            setFirstTimeOpenGameHistory(context);
        }	else {
            result = false;
        }
        return result;
    }
    public static void setFirstTimeOpenGameHistory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Preferences.FIRST_TIME_OPEN_GAME_HISTORY, false);
        editor.apply();
    }


    /**
     * 記錄今天是否已開過APP
     */
    public static boolean hasAppOpenedToday(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        // A missing key reads as 0 (the epoch), which DateUtils.isToday reports as not today, so a
        // fresh install returns false until setAppOpenedToday runs.
        long lastTime = prefs.getLong(Preferences.LAST_TIME_OPEN_APP, 0);
        return DateUtils.isToday(lastTime);
    }

    /**
     * @return the last time open app
     */
    public static Date getLastTimeOpenApp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        // With no stored time this returns the epoch Date (time 0), not null.
        return new Date(prefs.getLong(Preferences.LAST_TIME_OPEN_APP, 0));
    }
    /**
     * update open app time
     */
    public static void setOpenAppTime(Context context, Date newDate) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as epoch milliseconds so that getLastTimeOpenApp and hasAppOpenedToday can
        // rebuild the moment.
        editor.putLong(Preferences.LAST_TIME_OPEN_APP, newDate.getTime());
        editor.apply();
    }
    /**
     * update open app time to today
     */
    public static void setAppOpenedToday(Context context) {
        // Uses the device's current clock time.
        setOpenAppTime(context, new Date());
    }


    public static boolean getHasShownGameHintMsg(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        // Defaults to false, so the hint counts as not shown until set.
        return prefs.getBoolean(Preferences.HAS_SHOWN_GAME_HINT_MSG, false);
    }
    public static void setHasShownGameHintMsg(Context context, boolean hasShownGameHintMsg) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Preferences.HAS_SHOWN_GAME_HINT_MSG, hasShownGameHintMsg);
        editor.apply();
    }


    public static void setAppReportErrorSwitch(Context context, boolean report) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(Preferences.APP_REPORT_ERROR_SWITCH, report).apply();
        // Disabling reporting also empties the stored queue; enabling it leaves the queue as it
        // is.
        if (!report) {
            clearAppReportErrorList(context);
        }
    }
    public static boolean getAppReportErrorSwitch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        // Defaults to true, so reports are queued until the switch is turned off.
        return prefs.getBoolean(Preferences.APP_REPORT_ERROR_SWITCH, true);
    }
    public static void saveToAppReportErrorList(Context context, wdsAPPReportErrorRequestBody data) {
        // While the switch is off, the report is dropped without being stored.
        if (getAppReportErrorSwitch(context)) {
            List<wdsAPPReportErrorRequestBody> list = getAPPReportErrorList(context);
            Log.d("removeAppReportError", "id:" + list.size() + "1");
            // The id is one more than the current queue length; for example, with 3 queued the new
            // report gets id 4. removeFromAppReportErrorList matches on this id together with the
            // error time.
            data.setId(list.size()+1); //set id
            // Inserted at index 0, so the list runs newest first.
            list.add(0, data);
            // Caps the queue at 100. When the insert makes 101 entries, the entry at index 100
            // (the oldest) is dropped.
            if (list.size() > 100) {
                for (int i=100; i<list.size(); i++) {
                    list.remove(i);
                }
            }
            SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The whole list is serialized again and replaces the stored string.
            editor.putString(Preferences.APP_REPORT_ERROR_LIST, new Gson().toJson(list));
            editor.apply();
        }
    }

    public static void removeFromAppReportErrorList(Context context, wdsAPPReportErrorRequestBody data) {
        List<wdsAPPReportErrorRequestBody> list = getAPPReportErrorList(context);
        for (int i=0; i<list.size(); i++) {
            Log.d("removeAppReportError", "data id:" + data.getId() + ", list id:" + list.get(i).getId());
            // A report matches only when both its id and its error time are equal. Only the first
            // match is removed, and the list is written back even when nothing matched.
            if (list.get(i).getId() == data.getId() && list.get(i).getStrErrorTime().equals(data.getStrErrorTime())) {
                list.remove(i);
                Log.d("removeAppReportError", "break");
                break;
            }
        }
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Preferences.APP_REPORT_ERROR_LIST, new Gson().toJson(list));
        editor.apply();

    }

    public static List<wdsAPPReportErrorRequestBody> getAPPReportErrorList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        // Gson returns null for the missing (null) stored string. That case becomes a new empty
        // ArrayList, so callers can add to the result directly.
        List<wdsAPPReportErrorRequestBody> list = new Gson().fromJson(prefs.getString(Preferences.APP_REPORT_ERROR_LIST, null), new TypeToken<List<wdsAPPReportErrorRequestBody>>() {}.getType());
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }
    public static void clearAppReportErrorList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores an empty JSON array rather than removing the key; getAPPReportErrorList reads
        // either case as an empty list.
        editor.putString(Preferences.APP_REPORT_ERROR_LIST, new Gson().toJson(new ArrayList<wdsAPPReportErrorRequestBody>()));
        editor.apply();
    }

    /**
     * Picks a message from the HTTP code first, then from a timeout, then from no connection, and
     * falls back to a generic message; the first matching branch wins. For example, code "503"
     * picks ae005 even when the device is offline. One error text maps to an empty message, and an
     * empty message shows no dialog.
     */
    public static void showRetrofitAppReportErrorAlert(Context context, RetrofitError error) {
        String errorMsg;
        // Wraps the debug log so that an exception while building its text cannot stop the alert.
        try {
            Log.d(TAG, "Retrofit httpCode:" + Utility.getHttpCode(error) + ", " + Utility.getHttpCode(error).startsWith("4") + "\nerror.toString():" + error.toString());
        }catch (Exception e){

        }
        if (Utility.getHttpCode(error).startsWith("3")) {//30x轉址
            errorMsg = context.getString(R.string.app_report_error_ae003);
        } else if (Utility.getHttpCode(error).startsWith("4")) {//40x無此網頁
            errorMsg = context.getString(R.string.app_report_error_ae004);
        } else if (Utility.getHttpCode(error).startsWith("5")) {//50x無法處理的error
            errorMsg = context.getString(R.string.app_report_error_ae005);
        } else if (Utility.getRetrofitErrorSysExpMsg(error).equals("逾時")) {//逾時
            errorMsg = context.getString(R.string.app_report_error_ae001);
        }else if (Utility.getWiFiStatus(context).equals("off") && Utility.getCellularStatus(context).equals("off")) {//未開啟連線
            errorMsg = context.getString(R.string.app_report_error_ae801);
        } else if (error.toString().contains("declares multiple JSON fields named results")) { //此錯誤不彈窗處理
            errorMsg = "";
        } else {
            errorMsg = context.getString(R.string.app_report_error_ae999);
        }
        Log.d(TAG, "Retrofit errorMsg:" + errorMsg);
        if (!errorMsg.equals("")) {
            Utility.showAppErrorDialog(context, errorMsg);
        }

    }

    /**
     * Uses the same branch order as showRetrofitAppReportErrorAlert, but for SOAP calls: it
     * returns the message instead of showing it and takes the timeout reason from
     * Utility.getSoapFailureSysExpMsg. It never returns an empty message, because the last branch
     * is the generic one.
     */
    public static String getEsliteAppReportErrorMsg(Context context, String httpCode) {
        String errorMsg;
        // Strips "HTTP11" so the leading digit can be tested; for example, "HTTP11404" becomes
        // "404" and picks the 40x message.
        String code = httpCode.replace("HTTP11", "");
        Log.d(TAG, "Eslite httpCode:" + code);
        if (code.startsWith("3")) {//30x轉址
            errorMsg = context.getString(R.string.app_report_error_ae003);
        } else if (code.startsWith("4")) {//40x無此網頁
            errorMsg = context.getString(R.string.app_report_error_ae004);
        } else if (code.startsWith("5")) {//50x無法處理的error
            errorMsg = context.getString(R.string.app_report_error_ae005);
        } else if (Utility.getSoapFailureSysExpMsg(context).equals("逾時")) {//逾時
            errorMsg = context.getString(R.string.app_report_error_ae001);
        }else if (Utility.getWiFiStatus(context).equals("off") && Utility.getCellularStatus(context).equals("off")) {//未開啟連線
            errorMsg = context.getString(R.string.app_report_error_ae801);
        } else {
            errorMsg = context.getString(R.string.app_report_error_ae999);
        }
        Log.d(TAG, "Eslite errorMsg:" + errorMsg);
        return errorMsg;
    }


    /**
     * Stores the string "1"; getFirstOpenDm returns "0" until this runs.
     */
    public static void setFirstOpenDm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Preferences.FIRST_OPEN_DM, "1");
        editor.apply();
    }
    public static String getFirstOpenDm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Preferences.APP_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(Preferences.FIRST_OPEN_DM, "0");
    }
}
