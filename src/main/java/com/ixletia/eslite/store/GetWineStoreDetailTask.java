/*
 * Retrieves one wine store's detail for the store ID given at construction and hands it to
 * WineStoreDetailActivity. onPreExecute prepares the GetWineDetailDesc request before the base
 * preparation, sendRequest keeps the parsed reply in ResDesc, and processResponse returns early
 * unless currentActivityWR holds that activity.
 */
package com.ixletia.eslite.store;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class GetWineStoreDetailTask extends EsliteSOAPTask {
	SOAPTask.GetWineDetailDesc desc;
	SOAPTask.GetWineDetailDesc ResDesc;

	private Activity activity;
	private final String store_id;

	GetWineStoreDetailTask(Activity activity, String store_id) {
		super(activity);
		this.activity = activity;
		this.store_id = store_id;

		API_FAIL_TYPE = STAY;
	}

	@Override
	protected void onPreExecute() {
		desc = new SOAPTask.GetWineDetailDesc(store_id);

		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		ResDesc = (SOAPTask.GetWineDetailDesc) invokeSoapRequestParseResponse(
				activity, desc);

		// 112 is returned when no response could be parsed
		return (ResDesc != null) ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int resultCode) {
		Activity activity = currentActivityWR.get();
		if (activity == null || !(activity instanceof WineStoreDetailActivity)) {
			return;
		}

		WineStoreDetailActivity wineStoreDetailActivity = (WineStoreDetailActivity) activity;

		// Only a parsed reply produces 0 or -1, so ResDesc is non-null in these branches. 0
		// displays the store, -1 shows no data, and other codes leave the screen alone.
		switch (resultCode) {
		case 0:
			wineStoreDetailActivity.display(ResDesc.store);
			break;
		case -1:
			wineStoreDetailActivity.setNoDataUI();
			break;
		default:
		}
	}
}
