/*
 * Supplies the follow-up step for CheckProductClassTableTask on the book screens: doFollowingTask
 * asks a still-running BookRankActivity to draw its items and start its query. The constructor
 * passes the activity and flag straight to the parent task.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.util.Log;

import com.ixletia.eslite.Task.CheckProductClassTableTask;

class BookCheckTableTask extends CheckProductClassTableTask {

    BookCheckTableTask(Activity activity, String pFlag) {
        super(activity, pFlag);
    }

    /**
     * Acts only on an unfinished BookRankActivity. currentActivityWR.get() may be null. Any
     * exception from drawHSItemAndStartQuery is caught and logged.
     */
    @Override
    public void doFollowingTask() {
        Activity currentActivity = currentActivityWR.get();

        if (currentActivity != null && currentActivity instanceof BookRankActivity) {
            // A finishing activity is left alone, so nothing is drawn onto a screen that is
            // closing.
            if (currentActivity.isFinishing()) {
                return;
            } else {
                BookRankActivity bookRankActivity = (BookRankActivity) currentActivity;
                try {
                    bookRankActivity.drawHSItemAndStartQuery();
                } catch (Exception e) {
                    Log.e("BookCheckTableTask", "drawHSItemAndStartQuery failed", e);
                }
            }
        }

    }
}
