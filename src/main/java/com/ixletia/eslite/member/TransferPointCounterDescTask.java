/*
 * Fetches the logged-in member's transfer-point data over SOAP and opens MemberPointTransActivity
 * with it. onPreExecute builds the request, sendRequest runs it and returns its RC, and
 * processResponse acts on that code. With code 0, empty card data triggers a logout prompt, and a
 * matching GUID starts the transfer screen; any other code shows the response's RM in a common
 * dialog.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

class TransferPointCounterDescTask extends EsliteSOAPTask {
	SOAPTask.TransferPointCounterDesc desc;
	private Activity activity;
	SOAPTask.TransferPointCounterDesc ResDesc;

	TransferPointCounterDescTask(Activity activity) {
		super(activity);
		this.activity = activity;
		this.API_FAIL_TYPE = STAY;
	}

	@Override
	protected void onPreExecute() {
		// The request object is built before super.onPreExecute and before sendRequest uses it.
		desc = new SOAPTask.TransferPointCounterDesc(activity);
		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		this.ResDesc = (SOAPTask.TransferPointCounterDesc) invokeSoapRequestParseResponse(activity, desc);
		// When nothing was parsed, 112 is returned, so processing goes to the default branch.
		return ResDesc != null ? ResDesc.RC : 112;
	}
	
	@Override
	protected void processResponse(int resultCode) {
		switch (resultCode) {
			case 0:
				// missing card data means the login session has expired
				if(ResDesc.CardNo.equals("") || ResDesc.CurrPoint.equals("")){
					AlertDialog dialog = new AlertDialog.Builder(activity)
				       .setTitle(activity.getString(R.string.app_name))
				       .setMessage(activity.getString(R.string.login_timeout_error_msg))
				       .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Login, GUID and login expiry are all removed before the activity
							// closes.
							AppHelper.removeLogin(activity);
							AppHelper.removeGUID(activity);
							AppHelper.removeLoginEDate(activity);
							activity.finish();
						}
				       })
				       .create();
					// Not cancelable, so the user must confirm the logout.
					dialog.setCancelable(false);
					dialog.show();
					break;
				}
				// The transfer screen opens only when the returned GUID matches the stored one;
				// otherwise nothing is shown.
				if(ResDesc.GUID.equals(AppHelper.getGUID(activity))){
					MemberPointTransActivity.launch(activity, ResDesc.CardNo, 
															   ResDesc.CurrPoint,
															   ResDesc.AllTransferPoint,
															   ResDesc.Fee,
															   ResDesc.OverTimer,
															   ResDesc.WarningTimer,
															   ResDesc.TransferToken,
															   ResDesc.Attention,
															   ResDesc.Name);
				}
				break;
			default:
				Utility.showCommonDialog(activity, ResDesc.RM);
				break;
		}
	}
}
