/*
 * Sends a password change for the given GUID on behalf of a member fragment and reacts to the
 * server's RC. sendRequest reads guid, old password and new password from params[0..2] and returns
 * the RC, or 112 when no response arrives. processResponse acts only while the activity, the
 * fragment and the base task's progress dialog are all still reachable. It checks the returned
 * GUID against the stored one, then dismisses the dialog and, for RC -4 or 3, shows the server
 * message.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

/**
 * 变更密码
 */
class ChangePasswordTask extends EsliteSOAPTask {

	private Activity activity;
	SOAPTask.ChangePWDesc ResDesc;

	/**
	 * Held weakly and read only to check that the fragment still exists before the result is
	 * shown.
	 */
	WeakReference<MemberChangePasswordFragment> memberChangePasswordFragmentWR;

	ChangePasswordTask(Activity activity, MemberChangePasswordFragment memberChangePasswordFragment) {
		super(activity);
		this.activity = activity;
        memberChangePasswordFragmentWR = new WeakReference<MemberChangePasswordFragment>(memberChangePasswordFragment);
        API_FAIL_TYPE = STAY;
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {

		String guid = (String) params[0];
		String pw = (String) params[1];
		String newpw = (String) params[2];

		SOAPTask.ChangePWDesc desc = new SOAPTask.ChangePWDesc(guid, pw, newpw);
		ResDesc = (SOAPTask.ChangePWDesc) invokeSoapRequestParseResponse(activity, desc);

		return ResDesc == null ? 112 : ResDesc.RC;
	}

	@Override
	protected void processResponse(int resultCode) {
        Activity currentActivity = currentActivityWR.get();
        MemberChangePasswordFragment memberChangePasswordFragment = memberChangePasswordFragmentWR.get();
        ProgressDialog currentProgressbar = currentProgressbarWR.get();

        // If any of the three is gone, the result is dropped and nothing is shown.
        if (currentActivity == null || memberChangePasswordFragment == null || currentProgressbar == null) {
            return;
        }

		if (!ResDesc.rGUID.equals(AppHelper.getGUID(currentActivity))) {
            Utility.genDialogGuidInconsist(currentActivity);
		} else {
			switch (resultCode) {
			case -4:
                currentProgressbar.dismiss();
				Utility.showCommonDialog(activity, ResDesc.RM);

				break;

			case 3:
                currentProgressbar.dismiss();
                // RC 3 uses the back-press dialog, while RC -4 uses the common dialog.
                Utility.showOnBackPressDialog(activity, ResDesc.RM);
				break;

			default:
                currentProgressbar.dismiss();
				break;
			}
		}



	}
}
