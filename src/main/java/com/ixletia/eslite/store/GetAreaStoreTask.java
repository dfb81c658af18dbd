/*
 * Fetches the area store list over SOAP for StoreActivity. onPreExecute builds the AreaStore2Desc
 * request before the base preparation, and sendRequest sends it with the constructor's activity,
 * keeping the parsed reply in ResDesc. processResponse acts on the activity now held in
 * currentActivityWR, and only when it is a StoreActivity.
 */
package com.ixletia.eslite.store;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import org.json.JSONException;

class GetAreaStoreTask extends EsliteSOAPTask {
	SOAPTask.AreaStore2Desc desc;
	SOAPTask.AreaStore2Desc ResDesc;

	private Activity activity;

	GetAreaStoreTask(Activity activity) {
		super(activity);
		this.activity = activity;

		API_FAIL_TYPE = STAY;
	}

	@Override
	protected void onPreExecute() {
		Activity activity = currentActivityWR.get();
		desc = new SOAPTask.AreaStore2Desc();

		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		ResDesc = (SOAPTask.AreaStore2Desc) invokeSoapRequestParseResponse(
				activity, desc);

		// 112 is returned when no response could be parsed
		return (ResDesc != null) ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int resultCode) {
		Activity activity = currentActivityWR.get();
		if (activity == null || !(activity instanceof StoreActivity)) {
			return;
		}

		StoreActivity storeActivity = (StoreActivity) activity;

		// A null reply never yields 0 or -1, so ResDesc is set in both branches. Code 0 fills the
		// list, -1 shows the reply's message, and other codes do nothing.
		switch (resultCode) {
		case 0:
			try {
				storeActivity.fillData(ResDesc.rAreaListStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case -1:
			Utility.showCommonDialog(activity, ResDesc.RM);
			break;
		default:
		}
	}
}
