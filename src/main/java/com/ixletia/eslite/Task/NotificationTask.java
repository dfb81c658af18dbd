/*
 * Runs as a scheduled job that reads a stored list of due-dated card-expiry messages and posts a
 * notification for each one whose date has come. The stored text is comma-separated entries of the
 * form yyyyMMdd:message. doWork splits these entries into NotifiInfo objects and parses each date
 * with strToDate. It adds a NotificationMessage to the returned TaskResult for each due entry and
 * removes that entry, then writes the rest back in the same format. Any exception is logged, and
 * the TaskResult is returned with the messages added so far.
 */
package com.ixletia.eslite.Task;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.buzzbox.mob.android.scheduler.NotificationMessage;
import com.buzzbox.mob.android.scheduler.Task;
import com.buzzbox.mob.android.scheduler.TaskResult;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.home.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationTask implements Task {

    /**
     * One parsed entry: date holds the raw yyyyMMdd text and message holds the notification body.
     */
    class NotifiInfo{
        String date;
        String message;

        NotifiInfo(String date,String message){
            this.date = date;
            this.message = message;
        }

    }

    /**
     * Bundle key that carries the message text to MainActivity when the notification is tapped.
     */
    public static final String KEY_CARD_EXPIRED_NOTIFICATION = "key_card_expired_notification";

    @Override
    public String getId() {
    	return "eslite";
    }

    @Override
    public String getTitle() {
    	return "eslite";
    }

    /**
     * Parsing is strict because setLenient(false) is set, so a day 30 in February throws instead
     * of rolling into March. A parsed date is midnight local time of that day.
     */
    Date strToDate(String strDate) throws  ParseException{
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date dt = null;
        formatter.setLenient(false);
        try{
            dt = formatter.parse(strDate);
        }
        catch(ParseException e){
            e.printStackTrace();
            throw e;
        }
        return dt;
    }

    @Override
    public TaskResult doWork(ContextWrapper contextWrapper) {
        TaskResult res = new TaskResult();

        Log.d("notification.task","i am awake");

        // 判斷是否到期
        try{
            Log.d("notification.task","i am awake");
            if (AppHelper.containCardExpireNotifi(contextWrapper)){
                String str = AppHelper.getCardExpireNotifi(contextWrapper);
                if (!str.isEmpty()) {
                    ArrayList<NotifiInfo> notifyList = new ArrayList<>();

                    // 切字串
                    String[] elements = str.split(",");
                    for (int i = 0; i < elements.length; i++) {
                        // Each entry is split on colons and only the first two parts are used. A
                        // message containing a colon loses the text after it, and an entry with no
                        // colon throws when nn[1] is read.
                        String[] nn = elements[i].split(":");
                        NotifiInfo o = new NotifiInfo(nn[0], nn[1]);
                        notifyList.add(o);
                    }

                    Date curDate = new Date();

                    for (int i = 0; i < notifyList.size(); i++) {
                        String notiDateStr = notifyList.get(i).date;
                        Date notifyDate = strToDate(notiDateStr);
                        // Not before means due: curDate is later than midnight of the entry's
                        // date, so an entry fires on its own day.
                        if (!curDate.before(notifyDate)) {
                            Bundle b = new Bundle();
                            b.putString(KEY_CARD_EXPIRED_NOTIFICATION,notifyList.get(i).message);
                            res.addMessage(new NotificationMessage(null, "eslite", "!",
                                    notifyList.get(i).message, R.drawable.icon).setNotificationSettings(
                                            true,
                                            false,
                                            false)

                                            .setFlags(
                                                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .setNotificationClickIntentClass(MainActivity.class)
                                            .setNotificationClickIntentBundle(b));
                            // After removing index i, the next entry shifts into i, so i is
                            // stepped back to avoid skipping it.
                            notifyList.remove(i);
                            i--;
                        }
                    }


                    // Rebuilds the remaining entries with commas only between them. When every
                    // entry was due the result is empty, and the isEmpty check skips the work on
                    // the next run.
                    StringBuffer builder = new StringBuffer();
                    for (int j = 0; j < notifyList.size(); j++) {
                        if (j == 0)
                            builder.append(String.format("%s:%s",notifyList.get(j).date,notifyList.get(j).message));
                        else
                            builder.append(String.format(",%s:%s",notifyList.get(j).date,notifyList.get(j).message));
                    }

                    AppHelper.setCardExpireNotifi(contextWrapper, builder.toString());
                }
            }

        } catch (Exception e) {
            // When an exception is thrown, setCardExpireNotifi is not reached and the stored
            // string stays as it was.
            Log.e("notification.task",e.getMessage(),e);

        }

        return res;
    }
}
