package com.ixletia.eslite.Task;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.ksoap2.SoapFault;

/**
 * Base for SOAP tasks that run sendRequest off the UI thread. Thrown exceptions become fixed
 * result codes, and the dialog is dismissed when the task ends.
 */
public abstract class NoDialogSyncTask extends EsliteBaseSoapTask {

	protected NoDialogSyncTask(Activity currentActivity, ProgressDialog progressDialog) {
		super();
		// The activity is held weakly so a running task does not keep a closed activity alive.
		// Subclasses must check get() for null.
		currentActivityWR = new WeakReference<Activity>(currentActivity);
		currentProgressDialog = progressDialog;
		status = STAT_PENDING;
	}

	final public int STAT_RUNNING = 0;
	final public int STAT_FAIL = -1;
	final public int STAT_SUCESS = 1;
	final public int STAT_PENDING = 2;

	public int status;

	protected ProgressDialog currentProgressDialog;
	protected abstract void dissmissDialog();

	/***** Abstract Method *****/
	protected abstract void cancelAllTask();
	protected abstract int sendRequest(Object... params) throws Exception;
	protected abstract void processResponse(int resultCode);

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**** Override Method ****/
	@Override
	protected Integer doInBackground(Object... params) {
		int resultCode;

		status = STAT_RUNNING;

		// 111: SOAP fault, 112: I/O error, 113: interrupted, 115: other error
		try {
			resultCode = sendRequest(params);
		} catch (SoapFault sf) {
			resultCode = 111;
		} catch (IOException io) {
			resultCode = 112;
		} catch (InterruptedException ie) {
			resultCode = 113;
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 115;
		}

		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		status = STAT_SUCESS;

		// Codes 111, 112 and 115 fail the task and cancel the others, as EsliteSyncTask does.
		// Code 113 and every code returned by sendRequest reach processResponse. dissmissDialog
		// runs in all cases.
		switch (resultCode) {
		case 111:
		case 112:
		case 115:
			status = STAT_FAIL;
			cancelAllTask();
			break;

		default:
			processResponse(resultCode);
			break;
		}

		dissmissDialog();
	}

}
