/*
 * Deletes a directory through DeleteDirTask. Afterwards, if the weakly held activity still exists
 * and is a BrowseDMActivity, it calls that activity's delayFinish; otherwise nothing follows.
 */
package com.ixletia.eslite.dm;

import android.app.Activity;

import com.ixletia.eslite.Task.DeleteDirTask;

class DMDeleteDirTask extends DeleteDirTask {


    public DMDeleteDirTask(String filePath, Activity currentActivity) {
        super(filePath, currentActivity);
    }

    @Override
    protected void doFollowingTask() {

        Activity currentActivity = currentActivityWR.get();
        if (currentActivity != null && currentActivity instanceof BrowseDMActivity) {
            BrowseDMActivity browseDMActivity = (BrowseDMActivity) currentActivity;
            browseDMActivity.delayFinish();
        }

    }
}
