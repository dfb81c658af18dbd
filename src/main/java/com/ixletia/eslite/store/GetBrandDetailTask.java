/*
 * Requests one brand's detail for the ID given at construction and hands it to BrandActivity. The
 * request is built in onPreExecute before the base preparation, sendRequest stores the parsed
 * reply in ResDesc, and processResponse returns early unless the activity in currentActivityWR is
 * a BrandActivity.
 */
package com.ixletia.eslite.store;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class GetBrandDetailTask extends EsliteSOAPTask {
	SOAPTask.BrandDetailDesc desc;
	SOAPTask.BrandDetailDesc ResDesc;

	private Activity activity;
	private final String brand_id;

	GetBrandDetailTask(Activity activity, String brand_id) {
		super(activity);
		this.activity = activity;
		this.brand_id = brand_id;

		API_FAIL_TYPE = STAY;
	}

	@Override
	protected void onPreExecute() {
		desc = new SOAPTask.BrandDetailDesc(brand_id);

		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		ResDesc = (SOAPTask.BrandDetailDesc) invokeSoapRequestParseResponse(
				activity, desc);

		// 112 is returned when no response could be parsed
		return (ResDesc != null) ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int resultCode) {
		Activity activity = currentActivityWR.get();
		if (activity == null || !(activity instanceof BrandActivity)) {
			return;
		}

		BrandActivity brandActivity = (BrandActivity) activity;

		// Code 0 shows the detail and -1 shows the no-data message. Both come only from a parsed
		// reply, and any other code leaves the screen unchanged.
		switch (resultCode) {
		case 0:
			brandActivity.display(ResDesc.brandDetail);
			break;
		case -1:
			brandActivity.setNoDataUI();
			break;
		default:
		}
	}
}
