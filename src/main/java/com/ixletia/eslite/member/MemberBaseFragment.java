/*
 * Base fragment for member cards. onCreate keeps the host as a MemberActivity, so it may only be
 * hosted by one. closeCard cancels any SOAP task still running and then lets the activity animate
 * the card's view away.
 */
package com.ixletia.eslite.member;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;

import com.ixletia.eslite.Task.EsliteSOAPTask;

public class MemberBaseFragment extends Fragment {

	protected EsliteSOAPTask esliteSOAPTask;

	protected String ServerResponse;

	protected CountDownTimer mCountDownTimer;

	protected MemberActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MemberActivity) getActivity();
	}

	public void checkBeforeCloseCard() {
		closeCard();
	}

	public void closeCard() {
		if (esliteSOAPTask != null
				&& esliteSOAPTask.getStatus() != AsyncTask.Status.FINISHED) {
			// A task that is pending or running is cancelled with interruption before the view
			// goes.
			esliteSOAPTask.cancel(true);
		}
		mActivity.closeCardAnimation(getView());
	}

}
