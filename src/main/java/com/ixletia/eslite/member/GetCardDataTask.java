/*
 * Fetches member card data for a GUID and hands it to MemberCardFragment. sendRequest sends a
 * GetCardDataDesc for the GUID given as the first execute argument and keeps the parsed reply in
 * ResDesc. processResponse checks that the activity and fragment still exist and that the reply's
 * GUID matches the stored one before passing the reply on. The openQRCode flag from the
 * constructor is only forwarded to verifyCard.
 */
package com.ixletia.eslite.member;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

class GetCardDataTask extends EsliteSOAPTask {
    WeakReference<MemberCardFragment> memberCardFragmentWR;
    SOAPTask.GetCardDataDesc ResDesc;
    boolean openQRCode;
    private Activity activity;

    GetCardDataTask(Activity activity, MemberCardFragment fragment, boolean openQRCode) {
        super(activity);
        this.activity = activity;
        memberCardFragmentWR = new WeakReference<MemberCardFragment>(fragment);
        this.openQRCode = openQRCode;
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        String guid = (String) params[0];
        SOAPTask.GetCardDataDesc desc = new SOAPTask.GetCardDataDesc(guid);
        ResDesc = (SOAPTask.GetCardDataDesc) invokeSoapRequestParseResponse(activity, desc);
        // A null reply is reported as code 112; otherwise the server's RC is returned.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();
        MemberCardFragment fragment = memberCardFragmentWR.get();
        if (activity == null || fragment == null) return;

        // A GUID mismatch shows only the inconsistency dialog and skips the result codes.
        if (!ResDesc.rGUID.equals(AppHelper.getGUID(activity))) {
            Utility.genDialogGuidInconsist(activity);
        } else {
            // Code 0 passes the card data and openQRCode to verifyCard, -1 shows RM in the
            // back-press dialog, and other codes show nothing.
            switch (resultCode) {
                case 0:
                    fragment.verifyCard(ResDesc, openQRCode);
                    break;
                case -1:
                    Utility.showOnBackPressDialog(this.activity, ResDesc.RM);
                    break;
            }
        }
    }
}
