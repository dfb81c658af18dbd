/*
 * Loads a member's profile for MemberInfoFragment, first making sure the local code table is
 * present. sendRequest checks the table through CodeInfoHelper. When the table is missing, it
 * fetches it with a CodeDesc request and stores it, then requests the member info for the GUID
 * passed as the first execute argument. processResponse hands the reply kept in ResDesc to the
 * fragment. The activity and fragment are looked up through weak references at each step, and the
 * task cancels itself when either is gone.
 */
package com.ixletia.eslite.member;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

class EsliteSOAPInfoTask extends EsliteSOAPTask {

    SOAPTask.MemInfoDesc ResDesc;
    WeakReference<MemberInfoFragment> memberInfoFragmentWR;
    private Activity activity;

    EsliteSOAPInfoTask(Activity activity, MemberInfoFragment fragment) {
        super(activity);
        this.activity = activity;
        memberInfoFragmentWR = new WeakReference<MemberInfoFragment>(fragment);
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        Activity activity = currentActivityWR.get();
        MemberInfoFragment fragment = memberInfoFragmentWR.get();
        int result;
        // Without a live activity and fragment there is no screen to fill, so the task cancels and
        // returns 112 before any network call.
        if (activity == null || fragment == null) {
            this.cancel(true);
            return 112;
        }

        if (!CodeInfoHelper.checkCodeTable(activity)) {
            SOAPTask.CodeDesc codeDesc = new SOAPTask.CodeDesc();
            // release the local reference while the code table request runs
            activity = null;
            // The code table request uses the strongly held this.activity field, not the local
            // that was just cleared.
            codeDesc = (SOAPTask.CodeDesc) invokeSoapRequestParseResponse(this.activity, codeDesc);
            if (codeDesc == null) {
                return 112;
            }

            // The fragment is looked up again because it may have been released while the code
            // table request ran.
            fragment = memberInfoFragmentWR.get();
            if (fragment == null) {
                this.cancel(true);
                return 112;
            }

            if (codeDesc.RC == 0) {
                // A cancel that arrived during the request stops the codes from being stored.
                if (this.isCancelled()) {
                    return 112;
                }
                CodeInfoHelper.setCodes(this.activity, codeDesc);
            } else {
                // Any nonzero RC from the code table request ends the task with 112, and the
                // member info is never requested.
                return 112;
            }
        }

        // The caller must pass the GUID as the first execute argument; any other type fails the
        // cast.
        String guid = (String) params[0];
        SOAPTask.MemInfoDesc desc = new SOAPTask.MemInfoDesc(guid);

        ResDesc = (SOAPTask.MemInfoDesc) invokeSoapRequestParseResponse(this.activity, desc);

        result = ResDesc != null ? ResDesc.RC : 112;

        return result;
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();
        MemberInfoFragment fragment = memberInfoFragmentWR.get();
        if (activity == null || fragment == null) return;
        // As in the change task, a GUID mismatch shows only the inconsistency dialog and skips the
        // result codes.
        if (!ResDesc.rGUID.equals(AppHelper.getGUID(activity))) {
            Utility.genDialogGuidInconsist(activity);
        } else {
            // Code 0 fills the fragment with the profile, -1 shows RM in the back-press dialog,
            // and other codes show nothing.
            switch (resultCode) {
                case 0:
                    fragment.fillData(ResDesc);
                    break;
                // Error
                case -1:
                    Utility.showOnBackPressDialog(this.activity, ResDesc.RM);
                    break;
            }
        }
    }
}
