package com.ixletia.eslite.Task;

import android.app.Activity;

import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

/**
 * CheckTable用，儲存同時進行事件處理
 */
public abstract class CheckTableTask extends EsliteSOAPTask {

	SOAPTask.CodeDesc ResDesc;
	SOAPTask.CodeDesc desc;
	private Activity activity;

	/**
	 * 檢查本地端的代碼表，若需更新則向Server取得並儲存，完成後執行{@link #doFollowingTask()}。
	 * 
	 * @param activity
	 *            context
	 */
	public CheckTableTask(Activity activity) {
		super(activity);
		this.activity = activity;
		showProgressing = true;
		API_FAIL_TYPE = BACK;
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {

		Activity currentActivity = currentActivityWR.get();

		// The server is queried only when the local code table check fails. Otherwise the task
		// returns 0 directly.
		if (!CodeInfoHelper.checkCodeTable(currentActivity)) {
			desc = new SOAPTask.CodeDesc();
			ResDesc = (SOAPTask.CodeDesc) invokeSoapRequestParseResponse(
					activity, desc);
			// A null response or a non-zero RC becomes 112, which EsliteSOAPTask drops before
			// processResponse.
			if (ResDesc == null) {
				return 112;
			} else if (ResDesc.RC != 0) {// has result, but RC or other property
											// is wrong
				return 112;
			} else {// result pass
				// RC is 0 at this point. A cancelled run is reported as 113 by doInBackground
				// anyway.
				if (isCancelled())// 被動失敗或主動取消
					return ResDesc.RC;// nothing execute at at this time
				else {
					// Saved through the activity from the weak reference, while the request used
					// the one held by the constructor.
					CodeInfoHelper.setCodes(currentActivity, ResDesc);
					return 0;
				}
			}
		} else {
			return 0; // success
		}
	}

	@Override
	protected void processResponse(int RC) {
		switch (RC) {
		case 0:
			// inTable
			doFollowingTask();

			break;
		case -1:
			// save table fail
			Utility.showOnBackPressDialog(activity, ResDesc.RM); // 產生Dialog
			break;

		default:
			break;

		}

	}

	/**
	 * Do followingTask while DB is newest
	 */
	public abstract void doFollowingTask();

}
