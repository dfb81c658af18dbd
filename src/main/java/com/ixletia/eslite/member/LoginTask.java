/*
 * Logs a member in and turns the server's reply into actions on the login screen. sendRequest
 * encrypts the name and password with an AES key and IV read from string resources, sends them in
 * a LoginDesc SOAP request with the device token, and keeps the parsed reply in ResDesc.
 * processResponse later reads ResDesc by result code. It acts only while the current activity is a
 * LoginActivity that is not finishing.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.AESUtil;
import com.ixletia.eslite.common.Utility;

class LoginTask extends EsliteSOAPTask {
	private final boolean usePersonalId;
	private int event;
	private Context context;
	private Activity activity;
	private String regId;
	SOAPTask.LoginDesc ResDesc;

	LoginTask(Activity activity, boolean usePersonalId, int event) {
		super(activity);
		this.event = event;
		API_FAIL_TYPE = STAY;
		this.usePersonalId = usePersonalId;
		// The device token is read once, at construction, and sent with every request this task
		// makes.
		regId = AppHelper.getDeviceToken(activity);
		context = activity;
		this.activity = activity;
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		String name = (String) params[0];
		String pw = (String) params[1];
		// 加密登入參數
		byte[] key = Base64.decode(context.getString(R.string.aesKey).getBytes(), Base64.DEFAULT);
		byte[] iv = Base64.decode(context.getString(R.string.aesIv).getBytes(), Base64.DEFAULT);
		name = AESUtil.Encrypt(name, key, iv);
		pw = AESUtil.Encrypt(pw, key, iv);
		SOAPTask.LoginDesc desc = new SOAPTask.LoginDesc(context, usePersonalId, name, pw, regId);
		ResDesc = (SOAPTask.LoginDesc) invokeSoapRequestParseResponse(activity, desc);
		// A null parse result yields 112, which no case in processResponse handles, so no message
		// is shown.
		return (ResDesc != null) ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int resultCode) {

		Activity currentActivity = currentActivityWR.get();
		// Dropping out here avoids touching a screen that was replaced or is closing after the
		// request finished.
		if (currentActivity == null || !(currentActivity instanceof LoginActivity) || currentActivity.isFinishing()) {
			return;
		}
		LoginActivity loginActivity = (LoginActivity) currentActivity;

		switch (resultCode) {
			case 0:
				// Stores the GUID and system token, hands the original event back through the
				// result intent, and closes the screen; the push-token request is made only when
				// the Application is a MyApplication.
				loginActivity.setLogin(ResDesc.rGUID, ResDesc.SysToken);
				Intent intent = new Intent();
				intent.putExtra(LoginActivity.EVENT, event);
				loginActivity.setResult(Activity.RESULT_OK, intent);
				loginActivity.finish();
				if (activity.getApplication() instanceof MyApplication) {
					MyApplication.PushTokenRequest(activity);
				}
				break;

			case -1:
				Utility.showCommonDialog(context, ResDesc.RM);
				break;

			case 1:
				// The dialog uses the task's own context rather than currentActivity; confirming
				// calls login() again only if that context is a LoginActivity, and cancelling does
				// nothing.
				final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(ResDesc.RM)
						.setCancelable(true).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (LoginTask.this.context instanceof LoginActivity) {
									((LoginActivity) LoginTask.this.context).login();
								}
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();

				// Touching outside does not dismiss the dialog, but back still can, because it is
				// cancelable.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {

						// The buttons are recolored in onShow because AlertDialog only exposes
						// them once the dialog is showing.
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.alert_button));
						dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.alert_button));
					}
				});
				dialog.show();
				break;

			case -23:
				// The server message is shown only when the returned password passes the
				// default-password check; otherwise a local format error is shown. The password
				// field is cleared in both cases.
				if (Utility.verifyDefaultPWCorrectness(ResDesc.password)) {
					Utility.showCommonDialog(context, ResDesc.RM);
				} else {
					Utility.showCommonDialog(context, activity.getString(R.string.defalut_password_wrong_format_error));
				}
				loginActivity.clean_pw_field();
				break;
			case -24: // 登入驗證
				Utility.showCommonDialog(context, ResDesc.RM);
				break;
			case 9: // #9 登入驗證
				// Unlike the other codes, 9 passes the whole reply to the activity for its
				// verification step.
				loginActivity.authenticateSuccess(ResDesc);
				break;
			case -11: // #-11 登入驗證
				Utility.showCommonDialog(context, ResDesc.RM);
				break;
			case -21: // #-21 登入驗證
				Utility.showCommonDialog(context, ResDesc.RM);
				break;
			case -15: // #-15 登入驗證
				Utility.showCommonDialog(context, ResDesc.RM);
				break;
			case -22:
				Utility.showCommonDialog(context, ResDesc.RM);
				break;
		}
	}
}
