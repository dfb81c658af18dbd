/*
 * Loads one gourmet store's detail for the store ID given at construction and hands it to
 * GourmetStoreDetailActivity. onPreExecute creates the GetGourmetDetailDesc request before the
 * base preparation, sendRequest keeps the parsed reply in ResDesc, and processResponse checks that
 * the activity in currentActivityWR is still that screen.
 */
package com.ixletia.eslite.store;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class GetGourmetStoreDetailTask extends EsliteSOAPTask {
	SOAPTask.GetGourmetDetailDesc desc;
	SOAPTask.GetGourmetDetailDesc ResDesc;

	private Activity activity;
	private final String store_id;

	GetGourmetStoreDetailTask(Activity activity, String store_id) {
		super(activity);
		this.activity = activity;
		this.store_id = store_id;

		API_FAIL_TYPE = STAY;
	}

	@Override
	protected void onPreExecute() {
		desc = new SOAPTask.GetGourmetDetailDesc(store_id);

		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		ResDesc = (SOAPTask.GetGourmetDetailDesc) invokeSoapRequestParseResponse(
				activity, desc);

		// 112 is returned when no response could be parsed
		return (ResDesc != null) ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int resultCode) {
		Activity activity = currentActivityWR.get();
		if (activity == null || !(activity instanceof GourmetStoreDetailActivity)) {
			return;
		}

		GourmetStoreDetailActivity gourmetStoreDetailActivity = (GourmetStoreDetailActivity) activity;

		// Codes 0 and -1 arise only from a parsed reply, so ResDesc is non-null here. 0 displays
		// the store, -1 shows no data, and any other code changes nothing.
		switch (resultCode) {
		case 0:
			gourmetStoreDetailActivity.display(ResDesc.store);
			break;
		case -1:
			gourmetStoreDetailActivity.setNoDataUI();
			break;
		default:
		}
	}
}
