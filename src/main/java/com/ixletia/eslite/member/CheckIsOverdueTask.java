/*
 * Asks the server whether the member card for the stored GUID is still valid and drives
 * MemberActivity from the answer. The GUID is read at construction, and the request descriptor is
 * built in onPreExecute before the base setup runs. sendRequest sends it and returns the RC, or
 * 112 for no response. processResponse acts only while the current activity is a MemberActivity
 * and the response's GUID matches the stored one.
 */
package com.ixletia.eslite.member;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

/**
 * 检查会员卡的有效期
 */
class CheckIsOverdueTask extends EsliteSOAPTask {

	private Activity activity;
	SOAPTask.CheckIsOverdueDesc ResDesc;

	SOAPTask.CheckIsOverdueDesc desc;

	String guid;

	CheckIsOverdueTask(Activity activity, String progressTitle) {
		super(activity, progressTitle, true);
		this.activity = activity;
        API_FAIL_TYPE = ALWAYS_SUCESS;

        guid = AppHelper.getGUID(activity);
	}

	@Override
	protected void onPreExecute() {
		desc = new SOAPTask.CheckIsOverdueDesc(guid);

		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... params) throws Exception {
		ResDesc = (SOAPTask.CheckIsOverdueDesc) invokeSoapRequestParseResponse(activity, desc);

		return ResDesc == null ? 112 : ResDesc.RC;
	}

	@Override
	protected void processResponse(int resultCode) {

		//如果当前activity有改变，直接返回，不更新UI
        Activity currentActivity = currentActivityWR.get();
        if (currentActivity != null && currentActivity instanceof MemberActivity) {
            MemberActivity memberActivity = (MemberActivity) currentActivity;


            if (!ResDesc.rGUID.equals(AppHelper.getGUID(currentActivity))) {
                Utility.genDialogGuidInconsist(currentActivity);
            } else {
                // RC 0 calls openCard and then startCheck; -1 and -15 call only checkOverDueFail;
                // any other RC, e.g. 5, calls only startCheck.
                switch (resultCode) {
                    case 0:
                        memberActivity.openCard();
                        break;

                    case -1:
                    case -15:
                        memberActivity.checkOverDueFail(ResDesc);
                        return;
                }

                memberActivity.startCheck();
            }
        }

	}
}
