/*
 * Fetches a store's floor and brand data for the store ID given at construction and passes it to
 * StoreDetailActivity. The StoreFloorBrandDesc request is built in onPreExecute ahead of the base
 * preparation, sendRequest stores the parsed reply in ResDesc, and processResponse acts only if
 * currentActivityWR still holds that screen.
 */
package com.ixletia.eslite.store;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class GetStoreFloorBrandTask extends EsliteSOAPTask {
	SOAPTask.StoreFloorBrandDesc desc;
	SOAPTask.StoreFloorBrandDesc ResDesc;

	private Activity activity;
	private final String store_id;

	GetStoreFloorBrandTask(Activity activity, String store_id) {
		super(activity);
		this.activity = activity;
		this.store_id = store_id;

		API_FAIL_TYPE = STAY;
	}

	@Override
	protected void onPreExecute() {
		desc = new SOAPTask.StoreFloorBrandDesc(store_id);

		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		ResDesc = (SOAPTask.StoreFloorBrandDesc) invokeSoapRequestParseResponse(
				activity, desc);

		// 112 is returned when no response could be parsed
		return (ResDesc != null) ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int resultCode) {
		Activity activity = currentActivityWR.get();
		if (activity == null || !(activity instanceof StoreDetailActivity)) {
			return;
		}

		StoreDetailActivity storeDetailActivity = (StoreDetailActivity) activity;

		// A null reply never maps to 0 or -1, so ResDesc.store is read from a real reply. -1 shows
		// no data, and other codes do nothing.
		switch (resultCode) {
		case 0:
			storeDetailActivity.display(ResDesc.store);
			break;
		case -1:
			storeDetailActivity.setNoDataUI();
			break;
		default:
		}
	}
}
