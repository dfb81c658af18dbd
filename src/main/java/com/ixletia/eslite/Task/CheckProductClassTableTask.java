package com.ixletia.eslite.Task;

import android.app.Activity;

import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.api.ProductClassUtility;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

/**
 * Fetches the product class table for flag only when the local check fails, saves it, then runs
 * doFollowingTask.
 */
public abstract class CheckProductClassTableTask extends EsliteSOAPTask {
	private String flag;
	SOAPTask.getProductClassDesc ResDesc;
	SOAPTask.getProductClassDesc desc;
	private Activity activity;

	/**
	 * 檢查本地端的商品分類表，若需更新則向Server取得並儲存，完成後執行{@link #doFollowingTask()}。
	 * 
	 * @param activity
	 *            context
	 * @param Flag
	 *            分類表的flag
	 */
	public CheckProductClassTableTask(Activity activity, String Flag) {
		super(activity);
		this.activity = activity;
		showProgressing = true;
		// With BACK, cancelling the progress dialog also calls onBackPressed.
		API_FAIL_TYPE = BACK;
		flag = Flag;
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		Activity currentActivity = currentActivityWR.get();
		ProductClassUtility cu = new ProductClassUtility();
		Preferences mPref = Preferences
				.getPreferences(currentActivity.getApplicationContext());
		if (!cu.checkCodeTable(currentActivity,flag)) {
			desc = new SOAPTask.getProductClassDesc(flag);
			ResDesc = (SOAPTask.getProductClassDesc) invokeSoapRequestParseResponse(
					activity, desc);
			// A null response and a non-zero server RC both become 112, which the base class
			// drops. The server's message is never shown.
			if (ResDesc == null) {
				return 112;
			} else if (ResDesc.RC != 0) {// has result, but RC or other property
				// is wrong
				return 112;
			} else {// result pass
				// ResDesc.RC is 0 here, but doInBackground turns any cancelled run into 113.
				if (isCancelled())// 被動失敗或主動取消
					return ResDesc.RC;// nothing execute at at this time
				else {
					cu.saveBookCodeListGsonStr(mPref, flag, ResDesc.str_class_list_JSON);
				}
			}
		}
		// This is also reached when the local table is current and no request was made.
		return 0; // success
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

		// Other codes end the task without running doFollowingTask.
		default:
			break;

		}

	}

	/**
	 * Do followingTask while DB is newest
	 */
	public abstract void doFollowingTask();

}
