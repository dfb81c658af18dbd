/*
 * Push receiver that shows notifications only while the subscribe preference is on. A tap on a
 * notification whose payload has no "uri" opens MainActivity. subscribe() and isSubscribed() write
 * and read that same preference, which counts as on when it has never been set.
 */
package com.ixletia.eslite.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.home.MainActivity;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONObject;

public class ParseReceiver extends ParsePushBroadcastReceiver {

    public static final String KEY_IS_SUBSCRIBE_PARSE = "parseSubscribe";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        // When the preference is off, the push is dropped without a notification or a new-message
        // flag; only the "Receive" log line is written.
        if (pref.getBoolean(KEY_IS_SUBSCRIBE_PARSE, true)) {
            super.onReceive(context, intent);
            Log.d("Push","Subscribe Receive");
            AppHelper.setIsNewMessage(context);
        }
        Log.d("Push","Receive");
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        try {
            // The push payload is JSON stored in the "com.parse.Data" extra.
            JSONObject json = new JSONObject(intent.getStringExtra("com.parse.Data"));
            String uri = json.optString("uri", null);
            if(uri==null){
            	// launch home
                intent = new Intent(context, MainActivity.class).putExtras(intent);
                // The receiver's context is not an activity, so starting one needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }

            // When a uri is present, the default handling opens it.
            super.onPushOpen(context, intent);

        }
        catch (Exception e)
        {
        	// go to home
        	Intent i = new Intent(context, MainActivity.class);
        	// Any failure, such as a missing or malformed payload, falls back to the home screen
        	// with the push extras.
        	i.putExtras(intent.getExtras());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(i);
        }
    }
    
    @Override
    protected int getSmallIconId(Context context, Intent intent){
    	return R.drawable.eslite_notification_icon_96;
    }
    
    @Override
    protected Bitmap getLargeIcon(Context context, Intent intent){
    	return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
    }

    public static void subscribe(Context context, boolean subscribe) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean(KEY_IS_SUBSCRIBE_PARSE, subscribe);
        // apply() writes to disk asynchronously, but an immediate isSubscribed call already sees
        // the new value.
        e.apply();
    }

    public static boolean isSubscribed(Context context) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        return pref.getBoolean(KEY_IS_SUBSCRIBE_PARSE, true);
    }
}
