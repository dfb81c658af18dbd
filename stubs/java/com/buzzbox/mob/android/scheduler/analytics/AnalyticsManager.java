// Stand-in for BuzzBox SDK's com.buzzbox.mob.android.scheduler.analytics.AnalyticsManager (not
// served by any registry). It records nothing; onOpenApp tells the app what the scheduler needs:
// 1 on the app's first start (save and arm its tasks), 2 when the saved tasks are not armed: the
// schedule lives in the process, so on the first open of each later process (re-arm them all),
// else 0.
package com.buzzbox.mob.android.scheduler.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsManager {

    private static boolean openedInProcess;

    public static int onOpenApp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("buzzbox_scheduler", Context.MODE_PRIVATE);
        boolean opened = openedInProcess;
        openedInProcess = true;
        if (!prefs.getBoolean("opened", false)) {
            prefs.edit().putBoolean("opened", true).apply();
            return 1;
        }
        return opened ? 0 : 2;
    }
}
