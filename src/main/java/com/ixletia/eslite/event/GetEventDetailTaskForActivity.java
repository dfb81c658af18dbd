/*
 * Loads one event's detail over SOAP for EventDetailActivity. onPreExecute builds the request from
 * the event's Class and Action_ID before the base pre-step, and sendRequest returns the response's
 * RC, or 112 when the call yields null. processResponse acts only while the current activity is an
 * EventDetailActivity: 0 shows the detail, -1 shows RM in a dialog and switches to the no-data
 * view, and other codes change nothing.
 */
package com.ixletia.eslite.event;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

class GetEventDetailTaskForActivity extends EsliteSOAPTask {

	private Activity activity;
	
	Event event;
	int from;
	SOAPTask.ActionDetailDesc desc;
	SOAPTask.ActionDetailDesc ResDesc;
	
	GetEventDetailTaskForActivity(Activity activity, Event pEvent, int pFrom) {
		super(activity);
		this.activity = activity;
		this.event = pEvent;
		this.from = pFrom;
		API_FAIL_TYPE = STAY;
	}
	
	@Override
	protected void onPreExecute() {
		desc = new SOAPTask.ActionDetailDesc(event.Class, event.Action_ID);
		super.onPreExecute();
	}
	
	@Override
	protected int sendRequest(Object... params) throws Exception {
		ResDesc = (SOAPTask.ActionDetailDesc) invokeSoapRequestParseResponse(activity, desc);
	
		return ResDesc != null ? ResDesc.RC : 112;
	}
	
	@Override
	protected void processResponse(int resultCode) {
		Activity activity = currentActivityWR.get();
		
		if (activity == null || !(activity instanceof EventDetailActivity))
			return;

		EventDetailActivity eventDetailActivity = (EventDetailActivity) activity;
		
		switch (resultCode) {
		case 0:
			eventDetailActivity.displayEventDetail(ResDesc);
			break;
			
		case -1:
			Utility.showCommonDialog(this.activity, ResDesc.RM);
			eventDetailActivity.setNoDataUI();
			break;
			
		}
	}
}
