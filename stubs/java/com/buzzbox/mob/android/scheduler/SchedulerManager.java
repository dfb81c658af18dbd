// Stand-in for BuzzBox SDK's com.buzzbox.mob.android.scheduler.SchedulerManager (not served by
// any registry). saveTask keeps a Task class with its cron schedule (SharedPreferences); restart
// and restartAll arm saved tasks on the main looper, in this process, so that each runs every N
// minutes for a "*/N * * * *" schedule (counted from arming): its doWork runs and the messages of
// its result are posted with NotificationManager.
package com.buzzbox.mob.android.scheduler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SchedulerManager {

    private static final SchedulerManager INSTANCE = new SchedulerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> armed = new HashMap<>();
    private int notificationId;

    public static SchedulerManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences tasks(Context context) {
        return context.getSharedPreferences("buzzbox_scheduler_tasks", Context.MODE_PRIVATE);
    }

    public void saveTask(Context context, String cron, Class<? extends Task> taskClass) {
        tasks(context).edit().putString(taskClass.getName(), cron).apply();
    }

    public void restart(Context context, Class<? extends Task> taskClass) {
        arm(context.getApplicationContext(), taskClass.getName());
    }

    public void restartAll(Context context) {
        for (String taskClass : tasks(context).getAll().keySet()) {
            arm(context.getApplicationContext(), taskClass);
        }
    }

    private void arm(final Context context, final String taskClass) {
        String minutes = tasks(context).getString(taskClass, null).split(" ")[0];
        final long period = Long.parseLong(minutes.substring(2)) * 60 * 1000;
        handler.removeCallbacks(armed.get(taskClass));
        Runnable run = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, period);
                runTask(context, taskClass);
            }
        };
        armed.put(taskClass, run);
        handler.postDelayed(run, period);
    }

    private void runTask(Context context, String taskClass) {
        Task task;
        try {
            task = (Task) Class.forName(taskClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TaskResult result = task.doWork(new ContextWrapper(context));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(task.getId(), task.getTitle(),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        for (NotificationMessage message : result.messages) {
            notificationId++;
            manager.notify(message.tag, notificationId, message.build(context, task.getId(), notificationId));
        }
    }
}
