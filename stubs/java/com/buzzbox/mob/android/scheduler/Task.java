// Stand-in for BuzzBox SDK's com.buzzbox.mob.android.scheduler.Task (not served by any registry):
// a job SchedulerManager runs on its schedule; the messages of its result are posted as
// notifications on a channel named by getId and getTitle.
package com.buzzbox.mob.android.scheduler;

import android.content.ContextWrapper;

public interface Task {

    String getId();

    String getTitle();

    TaskResult doWork(ContextWrapper contextWrapper);
}
