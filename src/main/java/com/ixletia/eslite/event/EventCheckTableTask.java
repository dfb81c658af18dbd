/*
 * Runs CheckTableTask's table check for the event screen. Its follow-up step calls
 * drawHSItemAndStartQuery only while the activity held in currentActivityWR is still available and
 * is an EventActivity; any exception from that call is logged, not rethrown.
 */
package com.ixletia.eslite.event;

import android.app.Activity;
import android.util.Log;

import com.ixletia.eslite.Task.CheckTableTask;

class EventCheckTableTask extends CheckTableTask {

    EventCheckTableTask(Activity activity) {
        super(activity);
    }

    @Override
    public void doFollowingTask() {
        Activity currentActivity = currentActivityWR.get();
        if(currentActivity!=null && currentActivity instanceof EventActivity) {
            EventActivity eventActivity = (EventActivity)currentActivity;
            try {
                eventActivity.drawHSItemAndStartQuery();
            } catch (Exception e) {
                Log.e("EventCheckTableTask", "Failed to draw items and start query", e);
            }
        }
    }
}
