package com.ixletia.eslite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

/**
 * The app's own state kept in SharedPreferences: login and its expiry, the member GUID and tokens,
 * first-run flags and a few values of the push and notification features. Also the Parse keys.
 */
public class AppHelper {

	private static final String PREFS = "app_helper";
	private static final String LOGIN = "login";
	private static final String GUID = "guid";
	private static final String SYS_TOKEN = "sys_token";
	private static final String DEVICE_TOKEN = "device_token";
	private static final String TMP_PW = "tmp_pw";
	private static final String LOGIN_ID_TYPE = "login_id_type";
	/** Login expiry, epoch milliseconds as a string. */
	private static final String LOGIN_E_DATE = "LoginEDate";
	/** How long a login is kept: 0 ten years, 1 a month, 2 a week, 3 a day, 4 not kept. */
	private static final String RESERVE_LOGIN_SETTING = "reserve_login_setting";
	private static final String GUIDE = "guide";
	private static final String LOGIN_AT_VERSION_V11 = "login_at_version_v11";
	private static final String APP_START_RESPONSE_GUID = "app_start_response_guid";
	private static final String LAST_LATITUDE = "last_latitude";
	private static final String LAST_LONGITUDE = "last_longitude";
	private static final String UPDATE = "update";
	private static final String NEW_MESSAGE = "new_message";
	private static final String CARD_EXPIRE_NOTIFI = "card_expire_notifi";
	private static final String FILTER_LIST = "filter_list";

	/** Set to a base URL such as http://127.0.0.1:PORT to use a local Parse server. */
	public static final String SERVER_PROPERTY = "eslite.server";
	private static final String PARSE_SERVER_URL = "https://parse.shop.example/parse/";
	private static final String PARSE_APPLICATION_ID = "eslite-parse-app-id";
	private static final String PARSE_CLIENT_KEY = "eslite-parse-client-key";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	private static void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	public static boolean checkLogin(Context context) {
		return prefs(context).getBoolean(LOGIN, false);
	}

	public static void setLogin(Context context) {
		prefs(context).edit().putBoolean(LOGIN, true).apply();
	}

	public static void removeLogin(Context context) {
		remove(context, LOGIN);
	}

	/** null when no member is stored. */
	public static String getGUID(Context context) {
		return prefs(context).getString(GUID, null);
	}

	public static void setGUID(Context context, String guid) {
		putString(context, GUID, guid);
	}

	public static void removeGUID(Context context) {
		remove(context, GUID);
	}

	public static String getSysToken(Context context) {
		return prefs(context).getString(SYS_TOKEN, "");
	}

	public static void setSysToken(Context context, String sysToken) {
		putString(context, SYS_TOKEN, sysToken);
	}

	public static String getDeviceToken(Context context) {
		return prefs(context).getString(DEVICE_TOKEN, "");
	}

	public static void setDeviceToken(Context context, String deviceToken) {
		putString(context, DEVICE_TOKEN, deviceToken);
	}

	/** The password of a login that must be changed (RC 9) until ChangePasswordActivity uses it. */
	public static String getTmpPw(Context context) {
		return prefs(context).getString(TMP_PW, "");
	}

	public static void setTmpPw(Context context, String pw) {
		putString(context, TMP_PW, pw);
	}

	/** true when the member logs in with the personal id, false with the card number. */
	public static boolean getLoginIdType(Context context) {
		return prefs(context).getBoolean(LOGIN_ID_TYPE, true);
	}

	public static void setLoginIdType(Context context, boolean usePersonalId) {
		prefs(context).edit().putBoolean(LOGIN_ID_TYPE, usePersonalId).apply();
	}

	public static boolean containLoginEDate(Context context) {
		return prefs(context).contains(LOGIN_E_DATE);
	}

	public static String getLoginEDate(Context context) {
		return prefs(context).getString(LOGIN_E_DATE, null);
	}

	public static void setLoginEDate(Context context, long timeInMillis) {
		putString(context, LOGIN_E_DATE, String.valueOf(timeInMillis));
	}

