/*
 * Sends a member-profile change request and reacts to the server's result code. The constructor
 * packs the profile strings into a SOAPTask.MemInfoChangeDesc, and sendRequest submits it and
 * keeps the parsed reply in ResDesc. processResponse then reads ResDesc to update
 * MemberInfoFragment and show a dialog. The fragment is held only through a weak reference, so a
 * screen that has gone away receives no update.
 */
package com.ixletia.eslite.member;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

class EsliteSOAPInfoChangeTask extends EsliteSOAPTask {

    private Activity activity;
    WeakReference<MemberInfoFragment> memberInfoFragmentWR;
    SOAPTask.MemInfoChangeDesc desc, ResDesc;

    EsliteSOAPInfoChangeTask(Activity activity, MemberInfoFragment fragment,
                             String GUID, String Sex, String InhabitedArea, String Marry, String Child,
                             String Phone_Area, String Phone_Tel, String Phone_Ext, String Phone_Other_Area,
                             String Phone_Other_Tel, String Phone_Mobile, String Address_Zip, String Address,
                             String Email, String Occupation, String Interests, String HoldType) {
        super(activity);
        this.activity = activity;
        memberInfoFragmentWR = new WeakReference<MemberInfoFragment>(fragment);
        // Sets the inherited API_FAIL_TYPE to STAY once, in the constructor, before any request
        // runs.
        API_FAIL_TYPE = STAY;

        desc = new SOAPTask.MemInfoChangeDesc(GUID, Sex, InhabitedArea, Marry, Child, Phone_Area, Phone_Tel, Phone_Ext,
                Phone_Other_Area, Phone_Other_Tel, Phone_Mobile, Address_Zip, Address, Email, Occupation,
                Interests, HoldType);
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        ResDesc = (SOAPTask.MemInfoChangeDesc) invokeSoapRequestParseResponse(activity, desc);
        // A null parsed reply maps to code 112; otherwise the server's RC is returned unchanged.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();
        MemberInfoFragment fragment = memberInfoFragmentWR.get();
        // Both the activity and the fragment must still be reachable; if either was collected,
        // nothing is shown.
        if (activity == null || fragment == null) return;
        // A reply whose rGUID differs from the GUID stored for this activity is not handled as a
        // result: only the inconsistency dialog appears and the result code is ignored.
        if (!ResDesc.rGUID.equals(AppHelper.getGUID(activity))) {
            Utility.genDialogGuidInconsist(activity);
        } else {
            // Codes other than 4, -18 and -5 fall through the switch with no dialog.
            switch (resultCode) {
                case 4:
                    // Code 4 clears the fragment's isChanged flag before showing the server
                    // message RM in the back-press dialog.
                    fragment.isChanged = false;
                    Utility.showOnBackPressDialog(this.activity, ResDesc.RM);
                    break;
                // Error
                case -18:
                case -5:
                    Utility.showCommonDialog(this.activity, ResDesc.RM);
                    break;
            }
        }
    }
}
