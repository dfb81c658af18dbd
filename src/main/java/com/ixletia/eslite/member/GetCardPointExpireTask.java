/*
 * Fetches the card-point expiry data for a member GUID and, if the owning activity and fragment
 * still exist and the reply's GUID matches the stored one, either shows or hides the fragment's
 * expiry section. sendRequest stores the parsed reply in ResDesc and processResponse reads it, so
 * the two must run in that order on the same instance.
 */
package com.ixletia.eslite.member;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

class GetCardPointExpireTask extends MemberCheckBaseTask {
	private Activity activity;
	SOAPTask.GetCardPointExpireDesc ResDesc;

	GetCardPointExpireTask(Activity activity, MemberCheckFragment memberCheckFragment) {
		super(activity, memberCheckFragment);
		this.activity = activity;
	}

	@Override
	protected int sendRequest(Object... arg) throws Exception {
		// Pauses 500 ms before the call. GetCardPointTask pauses 0 ms.
		Thread.sleep(500);
		// arg[0] must be the GUID string. A call with no arguments throws
		// ArrayIndexOutOfBoundsException.
		String guid = (String) arg[0];

		SOAPTask.GetCardPointExpireDesc desc = new SOAPTask.GetCardPointExpireDesc(guid);
		ResDesc = (SOAPTask.GetCardPointExpireDesc) invokeSoapRequestParseResponse(activity, desc);
		// 112: network error
		return ResDesc!=null ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int result) {
		// when it returns, the fragment might be destroyed
		Activity activity = currentActivityWR.get();
		MemberCheckFragment memberCheckFragment = memberCheckFragmentWR.get();
		if (activity == null || memberCheckFragment == null) {
			return;
		}
		// If the reply carries a GUID other than the one saved for this activity, the
		// inconsistency dialog is raised and all tasks are stopped instead of updating the view.
		if (!ResDesc.rGUID.equals(AppHelper.getGUID(activity))) {
			Utility.genDialogGuidInconsist(activity);
			cancelAllTask();
			return;
		}

		// -1 hides the expiry section and 0 shows it, and both set status to STAT_SUCESS. Any
		// other code cancels all tasks.
		switch (result) {
		case -1:
			memberCheckFragment.notShowForCardPointExpired();
			status = STAT_SUCESS;
			break;
		case 0:
			memberCheckFragment.generateViewForCardPointExpired(ResDesc);
			status = STAT_SUCESS;
			break;
		default:
			cancelAllTask();
			break;
		}
	}
}