	public static void removeLoginEDate(Context context) {
		remove(context, LOGIN_E_DATE);
	}

	public static boolean containReserveLoginSetting(Context context) {
		return prefs(context).contains(RESERVE_LOGIN_SETTING);
	}

	public static int getReserveLoginSetting(Context context) {
		return prefs(context).getInt(RESERVE_LOGIN_SETTING, 0);
	}

	public static void setReserveLoginSetting(Context context, int setting) {
		prefs(context).edit().putInt(RESERVE_LOGIN_SETTING, setting).apply();
	}

	/** true once the first-run guide has been shown. */
	public static boolean isGuide(Context context) {
		return prefs(context).getBoolean(GUIDE, false);
	}

	public static void setGuide(Context context) {
		prefs(context).edit().putBoolean(GUIDE, true).apply();
	}

	public static boolean containLoginAtVersionV11(Context context) {
		return prefs(context).contains(LOGIN_AT_VERSION_V11);
	}

	public static void setLoginAtVersionV11(Context context, boolean value) {
		prefs(context).edit().putBoolean(LOGIN_AT_VERSION_V11, value).apply();
	}

	/** The member GUID sent with wdsAPPStart; null when logged out. */
	public static String getAppStartRequestGUID(Context context) {
		return checkLogin(context) ? getGUID(context) : null;
	}

	/** The AppStartGUID of the last wdsAPPStart reply; "" before the first one. */
	public static String getAppStartResponseGUID(Context context) {
		return prefs(context).getString(APP_START_RESPONSE_GUID, "");
	}

	public static void saveAppStartResponseGUID(Context context, String guid) {
		putString(context, APP_START_RESPONSE_GUID, guid);
	}

	public static String getApplicationId(Context context) {
		return PARSE_APPLICATION_ID;
	}

	public static String getClientKey(Context context) {
		return PARSE_CLIENT_KEY;
	}

	public static String getServerURL(Context context) {
		String base = System.getProperty(SERVER_PROPERTY);
		return base != null && !base.isEmpty() ? base + "/parse/" : PARSE_SERVER_URL;
	}

	public static void saveLastKnownLocation(Context context, Location location) {
		prefs(context).edit().putString(LAST_LATITUDE, String.valueOf(location.getLatitude()))
				.putString(LAST_LONGITUDE, String.valueOf(location.getLongitude())).apply();
	}

	/** Set when the code tables were updated. */
	public static void setUpdate(Context context, boolean update) {
		prefs(context).edit().putBoolean(UPDATE, update).apply();
	}

	public static boolean getIsNewMessage(Context context) {
		return prefs(context).getBoolean(NEW_MESSAGE, false);
	}

	public static void setIsNewMessage(Context context) {
		prefs(context).edit().putBoolean(NEW_MESSAGE, true).apply();
	}

	public static void removeIsNewMessage(Context context) {
		remove(context, NEW_MESSAGE);
	}

	public static boolean containCardExpireNotifi(Context context) {
		return prefs(context).contains(CARD_EXPIRE_NOTIFI);
	}

	/** null when none, else "yyyyMMdd:message" entries joined by commas; NotificationTask stores back those not yet shown. */
	public static String getCardExpireNotifi(Context context) {
		return prefs(context).getString(CARD_EXPIRE_NOTIFI, null);
	}

	public static void setCardExpireNotifi(Context context, String value) {
		putString(context, CARD_EXPIRE_NOTIFI, value);
	}

	public static boolean containFilterList(Context context) {
		return prefs(context).contains(FILTER_LIST);
	}

	public static String getFilterList(Context context) {
		return prefs(context).getString(FILTER_LIST, "");
	}

	public static void setFilterList(Context context, String filterList) {
		putString(context, FILTER_LIST, filterList);
	}

	/** "Android,<os version>,<model>,<app version>", sent Base64-encoded in the SOAP header. */
	public static String getSoapHeaderUserAgent(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "Android," + Build.VERSION.RELEASE + "," + Build.MODEL + "," + versionName;
	}
}
