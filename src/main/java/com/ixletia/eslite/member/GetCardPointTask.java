/*
 * Fetches card points for a member GUID. While the activity and fragment still exist and the
 * reply's GUID matches the stored one, it builds the fragment's points view from ResDesc.
 */
package com.ixletia.eslite.member;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

class GetCardPointTask extends MemberCheckBaseTask {
	private Activity activity;
	SOAPTask.GetCardPointDesc ResDesc;

	GetCardPointTask(Activity activity, MemberCheckFragment memberCheckFragment) {
		super(activity, memberCheckFragment);
		this.activity = activity;
	}

	@Override
	protected int sendRequest(Object... arg) throws Exception {
		// A zero-length sleep, so the call starts at once, unlike the 500 ms pause in
		// GetCardPointExpireTask.
		Thread.sleep(0);
		String guid = (String) arg[0];

		SOAPTask.GetCardPointDesc desc = new SOAPTask.GetCardPointDesc(guid);
		ResDesc = (SOAPTask.GetCardPointDesc) invokeSoapRequestParseResponse(activity, desc);
		// 112: network error
		return ResDesc != null ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int result) {
		// when it returns, the fragment might be destroyed
		Activity activity = currentActivityWR.get();
		MemberCheckFragment memberCheckFragment = memberCheckFragmentWR.get();
		if (activity == null || memberCheckFragment == null) {
			return;
		}
		if (!ResDesc.rGUID.equals(AppHelper.getGUID(activity))) {
			Utility.genDialogGuidInconsist(activity);
			cancelAllTask();
			return;
		}

		// Unlike the expiry task, -1 still builds the view from ResDesc, and any other code
		// cancels all tasks.
		switch (result) {
		case -1:
		case 0:
			// generate view
			memberCheckFragment.generateViewForCardPoint(ResDesc);
			status = STAT_SUCESS;
			break;
		default:
			cancelAllTask();
			break;
		}
	}
}
