/*
 * Deletes a directory through DeleteDirTask and does nothing afterwards, since doFollowingTask is
 * empty.
 */
package com.ixletia.eslite.dm;

import android.app.Activity;

import com.ixletia.eslite.Task.DeleteDirTask;

class DMDeleteDirInGridTask extends DeleteDirTask {


    public DMDeleteDirInGridTask(String filePath, Activity currentActivity) {
        super(filePath, currentActivity);
    }

    @Override
    protected void doFollowingTask() {
    }
}
