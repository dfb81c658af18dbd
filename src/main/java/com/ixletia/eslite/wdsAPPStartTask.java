/*
 * Sends the app-start SOAP request built from the given body and reacts to the server's code.
 * sendRequest stores the parsed reply in request, and processResponse switches on request.RC
 * rather than on its argument. Code 2 shows the message only when the returned GUID differs from
 * the saved one; 3 always shows it; 4 shows a dialog whose confirm button finishes the activity.
 * The returned GUID is saved afterwards, so a repeated code 2 with the same GUID stays silent.
 */
package com.ixletia.eslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

public class wdsAPPStartTask extends EsliteSOAPTask {

	SOAPTask.wdsAPPStart request;
	private Context context;
	private wdsAPPStartRequestBody wdsAPPStartRequestBody;

	protected wdsAPPStartTask(Activity act,
			wdsAPPStartRequestBody pwdsAPPStartRequestBody) {
		super(act);
		context = act;
		wdsAPPStartRequestBody = pwdsAPPStartRequestBody;
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		SOAPTask.wdsAPPStart wrequest = new SOAPTask.wdsAPPStart(context,
				wdsAPPStartRequestBody);
		request = (SOAPTask.wdsAPPStart) invokeSoapRequestParseResponse(
				context, wrequest);
		// A null reply becomes 113, which the base class drops, so processResponse only runs with
		// a parsed reply.
		return request != null ? request.RC : 113;

	}

	@Override
	protected void processResponse(int resultCode) {
		switch (request.RC) {
		case 1:
			Log.d("APPStartLog", "1 success");
			break;
		case 2:
			Log.d("APPStartLog", "2 success");
			String appSGUID = AppHelper.getAppStartResponseGUID(context);
			if (!request.AppStartGUID.equals(appSGUID)) {
				Utility.showCommonDialog(context,
						context.getString(R.string.app_name), request.RM);
			}
			break;
		case 3:
			Log.d("APPStartLog", "3 success");
			Utility.showCommonDialog(context,
					context.getString(R.string.app_name), request.RM);
			break;
		case 4:
			Log.d("APPStartLog", "4 success");
			final AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.app_name))
					.setMessage(request.RM)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									((Activity) context).finish();

								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			// Colours the confirm button on show, because getButton returns null before the dialog
			// is shown.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialogInterface) {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
							context.getResources()
									.getColor(R.color.alert_button));
				}
			});

			dialog.show();
			break;
		default:
			Log.d("APPStartLog", "fail!");
			break;
		}

		// Runs for every code, including unrecognised ones.
		AppHelper.saveAppStartResponseGUID(context, request.AppStartGUID);
	}
}
