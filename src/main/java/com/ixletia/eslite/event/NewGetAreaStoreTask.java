/*
 * Requests the area and store list for EventStoreChoiceFragment. An empty AreaStoreDesc is built
 * before the base pre-step, and sendRequest returns its RC, or 112 when the call yields null. On 0
 * the rAreaListStr goes to filldata, whose JSON errors are only logged here; -1 shows RM in a
 * dialog, and other codes do nothing.
 */
package com.ixletia.eslite.event;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

import org.json.JSONException;

class NewGetAreaStoreTask extends EsliteSOAPTask {

	private Activity activity;

	/**
	 * Held weakly so the pending request doesn't keep the fragment alive; once it is collected,
	 * processResponse returns without touching the UI.
	 */
	WeakReference<EventStoreChoiceFragment> eventStoreChoiceFragmentWR;
	SOAPTask.AreaStoreDesc desc;
	SOAPTask.AreaStoreDesc ResDesc;

	NewGetAreaStoreTask(Activity activity,
			EventStoreChoiceFragment eventStoreChoiceFragment) {
		super(activity);

		this.activity = activity;
		eventStoreChoiceFragmentWR = new WeakReference<EventStoreChoiceFragment>(
				eventStoreChoiceFragment);

		API_FAIL_TYPE = STAY;
	}

	@Override
	protected void onPreExecute() {
		Activity activity = currentActivityWR.get();

		desc = new SOAPTask.AreaStoreDesc();

		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		ResDesc = (SOAPTask.AreaStoreDesc) invokeSoapRequestParseResponse(
				activity, desc);

		return (ResDesc != null) ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int resultCode) {
		EventStoreChoiceFragment eventStoreChoiceFragment = eventStoreChoiceFragmentWR
				.get();

		if (eventStoreChoiceFragment == null)
			return;

		switch (resultCode) {
		case 0:
			try {
				eventStoreChoiceFragment.filldata(ResDesc.rAreaListStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case -1:
			Utility.showCommonDialog(this.activity, ResDesc.RM);
			break;
		}
	}

}
