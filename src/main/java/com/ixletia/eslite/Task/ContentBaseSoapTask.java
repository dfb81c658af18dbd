/*
 * Fetches a content string by code over SOAP and hands it to showContent. params[0] must be the
 * code String, and the parsed reply is kept in ResDesc for processResponse. On code 0 the dialog
 * stays open until MyPictureListener sees the first new picture of the WebView it is attached to.
 * Other codes dismiss the dialog at once, and -1 also shows the server message in a back-press
 * dialog. Cancelling the dialog cancels the task and presses back on the activity.
 */
package com.ixletia.eslite.Task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Picture;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

public abstract class ContentBaseSoapTask extends BaseSoapFragmentTask {
	SOAPTask.ContentDesc ResDesc;
	SOAPTask.ContentDesc desc;
	private Activity activity;
	private final ContentBaseSoapTask mTask;

	public ContentBaseSoapTask(Activity activity) {
		super(activity);
		this.activity = activity;
		// Gives the anonymous cancel listener a reference to this task.
		mTask = this;
	}

	@Override
	protected void onPreExecute() {
		Activity currentActivity = currentActivityWR.get();

		if (!Utility.hasNetworkConnection(currentActivity)) {
			this.cancel(true);
		} else {
			currentProgressDialog = ProgressDialog.show(currentActivity, "", "",
					true, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							// cancel(false) lets the request finish but marks the task cancelled,
							// so doInBackground reports 113.
							mTask.cancel(false);
							Activity currentActivity = currentActivityWR.get();
							currentActivity.onBackPressed();
						}
					});
			currentProgressDialog.setCanceledOnTouchOutside(false);
			currentProgressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							return (keyCode == KeyEvent.KEYCODE_SEARCH && event
									.getRepeatCount() == 0);
						}
					});

		}
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		// A non-String or missing first param throws here, and doInBackground maps that to 115.
		String code = (String) params[0];
		Log.e("Neyo", code);
		desc = new SOAPTask.ContentDesc(code);
		ResDesc = (SOAPTask.ContentDesc) invokeSoapRequestParseResponse(
				activity, desc);
		// A null reply is reported as 112, so the base class dismisses the dialog and never calls
		// processResponse.
		if (ResDesc == null) {
			return 112;
		} else {
			return ResDesc.RC;
		}
	}

	@Override
	protected void processResponse(int RC) {
		switch (RC) {
		case 0:
			// The dialog stays up here; it is dismissed by MyPictureListener once a WebView using
			// it renders.
			showContent(ResDesc.content);
			break;
		case -1:
			currentProgressDialog.dismiss();
			Utility.showOnBackPressDialog(activity, ResDesc.RM);
			break;
		default:
			currentProgressDialog.dismiss();
			break;
		}
	}

	protected abstract void showContent(String content);

	public class MyPictureListener implements WebView.PictureListener {

		@Override
		public void onNewPicture(WebView view, Picture picture) {
			currentProgressDialog.dismiss();
			// Unregisters itself so later redraws do not dismiss again.
			view.setPictureListener(null);
		}

	}
}
