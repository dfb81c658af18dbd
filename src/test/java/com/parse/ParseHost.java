package com.parse;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMessageQueue;

import java.util.concurrent.ThreadPoolExecutor;

import bolts.Task;

/**
 * The host's part under Robolectric: every test gets a new Application in the same process, so
 * Parse's process-wide setup from the last test is dropped before MyApplication.onCreate runs
 * again, as a new process would start clean. The last test's Parse calls (its installation save)
 * may still be out: they are let finish first, and the callbacks that they left for the main
 * thread are dropped, as the last process would have ended with them.
 */
public class ParseHost implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        long start = System.currentTimeMillis();
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() - start < 10000; ) {
            quiet = idle(ParseRequest.NETWORK_EXECUTOR) && idle(Task.BACKGROUND_EXECUTOR) ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (Looper.getMainLooper() != null) { // null while a new sandbox runs its first test
            ((ShadowMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        }
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }

    private static boolean idle(Object executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }
}
