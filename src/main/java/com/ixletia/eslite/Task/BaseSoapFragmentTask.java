/*
 * Base task that checks the network, shows a progress dialog, runs a subclass request on the
 * worker thread and turns exceptions into fixed result codes. sendRequest supplies the code; by
 * default it returns 114. onPostExecute dismisses the dialog for codes 111, 112 and 115 and passes
 * any other code to processResponse, which does nothing by default. The dialog field is set only
 * in onPreExecute, and only when a connection exists.
 */
package com.ixletia.eslite.Task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixletia.eslite.common.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.ksoap2.SoapFault;

public class BaseSoapFragmentTask extends EsliteBaseSoapTask {


	/**
	 * Selects the onPostExecute branch; both branches route the codes the same way.
	 */
	protected int API_FAIL_TYPE = BACK;
	protected static final int STAY = 1;
	protected static final int BACK = 2;
	protected ProgressDialog currentProgressDialog;

	public BaseSoapFragmentTask(Activity activity) {
		// Held weakly so the task does not keep the activity alive; get() may return null later.
		this.currentActivityWR = new WeakReference<Activity>(activity);
	}

	@Override
	protected void onPreExecute() {

		Activity currentActivity = currentActivityWR
				.get();

		if (!Utility.hasNetworkConnection(currentActivity)) {
			// Cancelled before any dialog is created, so currentProgressDialog stays null on this
			// path.
			this.cancel(true);
		} else {
			// Indeterminate, cancelable dialog with an empty title and message. Cancelling it only
			// dismisses the dialog; the task keeps running.
			currentProgressDialog = ProgressDialog.show(currentActivity, "", "",
					true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();

						}
					});
			currentProgressDialog.setCanceledOnTouchOutside(false);
			currentProgressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {

							// Consumes only the first press of the search key; every other key
							// passes through.
							return (keyCode == KeyEvent.KEYCODE_SEARCH && event
									.getRepeatCount() == 0);
						}
					});
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// Do sth (connect to Server)
		int RC;
		try {
			// Exceptions map to 111 for a SOAP fault, 112 for I/O, 113 for an interrupt and 115
			// for anything else.
			RC = sendRequest(params);

		} catch (SoapFault e) {
			return 111;
		} catch (IOException e) {
			return 112;
		} catch (InterruptedException e) {
			return 113;
		} catch (Exception e) {
			e.printStackTrace();
			return 115;
		}

		// A cancel during the request reports 113, whatever code was returned.
		return isCancelled() ? 113 : RC;
	}

	protected int sendRequest(Object... params) throws Exception {
		return 114;
	}

	@Override
	protected void onPostExecute(Integer RC) {
		// Codes 113 and 114 fall to default, so processResponse receives them with the dialog
		// still showing.
		if (API_FAIL_TYPE == STAY) {
			switch (RC) {
			case 111:

				currentProgressDialog.dismiss();
				
				break;
			case 112:

				currentProgressDialog.dismiss();
				
				break;
				
			case 115:

				currentProgressDialog.dismiss();
				
				break;
			default:
				processResponse(RC);
			}
		} else {
			switch (RC) {
			case 111:
				currentProgressDialog.dismiss();
				
				break;
			case 112:
				currentProgressDialog.dismiss();
				
				break;
			case 115:
				currentProgressDialog.dismiss();
				break;
			default:
				processResponse(RC);
			}
		}

	}

	/**
	 * For codes routed here the dialog is still open, so an override has to dismiss it.
	 */
	protected void processResponse(int RC) {
	}

}
