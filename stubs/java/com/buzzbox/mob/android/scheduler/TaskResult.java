// Stand-in for BuzzBox SDK's com.buzzbox.mob.android.scheduler.TaskResult (not served by any
// registry): the notifications one run of a Task asks to post.
package com.buzzbox.mob.android.scheduler;

import java.util.ArrayList;
import java.util.List;

public class TaskResult {

    final List<NotificationMessage> messages = new ArrayList<>();

    public void addMessage(NotificationMessage message) {
        messages.add(message);
    }
}
