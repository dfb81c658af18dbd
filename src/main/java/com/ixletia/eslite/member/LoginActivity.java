/*
 * Login screen: the user chooses personal ID or member card number, then types it and a password.
 * The input is checked for empty fields and password format before a LoginTask runs with the event
 * code taken from the launching intent. The launch methods start the screen for a result with
 * REQUEST_CODE and a slide-up animation, and finish plays a slide-down. setLogin and
 * authenticateSuccess store what a login returns. The screen also keeps a Localytics session open
 * between resume and pause, and saves the Parse device token.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.applycard.CardApplyFlowActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.encryption.EncryptionUtility;
import com.ixletia.eslite.test.FakeAccount;
import com.localytics.android.LocalyticsSession;
import com.parse.ParseInstallation;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * EVENT is the intent extra key. The EVENT_* codes are passed through unchanged to LoginTask.
	 */
	public static final String EVENT = "event";
	public static final int EVENT_MEMBER_CARD = 0;
	public static final int EVENT_MEMBER_CHECK = 1;
	public static final int EVENT_APPLY_CARD = 2;
	public static final int EVENT_APPLY_TICKET = 3;
	public static final int EVENT_APPLY_COUPON = 4;
	public static final int EVENT_DM = 5;
	public static final int EVENT_GIFT = 6;
	public static final int EVENT_FAVORITE_EVENT = 7;
	public static final int EVENT_FAVORITE_BOOK = 8;
	/**
	 * The request code used by all three launch methods, so callers can recognise the result in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE = 101;

	private EditText et_name, et_pw;
	private LoginActivity mActivity;
	private int event;
	private LocalyticsSession localyticsSession;
	
	@InjectView(R.id.tv_id_title) TextView tv_id_title;
	private boolean usePersonalId;
	LoginTask loginTask;
	private RadioGroup myradiogroup;

	/**
	 * Starting from the fragment sends the result to that fragment's onActivityResult rather than
	 * only to its activity.
	 */
	public static void launch(Fragment f, int event) {
		Intent i = new Intent(f.getActivity(), LoginActivity.class);
		i.putExtra(EVENT, event);
		f.startActivityForResult(i, REQUEST_CODE);
		f.getActivity().overridePendingTransition(R.anim.push_up_enter, R.anim.no_anim);
	}

	public static void launch(Activity activity, int event) {
		Intent i = new Intent(activity, LoginActivity.class);
		i.putExtra(EVENT, event);
		activity.startActivityForResult(i, REQUEST_CODE);
		activity.overridePendingTransition(R.anim.push_up_enter, R.anim.no_anim);
	}

	public static void launchSingleTask(FragmentActivity activity, int event) {
		Intent i = new Intent(activity, LoginActivity.class);
		i.putExtra(EVENT, event);
		// SINGLE_TOP reuses a LoginActivity already at the top of the task instead of stacking a
		// second one.
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		activity.startActivityForResult(i, REQUEST_CODE);
		activity.overridePendingTransition(R.anim.push_up_enter, R.anim.no_anim);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.no_anim, R.anim.push_down_exit);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_login;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The value is -1 when the extra is absent.
		event = getIntent().getIntExtra(EVENT, -1);

		mActivity = this;

		findViewById(R.id.btn_login_applycard).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_login_forget).setOnClickListener(this);

		myradiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		myradiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButtonID:
					tv_id_title.setText(R.string.personal_id);
					usePersonalId = true;
					break;
				case R.id.radioButtonCard:
					tv_id_title.setText(R.string.member_card_number);
					usePersonalId = false;
					break;
				}
			}
		});
		// Checking the ID button fires the listener above, so the title text and usePersonalId
		// start in the personal-ID state.
		myradiogroup.check(R.id.radioButtonID);

		et_name = (EditText) findViewById(R.id.et_login_name);
		et_pw = (EditText) findViewById(R.id.et_login_pw);
		// When FakeAccount.use is set, both fields start filled with FakeAccount's id and new
		// password.
		if (FakeAccount.use) {
			et_name.setText(FakeAccount.id);
			et_pw.setText(FakeAccount.newpw);
		}

		// start new a LocalyticsSession
		localyticsSession = new LocalyticsSession(getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");
		// The session is opened here and again in onResume. onPause closes it and uploads.
		localyticsSession.open(); // Open the Localytics session
		localyticsSession.upload();
		Log.i("tester","save devicetoken:"+ParseInstallation.getCurrentInstallation().get("deviceToken"));
		
		// Stored through AppHelper, where IdentityVerifyTask later reads it as regId.
		String deviceToken=(String) ParseInstallation.getCurrentInstallation().get("deviceToken");
		AppHelper.setDeviceToken(getApplicationContext(), deviceToken);
	}

	@Override
	protected void onResume() {
		super.onResume();
		localyticsSession.open(); // Open the Localytics session
	}

	@Override
	protected void onPause() {
		localyticsSession.close(); // Close the Localytics session
		localyticsSession.upload();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

		((MyApplication) getApplication()).sendTrackerScreen("Login");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_applycard:
			CardApplyFlowActivity.launch(this);
			// The screen finishes so that the card application flow replaces the login screen
			// rather than sitting above it.
			finish();
			break;

		case R.id.btn_login:
			// handle empty fields here
			if (et_name.getText().toString().isEmpty() || et_pw.getText().toString().isEmpty()) {
				Utility.showDialog(mActivity, getString(R.string.enter_with_password_msg,tv_id_title.getText()));
				return;
			}
			// A password that fails the format check stops here, before any network call.
			if(Utility.verifyPWCorrectness(et_pw.getText().toString())==false){
				Utility.showDialog(mActivity, R.string.wrong_pw_format_msg);
				return;
			}
			
			login();
			break;

		case R.id.btn_login_forget:
			ForgetPasswordActivity.launch(this);
			break;
		}
	}

	protected void login() {
		String name = et_name.getText().toString();
		String pw = et_pw.getText().toString();
		// Any earlier loginTask is stopped first, so a repeated tap does not leave two logins
		// running.
		Utility.stopTask(loginTask);

		loginTask = new LoginTask(this, usePersonalId, event);
		loginTask.execute(name, pw);
	}

	void setLogin(String guid, String SysToken) {
		// Saves the ID as typed, the ID type, the GUID and the system token, and clears the stored
		// login end date before marking the user as logged in.
		EncryptionUtility.saveID(et_name.getText().toString(), mActivity);
		AppHelper.setLoginIdType(this, usePersonalId);
		AppHelper.setGUID(this, guid);
		AppHelper.setSysToken(this, SysToken);
		AppHelper.removeLoginEDate(this);
		AppHelper.setLogin(this);
	}

	/**
	 * Stores the returned password as the temporary password, and the returned GUID, then shows
	 * the server message. Confirming opens ChangePasswordActivity. Touching outside does not close
	 * the dialog, but the back key can cancel it.
	 */
	public void authenticateSuccess(SOAPTask.LoginDesc resDesc) {
		AppHelper.setTmpPw(this, resDesc.password);
		AppHelper.setGUID(this, resDesc.rGUID);
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(R.string.app_name)
				.setMessage(resDesc.RM).setCancelable(true)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(mActivity, ChangePasswordActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);

		// The button colour is set in onShow because getButton returns the button only once the
		// dialog has been created.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setTextColor(getResources().getColor(R.color.alert_button));
			}
		});
		dialog.show();
	}

	/**
	 * Clears both the password text and its hint.
	 */
	public void clean_pw_field() {
		et_pw.setText("");
		et_pw.setHint("");
	}
}
