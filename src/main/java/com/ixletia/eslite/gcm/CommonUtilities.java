package com.ixletia.eslite.gcm;

import android.content.Context;
import android.content.Intent;

import com.ixletia.eslite.GlobalConstant;
import com.ixletia.eslite.R;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {

    static final String TAG = "GCMDemo";
    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION = "com.ixletia.eslite.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Extra key naming the class a message is meant for. It travels with EXTRA_MESSAGE in the same
     * broadcast.
     */
    public static final String Target_ClassName = "class_name";

    /**
     * Google API project id registered to use GCM.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * URL of the application's message server.
     */
    public static final String SERVER_URL = GlobalConstant.MESSAGE_SERVER_URL;
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message, String className) {
        // This is a plain broadcast, so every receiver registered for this action gets both the
        // message and the class name.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(Target_ClassName, className);
        context.sendBroadcast(intent);
    }

    public static String getDMRootPath(Context context) {
        // An empty type gives the app's root external files directory, and dm_path is appended as
        // is, so that string must carry any separator. A null directory turns into the text "null"
        // here.
        return context.getExternalFilesDir("") + context.getString(R.string.dm_path);
    }
}
