/*
 * Holds the app's server endpoints, timeouts and layout numbers, and picks the active endpoint set
 * once, when the class is first loaded. The static block chooses development or production URLs
 * from the build flavor. After that, if a system property is set, it replaces all seven active
 * URLs with paths under one base address. The active URL fields are public and non-final, so any
 * later write changes them for every reader.
 */
package com.ixletia.eslite;

public class GlobalConstant {
    /**
     * static URLs
     */

    public static final String ESLITE_SITE = "https://ssl.shop.example/Member/newMem_newacc.aspx"; // member data
    public static final String REGULAR_EXPRESSION_URL_FINDER = "\\(?(http[s]*://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

    public static final String BG_CAROSAL_API_URL_DEV = "http://dev.portal.example/dashboard/ads/api/v1/ads/";
    public static final String BG_CAROSAL_API_URL_FORMAL = "http://portal.example/dashboard/ads/api/v1/ads/";
    public static final String ESLITE_API_URL_DEV = "http://10.1.50.87/wsVIP_APP2/Service.asmx"; // API Server
    public static final String ESLITE_API_URL_LOCAL = "http://203.0.113.201:81/wsVIP_APP2/Service.asmx"; // API Server
    public static final String ESLITE_API_URL_FORMAL = "https://vip.shop.example/wsVIP_APP2/Service.asmx"; // API Server

    public static final String MESSAGE_SERVER_URL_DEV = "http://dev.portal.example/push";
    public static final String MESSAGE_SERVER_URL_FORMAL = "http://portal.example/push";

    public static final String READ_MESSAGE_URL_DEV = "http://dev.portal.example/";
    public static final String READ_MESSAGE_URL_FORMAL = "http://portal.example/";

    public static final String READ_FANS_URL_DEV = "http://dev.portal.example/";
    public static final String READ_FANS_URL_FORMAL = "http://portal.example/";
    
    public static final String GET_FANS_FILTER_URL_DEV = "http://dev.portal.example/api/v1/reader/source/";
    public static final String GET_FANS_FILTER_URL_FORMAL = "http://portal.example/api/v1/reader/source/";
    
    public static final String BACKEND_API_URL_DEV = "http://dev.vendor.example/shop/index.php/api_1";
    public static final String BACKEND_API_URL_FORMAL = "https://app.shop.example/index.php/api_1";
    
    /**
     * static variables
     */
    public static final int connect_timeout = 45000;
    public static final int short_connect_timeout = 5000;
    public static final long wait_activity_time = 100; // milliseconds
    public static final int thread_interval_time = 500;
    /**
     * Sums to 0.0390625, that is 5/128.
     */
    public static final double TOP_TAB_V_PDDING_RATIO = 0.03125+0.0078125;
    public static final int MAGIC_FIX_UPPER_BTN_GROUP_LAYOUT_NUMBER = 1;
    
    public static boolean useFakeId = false;
	public static long Dialog_Dismiss_time = 100;
    
    public static final String GCN_SEND_ID = "YOUR_GCM_SENDER_ID";
    /**
     * 30 × 60 × 1000 = 1,800,000, computed in int and well within its range before widening to
     * long.
     */
    public static final long GcmSyncInterval = 30 * 60 * 1000; //每30分選一次

    public static String BG_CAROSAL_API_URL;
    public static String MESSAGE_SERVER_URL;
    public static String READ_MESSAGE_URL;
    public static String READ_FANS_URL;
    public static String GET_FANS_FILTER_URL;
    public static String BACKEND_API_URL;
    public static String ESLITE_API_URL;
    public static final int SDCARD_REMAIND_BUFFER_FACTOR = 10;
    static {
        // Both "dev" and "eslitedev" take the development set and differ only in the main API
        // server; any other flavor, including an unknown one, gets the production set.
        if ("dev".equals(BuildConfig.FLAVOR) || "eslitedev".equals(BuildConfig.FLAVOR)) {
            BG_CAROSAL_API_URL = BG_CAROSAL_API_URL_DEV;
            MESSAGE_SERVER_URL = MESSAGE_SERVER_URL_DEV;
            READ_MESSAGE_URL = READ_MESSAGE_URL_DEV;
            READ_FANS_URL = READ_FANS_URL_DEV;
            GET_FANS_FILTER_URL = GET_FANS_FILTER_URL_DEV;
            BACKEND_API_URL = BACKEND_API_URL_DEV;
            if ("eslitedev".equals(BuildConfig.FLAVOR)) {
                ESLITE_API_URL = ESLITE_API_URL_DEV;
            } else {
                ESLITE_API_URL = ESLITE_API_URL_LOCAL;
            }
        } else {
            BG_CAROSAL_API_URL = BG_CAROSAL_API_URL_FORMAL;
            MESSAGE_SERVER_URL = MESSAGE_SERVER_URL_FORMAL;
            READ_MESSAGE_URL = READ_MESSAGE_URL_FORMAL;
            READ_FANS_URL = READ_FANS_URL_FORMAL;
            GET_FANS_FILTER_URL = GET_FANS_FILTER_URL_FORMAL;
            ESLITE_API_URL = ESLITE_API_URL_FORMAL;
            BACKEND_API_URL = BACKEND_API_URL_FORMAL;
        }
        // The stand-in servers (stubs/server): -Deslite.server=http://127.0.0.1:PORT points every URL there.
        String server = System.getProperty("eslite.server");
        // Runs after the flavor choice, so it overrides it. The base is joined as given and should
        // have no trailing slash: base B gives ESLITE_API_URL = B + "/wsVIP_APP2/Service.asmx".
        if (server != null) {
            BG_CAROSAL_API_URL = server + "/dashboard/ads/api/v1/ads/";
            MESSAGE_SERVER_URL = server + "/push";
            // The chained assignment gives both read URLs the same base-plus-slash value.
            READ_MESSAGE_URL = READ_FANS_URL = server + "/";
            GET_FANS_FILTER_URL = server + "/api/v1/reader/source/";
            BACKEND_API_URL = server + "/index.php/api_1";
            ESLITE_API_URL = server + "/wsVIP_APP2/Service.asmx";
        }
    }
}
