/*
 * Loads one page of member actions for a class index and hands it to a list fragment held by weak
 * reference. The request descriptor is built in onPreExecute from the GUID read at construction.
 * sendRequest sends it and keeps the reply in ResDesc for processResponse. A zero offset is a
 * first load, which displays the list or shows the server message. A non-zero offset appends to
 * the list or only removes the progress bar.
 */
package com.ixletia.eslite.member;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

class GetMemActionDetailListTask extends EsliteSOAPTask {

	private Activity activity;
	private WeakReference<MemberRecommandListFragment> memberRecommandListFragmentWR;
	private final String nowpage;
	private final String classIdx;
	private final int offset;

	SOAPTask.MemberActionListDesc ResDesc;
	SOAPTask.MemberActionListDesc desc;
	String guid;

	String tmpPw;

	GetMemActionDetailListTask(Activity activity, MemberRecommandListFragment memberRecommandFragement,
			String classIdx, int offset,
			boolean showProgress) {
		super(activity);
		this.activity = activity;
		API_FAIL_TYPE = STAY;
		showProgressing = showProgress;

		memberRecommandListFragmentWR = new WeakReference<MemberRecommandListFragment>(memberRecommandFragement);
		// The page value is fixed at "2" for every request made by this task.
		this.nowpage = "2";
		this.classIdx = classIdx;
		this.offset = offset;
		// The GUID is read once, at construction, so a GUID saved after that is not used by this
		// request.
		guid = AppHelper.getGUID(activity);
	}

	@Override
	protected void onPreExecute() {
		desc = new SOAPTask.MemberActionListDesc(guid, nowpage, classIdx, offset);
		super.onPreExecute();
	}

	@Override
	protected int sendRequest(Object... arg) throws Exception {
		ResDesc = (SOAPTask.MemberActionListDesc) invokeSoapRequestParseResponse(activity, desc);
		// 112: network error
		return ResDesc!=null ? ResDesc.RC : 112;
	}

	@Override
	protected void processResponse(int result) {
		MemberRecommandListFragment memberRecommandFragement = memberRecommandListFragmentWR.get();
		if (memberRecommandFragement == null) {
			return;
		}

		// For a non-zero offset, -1 and any other error only remove the progress bar, so rows
		// already shown stay as they are.
		if (offset != 0) {
			switch (result) {
			case -1:
				memberRecommandFragement.removePb();
				break;
			case 0:
				memberRecommandFragement.add2Suffix(ResDesc);
				break;
			default:
				memberRecommandFragement.removePb();
				break;
			}
		} else {// offset == 0
			// For a first load, codes other than -1 and 0 show nothing here.
			switch (result) {
			case -1:
				Utility.showCommonDialog(activity, ResDesc.RM);
				break;
			case 0:
				memberRecommandFragement.displayRecommandList(ResDesc);
				break;
			default:
				break;
			}
		}
	}
}
