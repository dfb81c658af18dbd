package com.ixletia.eslite.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.AbortableTask;
import com.ixletia.eslite.dm.DM;
import com.ixletia.eslite.event.Event;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Static helpers shared by the screens: dialogs, task stopping, network and screen facts, date,
 * number and string formats, and small lists kept on disk or in preferences.
 */
public class Utility {

	private static final String PREFS = "utility";
	private static final String DEVICE_VERIFY_CODE = "device_verify_code";
	private static final String CHECKED_IN_EVENTS = "checked_in_events";
	private static final String DOWNLOADED_DM_LIST = "key_downloaded_dm_list_json_str";
	/** The SysExpMsg of a request that got no answer in time. */
	private static final String TIMEOUT = "逾時";
	private static final String NO_NETWORK = "無網路";

	/*** Dialogs ***/

	private static void show(final AlertDialog dialog, final Context context) {
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.alert_button));
			}
		});
		dialog.show();
	}

	/** A message under the app name, closed with confirm. */
	public static void showCommonDialog(Context context, String msg) {
		showCommonDialog(context, context.getString(R.string.app_name), msg);
	}

	public static void showCommonDialog(Context context, String title, String msg) {
		show(new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.confirm, null).create(), context);
	}

	/** A message without title, closed with confirm. */
	public static void showDialog(Context context, int msgResId) {
		showDialog(context, context.getString(msgResId));
	}

	public static void showDialog(Context context, String msg) {
		show(new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(R.string.confirm, null).create(), context);
	}

	public static void showDialog(Context context, String title, String msg) {
		showCommonDialog(context, title, msg);
	}

	/** The message's confirm goes back, as the back key would. */
	public static void showOnBackPressDialog(final Activity activity, String msg) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(msg)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.onBackPressed();
					}
				}).create();
		dialog.setCancelable(false);
		show(dialog, activity);
	}

	/** The message's confirm closes the activity. */
	public static void showCommonFinishActivityDialog(final Activity activity, String msg) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(msg)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).create();
		dialog.setCancelable(false);
		show(dialog, activity);
	}

	public static void showNetworkOfflineDialog(Context context) {
		showCommonDialog(context, context.getString(R.string.check_no_internet_error));
	}

	/** May be called from a task's background thread; the dialog is shown on the main thread. */
	public static void showAppErrorDialog(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity && ((Activity) context).isFinishing()) return;
				showCommonDialog(context, msg);
			}
		});
	}

	public static void genDialogGuidInconsist(Activity activity) {
		genDialogGuidInconsist(activity, activity.getString(R.string.login_timeout_error_msg));
	}

	/**
	 * The stored login no longer matches the server's: confirming logs out (GUID, login and its
	 * expiry) and closes the activity.
	 */
	public static void genDialogGuidInconsist(final Activity activity, String msg) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(msg)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppHelper.removeLogin(activity);
						AppHelper.removeGUID(activity);
						AppHelper.removeLoginEDate(activity);
						activity.finish();
					}
				}).create();
		dialog.setCancelable(false);
		show(dialog, activity);
	}

	/** A spinner dialog, not yet shown. */
	public static ProgressDialog newCommonProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/*** Tasks and network ***/

	/** Cancels the task and closes its connection; a null task is ignored. */
	public static void stopTask(AsyncTask<?, ?, ?> task) {
		if (task == null) return;
		task.cancel(true);
		if (task instanceof AbortableTask) {
			((AbortableTask) task).disconnect();
		}
	}

	public static boolean hasNetworkConnection(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static boolean isConnected(Context context, int type) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	/** "on" or "off". */
	public static String getWiFiStatus(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI) ? "on" : "off";
	}

	/** "on" or "off". */
	public static String getCellularStatus(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE) ? "on" : "off";
	}

	/** The mobile network's operator name. */
	public static String getTelecom(Context context) {
		String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/** The mobile network's kind, such as LTE; "" when unknown. */
	public static String getTelephonyNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info == null || info.getSubtypeName() == null ? "" : info.getSubtypeName();
	}

	/** The first IPv4 address of the device that is not loopback; "" when none. */
	public static String getDeviceIPAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The SysExpMsg of a failed SOAP call: no answer in time, or no network at all. */
	public static String getSoapFailureSysExpMsg(Context context) {
		return hasNetworkConnection(context) ? TIMEOUT : NO_NETWORK;
	}

	/** The HTTP status of the failed request; "" when no response came. */
	public static String getHttpCode(RetrofitError error) {
		return error == null || error.getResponse() == null ? "" : String.valueOf(error.getResponse().getStatus());
	}

	public static String getRetrofitErrorUrl(RetrofitError error) {
		return error == null || error.getUrl() == null ? "" : error.getUrl();
	}

	/** The body of the failed response; "" when there is none. */
	public static String getRetrofitErrorResponse(RetrofitError error) {
		if (error == null || error.getResponse() == null || error.getResponse().getBody() == null) return "";
		try {
			if (error.getResponse().getBody() instanceof TypedByteArray) {
				return new String(((TypedByteArray) error.getResponse().getBody()).getBytes(), "UTF-8");
			}
			InputStream in = error.getResponse().getBody().in();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** TIMEOUT when the request timed out, else the error's message. */
	public static String getRetrofitErrorSysExpMsg(RetrofitError error) {
		if (error == null) return "";
		if (error.getCause() instanceof SocketTimeoutException) return TIMEOUT;
		return error.getMessage() == null ? "" : error.getMessage();
	}

	/** The code wdsLoginNew4JSON returned (RV), which wdsVerifyDeviceJSON sends back. */
	public static String getDeviceVerifyCode(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(DEVICE_VERIFY_CODE, "");
	}

	public static void setDeviceVerifyCode(Context context, String code) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(DEVICE_VERIFY_CODE, code).apply();
	}

	/*** Screen ***/

	private static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	public static Point getScreenPoint(Context context) {
		DisplayMetrics dm = getDisplayMetrics(context);
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/** The height of the navigation (tool) bar in pixels. */
	public static int getNABHeight(Context context) {
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
		}
		return 0;
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The resource ids held by a typed array resource. */
	public static int[] getResourceIdArray(Resources resources, int arrayResId) {
		TypedArray ta = resources.obtainTypedArray(arrayResId);
		int[] ids = new int[ta.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		return ids;
	}

	/*** Dates and numbers ***/

	private static String digits(String str) {
		return str == null ? "" : str.replaceAll("[^0-9]", "");
	}

	/** "20150131" (or a date and time starting so) becomes "2015/01/31"; anything else is returned as is. */
	public static String reformateDateStrWithSlash(String str) {
		String d = digits(str);
		if (d.length() < 8) return str;
		return d.substring(0, 4) + "/" + d.substring(4, 6) + "/" + d.substring(6, 8);
	}

	/** The time of a date and time such as "20150131 13:05:00" as "13:05"; "" when it has none. */
	public static String reformateTime(String str) {
		String d = digits(str);
		if (d.length() < 12) return "";
		return d.substring(8, 10) + ":" + d.substring(10, 12);
	}

	/** A date and time as "2015/01/31 13:05". */
	public static String formatFullDate(String str) {
		String time = reformateTime(str);
		return time.isEmpty() ? reformateDateStrWithSlash(str) : reformateDateStrWithSlash(str) + " " + time;
	}

	/** A backend date and time ("2015-01-31 13:05:00") as its date "2015/01/31". */
	public static String formatBackendDate(String str) {
		return reformateDateStrWithSlash(str);
	}

	/** Parses a "yyyyMMdd" date; no date (null) is unparseable too, as the callers' catches expect. */
	public static Date strToDate(String str) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		formatter.setLenient(false);
		if (str == null) throw new ParseException("no date", 0);
		return formatter.parse(str);
	}

	/** Now, as "yyyy/MM/dd HH:mm:ss". */
	public static String getTimeString() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/** Today moved by delta in the Calendar field, as "yyyyMMdd". */
	public static String getDateString(int field, int delta) {
		Calendar c = Calendar.getInstance();
		c.add(field, delta);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** The number of a string that may hold thousands separators, e.g. "1,200" gives 1200. */
	public static int getFormatNumber(String str) {
		return Integer.parseInt(str.replace(",", "").trim());
	}

	/*** Strings ***/

	public static String getRandomGUID() {
		return UUID.randomUUID().toString();
	}

	public static String encodeBase64(String str) {
		try {
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String urlDecod(String str) {
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/** HTML line breaks become new lines. */
	public static String replaceBR(String str) {
		return str == null ? null : str.replaceAll("(?i)<br\\s*/?>", "\n");
	}

	/** The part after the last separator, e.g. the file name of a URL. */
	public static String getSuffixString(String str, String separator) {
		return str.substring(str.lastIndexOf(separator) + separator.length());
	}

	public static String implode(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) sb.append(separator);
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/** The items joined with ","; str2ALS and str2ALSI read it back. */
	public static String AL2str(List<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) sb.append(",");
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	public static ArrayList<String> str2ALS(String str) {
		ArrayList<String> list = new ArrayList<String>();
		if (str == null || str.isEmpty()) return list;
		Collections.addAll(list, str.split(",", -1));
		return list;
	}

	public static ArrayList<Integer> str2ALSI(String str) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String s : str2ALS(str)) {
			list.add(Integer.valueOf(s.trim()));
		}
		return list;
	}

	/** A JSON array as a list of the token's element type. */
	public static <T> ArrayList<T> parseJSON2Arraylist(String json, TypeToken<? extends Collection<T>> typeToken) {
		Collection<T> items = new Gson().fromJson(json, typeToken.getType());
		return new ArrayList<T>(items);
	}

	/** A member password is 6 to 24 characters long. */
	public static boolean verifyPWCorrectness(String pw) {
		return pw.length() >= 6 && pw.length() <= 24;
	}

	/** The default password a login was refused with (RC -23) follows the same rule. */
	public static boolean verifyDefaultPWCorrectness(String pw) {
		return verifyPWCorrectness(pw);
	}

	/*** Lists kept on disk and in preferences ***/

	private static <T> T readFromDisk(Context context, String fileName, Type type) {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) return null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			for (int n; off < data.length && (n = in.read(data, off, data.length - off)) != -1; ) off += n;
			in.close();
			return new Gson().fromJson(new String(data, 0, off, "UTF-8"), type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) try { in.close(); } catch (Exception ignored) {}
		}
	}

	private static boolean saveToDisk(Context context, String fileName, Object data) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(new Gson().toJson(data).getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) try { out.close(); } catch (Exception ignored) {}
		}
	}

	/** The saved events; empty when none were saved. */
	public static ArrayList<Event> readArraylistFromDisk(Context context, String fileName) {
		ArrayList<Event> list = readFromDisk(context, fileName, new TypeToken<ArrayList<Event>>() {}.getType());
		return list == null ? new ArrayList<Event>() : list;
	}

	public static boolean saveArrayListToDisk(Context context, String fileName, ArrayList<Event> list) {
		return saveToDisk(context, fileName, list);
	}

	public static HashMap<String, Boolean> readHashMapFromDisk(Context context, String fileName) {
		HashMap<String, Boolean> map = readFromDisk(context, fileName, new TypeToken<HashMap<String, Boolean>>() {}.getType());
		return map == null ? new HashMap<String, Boolean>() : map;
	}

	public static boolean saveHashMapToDisk(Context context, String fileName, HashMap<String, Boolean> map) {
		return saveToDisk(context, fileName, map);
	}

	/** Whether the member has checked in to the event here. */
	public static boolean isEventChecked(Context context, String actionId) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getStringSet(CHECKED_IN_EVENTS, new HashSet<String>()).contains(actionId);
	}

	public static void addCheckedInEvent(Context context, String actionId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Set<String> ids = new HashSet<String>(prefs.getStringSet(CHECKED_IN_EVENTS, new HashSet<String>()));
		ids.add(actionId);
		prefs.edit().putStringSet(CHECKED_IN_EVENTS, ids).apply();
	}

	/** The downloaded DMs; empty when none. */
	public static ArrayList<DM> loadDMDetailListFromPref(Preferences pref, Gson gson) {
		return loadDMDetailListFromString(pref.getString(DOWNLOADED_DM_LIST), gson);
	}

	public static ArrayList<DM> loadDMDetailListFromString(String json, Gson gson) {
		ArrayList<DM> list = json == null ? null : gson.<ArrayList<DM>>fromJson(json, new TypeToken<ArrayList<DM>>() {}.getType());
		return list == null ? new ArrayList<DM>() : list;
	}

	public static void saveDMDetailList(ArrayList<DM> list, Preferences pref, Gson gson) {
		pref.setValue(DOWNLOADED_DM_LIST, gson.toJson(list));
	}
}
