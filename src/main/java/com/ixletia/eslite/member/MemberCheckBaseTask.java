/*
 * Base for sync tasks that work for a MemberCheckFragment. It holds the fragment only weakly, so a
 * running task does not keep it in memory. Both cancelling all tasks and dismissing the dialog are
 * passed on to the fragment, and do nothing once it has been collected.
 */
package com.ixletia.eslite.member;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSyncTask;

import java.lang.ref.WeakReference;

abstract class MemberCheckBaseTask extends EsliteSyncTask {

    WeakReference<MemberCheckFragment> memberCheckFragmentWR;

    protected MemberCheckBaseTask(Activity activity, MemberCheckFragment memberCheckFragment) {
        super(activity);
        memberCheckFragmentWR = new WeakReference<MemberCheckFragment>(memberCheckFragment);
    }

    @Override
    protected void cancelAllTask() {
        MemberCheckFragment memberCheckFragment = memberCheckFragmentWR.get();
        if (memberCheckFragment != null) {
            memberCheckFragment.cancelTasks();
        }
    }

    @Override
    protected void dissmissDialog() {
        MemberCheckFragment memberCheckFragment = memberCheckFragmentWR.get();
        if (memberCheckFragment != null) {
            memberCheckFragment.dissmissDialog();
        }
    }
}
