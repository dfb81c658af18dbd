/*
 * Lets the user replace the password returned by AppHelper.getTmpPw. The old password is read in
 * onCreate or restored from saved state. confirm() runs changePassword, which checks the new
 * entries against each other, against the old password and against a 6-24 character length before
 * starting a ChangePasswordTask with the GUID, old password and new password. LoginBaseTask gives
 * that task a network check, a progress dialog and fixed error codes, and the task's
 * processResponse handles the server's RC. One task at a time is kept in loginBaseTask, and it is
 * stopped on finish and destroy.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteBaseSoapTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.test.FakeAccount;
import com.localytics.android.LocalyticsSession;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.ksoap2.SoapFault;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * Opens the screen with a slide-left animation; finish() plays the matching slide-right one.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

	/**
	 * Bundle key under which pw survives recreation, so the old password is not read again.
	 */
	private static final String KEY_DEFAULT_PW = "key_default_pw";

	/**
	 * Old password; it is sent with the change request and compared against the new one, but never
	 * put into the form.
	 */
	private String pw;

	@InjectView(R.id.et_change_pw_new) EditText et_pw_new;

	@InjectView(R.id.et_change_pw_check) EditText et_pw_check;

	ProgressDialog mProgressDialog;

	private LocalyticsSession localyticsSession;

	protected LoginBaseTask loginBaseTask;

	@Override
	public void finish() {
		// Cancels a request still pending or running, so its onPostExecute does not run on a
		// closing screen.
		if (loginBaseTask != null
				&& loginBaseTask.getStatus() != AsyncTask.Status.FINISHED) {
			loginBaseTask.cancel(true);
		}
		super.finish();
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
	}

	@Override
	protected int getContentView() {
		return R.layout.login_change_password;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start reads the stored temporary password; a recreated activity takes the value
		// saved in onSaveInstanceState.
		if (savedInstanceState == null) {
			pw = AppHelper.getTmpPw(this);
		} else {
			pw = savedInstanceState.getString(KEY_DEFAULT_PW);
		}

		// When FakeAccount.use is set, both fields are pre-filled with FakeAccount.newpw so the
		// form can be submitted at once.
		if (FakeAccount.use) {
			et_pw_new.setText(FakeAccount.newpw);
			et_pw_check.setText(FakeAccount.newpw);
		}

		// Initialize the libraries Localytics singleton.
		localyticsSession = new LocalyticsSession(this.getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");
		localyticsSession.open(); // open the session
		localyticsSession.upload(); // upload any data
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the session closed in onPause; onCreate has already opened it before the first
		// resume.
		localyticsSession.open();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_DEFAULT_PW, pw);
	}

	@Override
	protected void onPause() {
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

        MyApplication application = (MyApplication) getApplication();
        application.sendTrackerScreen("Password Update");
	}

	@Override
	public void onDestroy() {
		Utility.stopTask(loginBaseTask);
		super.onDestroy();
	}

	@OnClick(R.id.btn_change_pw_confirm)
	void confirm() {
		changePassword();
	}

	/**
	 * 变更密码 1.两次输入的密码相同 2.新密码不能与旧密码相同 3.输入密码的长度为: 6-24
	 * 
	 */
	private void changePassword() {
		// The checks run in order, and the first failure shows its own dialog and stops: mismatch,
		// same as the old password, then length. A request is sent only when all three pass.
		String guid = AppHelper.getGUID(this);
		String newPw = et_pw_new.getText().toString();
		String checkPw = et_pw_check.getText().toString();

		boolean isSampe = newPw.equals(checkPw);
		// Declared final so each onShow listener can reach the dialog it recolours.
		final AlertDialog dialog;
		if (!isSampe) {
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.login_change_pw_new_pw_inconsist_pw)
					.setCancelable(true)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			// Buttons exist only once the dialog is shown, so the positive button is recoloured in
			// onShow rather than after create().
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialogInterface) {
					// 提示框按键变成蓝色
					Button positiveButton = dialog
							.getButton(DialogInterface.BUTTON_POSITIVE);
					positiveButton.setTextColor(getResources().getColor(
							R.color.alert_button));
				}
			});
			dialog.show();
		} else if(pw.equals(checkPw)){ //新密码和旧密码相同
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.new_pw_equal_old_pw_msg)
					.setCancelable(true)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialogInterface) {
					//提示框按键变成蓝色
					Button positiveButton = dialog
							.getButton(DialogInterface.BUTTON_POSITIVE);
					positiveButton.setTextColor(getResources().getColor(
							R.color.alert_button));
				}
			});
			dialog.show();
		}else if (checkPw.length() < 6 || checkPw.length() > 24){
			//密码长度和规则校验
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.pw_length_not_fit_msg)
					.setCancelable(true)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialogInterface) {
					//提示框按键变成蓝色
					Button positiveButton = dialog
							.getButton(DialogInterface.BUTTON_POSITIVE);
					positiveButton.setTextColor(getResources().getColor(
							R.color.alert_button));
				}
			});
			dialog.show();
		} else {
			// All checks passed, e.g. old "abc123" and new "pass12" (6 characters), while "pass1"
			// (5) or a 25-character entry stops at the length dialog. Any earlier request is
			// stopped first, so loginBaseTask holds one task at a time.
			Utility.stopTask(loginBaseTask);
			// Resolves to the inner ChangePasswordTask below, which shadows the package's own
			// ChangePasswordTask class inside this activity.
			loginBaseTask = new ChangePasswordTask(this);
			// Keep this order: the task reads guid, old password and new password as params[0],
			// [1] and [2].
			loginBaseTask.execute(guid, pw, newPw);
		}
	}

	/**
	 * Base task for member requests. It wraps sendRequest with a network check, a progress dialog
	 * and fixed error handling, and passes any other result code to processResponse. Subclasses
	 * override only sendRequest and processResponse.
	 */
	public class LoginBaseTask extends EsliteBaseSoapTask {
		public LoginBaseTask(Activity activity) {
			// A weak reference, so a running task does not keep the activity alive.
			this.currentActivityWR = new WeakReference<Activity>(activity);
		}

		@Override
		protected void onPreExecute() {
			// Without a network the task is cancelled before it starts, so onPostExecute is not
			// called and no progress dialog is created.
			if (!Utility.hasNetworkConnection(currentActivityWR.get())) {
				cancel(true);
			} else {
				mProgressDialog = ProgressDialog.show(currentActivityWR.get(),
						"", "", true, true, new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the progress dialog with the back key cancels the
								// task, dismisses the dialog and then acts as a back press.
								LoginBaseTask.this.cancel(true);
								dialog.dismiss();
								onBackPressed();
							}
						});
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// Swallows the first press of the search key so it cannot act on
								// the dialog; repeats and all other keys pass through.
								if (keyCode == KeyEvent.KEYCODE_SEARCH
										&& event.getRepeatCount() == 0) {
									return true; // Pretend we processed it
								}
								return false; // Any other keys are still
												// processed as normal
							}
						});

			}
		}

		// 在后台执行网络操作
		@Override
		protected Integer doInBackground(Object... params) {

			// Exceptions become codes that onPostExecute maps to messages: SoapFault 111 (server
			// error), IOException 112 (connection error), InterruptedException 113 (cancelled
			// toast), anything else 115 (unknown error). SoapFault extends IOException, so it has
			// to be caught first.
			int resultCode;
			try {
				resultCode = sendRequest(params);
			} catch (SoapFault sf) {
				return 111;
			} catch (IOException hce) {
				return 112;
			} catch (InterruptedException ie) {
				return 113;
			} catch (Exception e) {
				e.printStackTrace();
				return 115;
			}
			// A request that returns normally still reports 113 when the task stored in
			// loginBaseTask has been cancelled.
			if (loginBaseTask.isCancelled()) {
				return 113;
			}
			return resultCode;
		}

		/**
		 * Used when not overridden: 114 matches no case in onPostExecute and goes to
		 * processResponse, which does nothing here.
		 */
		protected int sendRequest(Object... params) throws Exception {
			return 114;
		}

		// 依据后台网络操作的结果来更新页面
		@Override
		protected void onPostExecute(Integer resultCode) {
			// Each result first dismisses the dialog opened in onPreExecute.
			mProgressDialog.dismiss();

			switch (resultCode.intValue()) {
			case 111:
				showDialog(R.string.server_error);
				break;

			case 112:
				showDialog(R.string.connect_error_retry);
				break;

			case 113:
				Toast.makeText(getApplicationContext(), "Cancelled by user",
						Toast.LENGTH_LONG).show();
				break;

			case 115:
				showDialog(R.string.unknow_error);
				break;

			// Any other code, including server RC values such as 0, 3 or -4, goes to
			// processResponse.
			default:
				processResponse(resultCode.intValue());
				break;
			}
		}

		protected void processResponse(int resultCode) {
		}
	}

	class ChangePasswordTask extends LoginBaseTask {

		private Activity activity;
		/**
		 * Response kept for processResponse; it is non-null there, because a null response returns
		 * 112 and is handled as a connection error.
		 */
		SOAPTask.ChangePWDesc ResDesc;

		ChangePasswordTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected int sendRequest(Object... params) throws Exception {

			String guid = (String) params[0];
			String pw = (String) params[1];
			String newpw = (String) params[2];

			SOAPTask.ChangePWDesc desc = new SOAPTask.ChangePWDesc(guid, pw,
					newpw);
			ResDesc = (SOAPTask.ChangePWDesc) invokeSoapRequestParseResponse(
					activity, desc);

			// A missing response reports 112 so the connection-error dialog is shown; otherwise
			// the server's RC becomes the result code.
			return ResDesc == null ? 112 : ResDesc.RC;
		}

		@Override
		protected void processResponse(int resultCode) {
			Activity currentActivity = currentActivityWR.get();

			// A response whose rGUID differs from the stored GUID shows the GUID dialog and
			// nothing else, whatever its RC.
			if (!ResDesc.rGUID.equals(AppHelper.getGUID(currentActivity))) {
				Utility.genDialogGuidInconsist(ChangePasswordActivity.this);
			} else {
				switch (resultCode) {
				case -4:
					Utility.showCommonDialog(activity, ResDesc.RM);
					break;

				// RC 3 shows the server's message; confirming it opens LoginActivity with the
				// activities above it cleared, then closes this screen.
				case 3:

					final AlertDialog dialog;
					dialog = new AlertDialog.Builder(currentActivity)
							.setTitle(R.string.app_name)
							.setMessage(ResDesc.RM)
							.setCancelable(true)
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
                                            // 回到登录页
                                            Intent parentActivityIntent = new Intent(
                                                    ChangePasswordActivity.this,
                                                    LoginActivity.class);
                                            parentActivityIntent.addFlags(
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                            | Intent.FLAG_ACTIVITY_NEW_TASK
                                                    );
                                            startActivity(parentActivityIntent);

                                            finish();
											// Called after finish(), so this slide-left animation
											// replaces the slide-right one that finish() sets.
											overridePendingTransition(
                                                  R.anim.slide_left_enter,
                                                  R.anim.slide_left_exit);

										}
									}).create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface dialogInterface) {
							//提示框按键变成蓝色
							Button positiveButton = dialog
									.getButton(DialogInterface.BUTTON_POSITIVE);
							positiveButton.setTextColor(getResources().getColor(
									R.color.alert_button));
						}
					});
					dialog.show();

					break;
				default:
					// Every other RC, 0 included, shows the server's message, or the rc_10 message
					// when RM is null.
					Utility.showCommonDialog(
							activity,
							(ResDesc == null || ResDesc.RM == null) ? getString(R.string.rc_10_error_message) : ResDesc.RM);
					break;
				}
			}
		}
	}

}
