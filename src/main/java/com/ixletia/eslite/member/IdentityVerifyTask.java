/*
 * Verifies a member's identity by sending a login request. The name and password are both
 * AES-encrypted with a key and IV read from string resources, and the device token is sent with
 * them. useId is passed on unchanged to the login descriptor. On code 0 the returned system token
 * is saved and the fragment is told to confirm the identity. The listed error codes show the
 * server message in a dialog, and unlisted codes show nothing.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.AESUtil;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

class IdentityVerifyTask extends EsliteSOAPTask {
	private Activity activity;
	private String regId;
	private Context context;

	WeakReference<MemberIdentityVerifyFragment> memberIdentityVerifyFragmentWR;
	SOAPTask.LoginDesc ResDesc;
	private final boolean useId;

	IdentityVerifyTask(Activity activity, MemberIdentityVerifyFragment memberIdentityVerifyFragment, boolean useId) {
		super(activity);
		this.activity = activity;
		memberIdentityVerifyFragmentWR = new WeakReference<MemberIdentityVerifyFragment>(memberIdentityVerifyFragment);
		this.useId = useId;
		API_FAIL_TYPE = STAY;
		// The token is read once, at construction. LoginActivity.onCreate stores it from the Parse
		// installation through AppHelper.setDeviceToken.
		regId = AppHelper.getDeviceToken(activity);
		context = activity;
	}

	@Override
	protected int sendRequest(Object... arg) throws Exception {
		// arg[0] is the name and arg[1] the password, both plain strings until they are encrypted
		// below.
		String name = (String) arg[0];
		String pw = (String) arg[1];
		byte b1[] = context.getString(R.string.aesKey).getBytes();
		byte b2[] = context.getString(R.string.aesIv).getBytes();
		// The resource strings hold Base64 text. Decoding them gives the raw key and IV bytes that
		// AESUtil needs.
		byte[] aesKey = Base64.decode(b1, Base64.DEFAULT);
		byte[] aesIv = Base64.decode(b2, Base64.DEFAULT);
		name = AESUtil.Encrypt(name, aesKey, aesIv);
		pw = AESUtil.Encrypt(pw, aesKey, aesIv);
		SOAPTask.LoginDesc desc = new SOAPTask.LoginDesc(context, useId, name, pw, regId);

		ResDesc = (SOAPTask.LoginDesc) invokeSoapRequestParseResponse(activity, desc);
		
		if (ResDesc != null) {
			Log.e("test", "ResDesc.RC");
			return ResDesc.RC;
		} else {
			Log.e("test", "NETWORK_ERROR");
			return 112;
		}
	}

	@Override
	protected void processResponse(int result) {
		MemberIdentityVerifyFragment memberIdentityVerifyFragment = memberIdentityVerifyFragmentWR.get();
		// The method also returns when the fragment is detached, so no dialog or callback reaches
		// a fragment that is no longer attached.
		if (memberIdentityVerifyFragment == null||memberIdentityVerifyFragment.isDetached()) {
			return;
		}
		switch (result) {
		case 0:
			// The token is stored before the fragment is notified, so anything identityConfirm
			// reads through AppHelper already sees the new token.
			AppHelper.setSysToken(activity, ResDesc.SysToken);
			memberIdentityVerifyFragment.identityConfirm(ResDesc);
			break;
		// -21 wraps the server message in the local password-format text. -24, -23, -22, -19, -15,
		// -11, -1 and 9 show the server message as it is. Any other code, 112 included, shows
		// nothing here.
		case -21:
			Utility.showCommonDialog(activity, activity.getString(R.string.wrong_pw_format_msg_in_member_verify,
					ResDesc.RM));
			break;
		case -24:
		case -23:
			Utility.showCommonDialog(activity, ResDesc.RM);
			break;
		case -22:
			Utility.showCommonDialog(activity, ResDesc.RM);
			break;
		case -19:
			Utility.showCommonDialog(activity, ResDesc.RM);
			break;
		case -15:
			Utility.showCommonDialog(activity, ResDesc.RM);
			break;
		case -11:
			Utility.showCommonDialog(activity, ResDesc.RM);
			break;
		case -1:
			Utility.showCommonDialog(activity, ResDesc.RM);
			break;
		case 9:
			Utility.showCommonDialog(activity, ResDesc.RM);
			break;
		default:
			break;

		}

	}

}
