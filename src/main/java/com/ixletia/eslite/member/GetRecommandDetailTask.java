/*
 * Fetches the detail of one recommendation, chosen by the Class and Action_ID of the Recommand
 * passed in, and hands it to a detail fragment held by weak reference. The descriptor is built in
 * onPreExecute and sent in sendRequest, and the parsed reply is kept in ResDesc for
 * processResponse.
 */
package com.ixletia.eslite.member;

import android.app.Activity;

import com.ixletia.eslite.Recommand.Recommand;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

class GetRecommandDetailTask extends EsliteSOAPTask {
	private Activity activity;

	/**
	 * Held weakly so this task does not keep the fragment reachable. processResponse returns early
	 * once it has been collected.
	 */
	WeakReference<MemberRecommandDetailFragment> eventDetailFragmentWR;
	SOAPTask.MemberActionDetailDesc ResDesc;

	SOAPTask.MemberActionDetailDesc desc;
	Recommand rec;

	GetRecommandDetailTask(Activity activity, Recommand rec,
			MemberRecommandDetailFragment memberRecommandDetailFragment) {

		super(activity);
		this.activity = activity;
		eventDetailFragmentWR = new WeakReference<MemberRecommandDetailFragment>(
				memberRecommandDetailFragment);
		this.rec = rec;
		API_FAIL_TYPE = STAY;
	}

	@Override
	protected void onPreExecute() {
		// rec must be non-null by the time the task starts, since its fields are read here.
		desc = new SOAPTask.MemberActionDetailDesc(rec.Class, rec.Action_ID);
		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... arg) throws Exception {
		ResDesc = (SOAPTask.MemberActionDetailDesc) invokeSoapRequestParseResponse(activity, desc);
		// 112: network error
		return ResDesc!=null ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int result) {
		MemberRecommandDetailFragment memberRecommandDetailFragment = eventDetailFragmentWR.get();
		if (memberRecommandDetailFragment == null) {
			return;
		}
		// -1 shows the server message and switches the fragment to its no-data UI, and 0 shows the
		// detail. Every other code leaves the fragment unchanged.
		switch (result) {
		case -1:
			Utility.showCommonDialog(activity, ResDesc.RM);
			memberRecommandDetailFragment.setNoDataUI();
			break;
		case 0:
			memberRecommandDetailFragment.displayRecommandDetail(ResDesc);
			break;
		}
	}
}
