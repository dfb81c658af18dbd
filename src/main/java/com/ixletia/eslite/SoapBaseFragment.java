/*
 * Base fragment whose onDestroy stops any SOAP task a subclass stored in baseSoapFragmentTask.
 */
package com.ixletia.eslite;

import android.support.v4.app.Fragment;

import com.ixletia.eslite.Task.BaseSoapFragmentTask;
import com.ixletia.eslite.common.Utility;

public class SoapBaseFragment extends  Fragment{

	protected BaseSoapFragmentTask baseSoapFragmentTask;

	@Override
	public void onDestroy() {
		Utility.stopTask(baseSoapFragmentTask);
		super.onDestroy();
	}
}
