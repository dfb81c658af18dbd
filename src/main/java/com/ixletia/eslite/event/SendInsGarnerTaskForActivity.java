/*
 * Sends a background record for the event: a GarnerDesc with this device's GUID, the event class
 * type, the add action and the event's Action_ID. Progress display is off and onPreExecute is
 * overridden empty, so the base pre-step never runs, and processResponse ignores the result.
 */
package com.ixletia.eslite.event;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class SendInsGarnerTaskForActivity extends EsliteSOAPTask {

	private Activity activity;

	private String guid;

	Event event;

	SOAPTask.GarnerDesc desc;
	SOAPTask.GarnerDesc ResDesc;

	SendInsGarnerTaskForActivity(Activity activity, Event pEvent) {
		super(activity);
		this.activity = activity;
		this.event = pEvent;
		this.showProgressing = false;
		this.API_FAIL_TYPE = ALWAYS_SUCESS;

		guid = AppHelper.getGUID(activity);
	}

	@Override
	protected void onPreExecute() {
		return;
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		desc = new SOAPTask.GarnerDesc(guid, SOAPTask.GarnerDesc.CLASS_TYPE_EVENT, SOAPTask.GarnerDesc.CLASS_ACTION_ADD, event.Action_ID);
		ResDesc = (SOAPTask.GarnerDesc) invokeSoapRequestParseResponse(
				activity, desc);

		return ResDesc != null ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int resultCode) {

	}
}
