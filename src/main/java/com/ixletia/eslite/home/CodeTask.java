/*
 * Sends a SOAP request for code data in the background and stores the parsed reply through
 * CodeInfoHelper when its result code is 0. doInBackground clears an update flag through AppHelper
 * before sending and sets it again on every exit path, including each failure. sendRequest builds
 * an empty CodeDesc request and keeps the parsed reply in ResDesc for doInBackground to store.
 */
package com.ixletia.eslite.home;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.api.SOAPTask;

import java.io.IOException;

import org.ksoap2.SoapFault;

class CodeTask extends SOAPTask {
	protected static final int SERVER_ERROR = 11;
	protected static final int NETWORK_ERROR = 12;
	protected static final int CANCELLED = 13;
	protected static final int SUCCESS = 14;
	protected static final int UNKNOW_FAIL = 15;

	private Activity activity;
	private Activity currentActivity;

	CodeTask(Activity activity) {
		this.activity = activity;
		this.currentActivity = activity;
	}
	
	@Override
	protected Integer doInBackground(Object... params) {
		int ret = UNKNOW_FAIL;
		AppHelper.setUpdate(currentActivity,false);		
		try {
			ret = sendRequest(params);
			AppHelper.setUpdate(currentActivity,true);
		} catch (SoapFault e) { // server error
			AppHelper.setUpdate(currentActivity,true);
			return 0;
		} catch (IOException e) { // network error
			AppHelper.setUpdate(currentActivity,true);
			return 0;
		} catch (InterruptedException e) { // network error
			AppHelper.setUpdate(currentActivity,true);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			AppHelper.setUpdate(currentActivity,true);
			return 0;
		}

		// Even a successful request is not stored if the task was cancelled meanwhile; -2 is
		// returned instead.
		if (isCancelled()) {
			// perform any action after a safe cancellation
			AppHelper.setUpdate(currentActivity,true);
			return -2;
		}

		switch (ret) {
		case 0:
			// Result code 0 stores the reply just parsed by sendRequest; any other code stores
			// nothing.
			CodeInfoHelper.setCodes(currentActivity, ResDesc);
			break;
		default:
			break;
		}
		AppHelper.setUpdate(currentActivity,true);
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
	}

	CodeDesc desc;
	CodeDesc ResDesc;

	protected int sendRequest(Object... params) throws Exception {
		
		desc = new CodeDesc();
		ResDesc = (CodeDesc) invokeSoapRequestParseResponse(activity, desc);

		// A null parsed reply maps to NETWORK_ERROR (12), which the switch treats like any nonzero
		// code, so nothing is stored.
		return ResDesc != null ? ResDesc.RC : NETWORK_ERROR;
	}
}
