/*
 * Fetches one DM's detail over SOAP and, on success, starts its download on the online page.
 * onPreExecute builds the request from the DMMeta's ID, sendRequest turns the response into a
 * result code, and processResponse acts on that code only while the weakly held fragment still
 * exists.
 */
package com.ixletia.eslite.dm;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

class GetDMDetailTask extends EsliteSOAPTask {

    private Activity activity;
    private WeakReference<DMOnlinePageFragment> dmOnlinePageFragmentWR;
    SOAPTask.DMDetaillDesc desc;
    SOAPTask.DMDetaillDesc ResDesc;
    private final DMMeta dmmt;
    private final int position;

    GetDMDetailTask(Activity activity, DMOnlinePageFragment dmOnlinePageFragment,  DMMeta dmmt, int position) {
        super(activity);
        this.activity = activity;
        this.dmOnlinePageFragmentWR = new WeakReference<DMOnlinePageFragment>(dmOnlinePageFragment);
        this.API_FAIL_TYPE = STAY;
        this.dmmt = dmmt;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        desc = new SOAPTask.DMDetaillDesc(dmmt.Dm_ID);

        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        ResDesc = (SOAPTask.DMDetaillDesc) invokeSoapRequestParseResponse(activity, desc);
        // A null response yields 112 instead of a server RC, and that code falls to the default
        // case below.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        DMOnlinePageFragment dmOnlinePageFragment =  dmOnlinePageFragmentWR .get();
        if (dmOnlinePageFragment != null) {
            switch (resultCode) {
                case -1: // show the returned error message
                    // ResDesc is non-null here, because -1 can only come from ResDesc.RC.
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                case 0:
                    if (ResDesc.dm != null) {
                        // Fills the detail DM's extend_ fields with the name, dates, store and
                        // cover URL from the DMMeta. It then attaches the detail DM to the DMMeta
                        // and starts the download for this row.
                        ResDesc.dm.extend_Main_Name = dmmt.APP_Main_Name;
                        ResDesc.dm.extend_APP_Month_End = dmmt.APP_Month_End;
                        ResDesc.dm.extend_APP_Month_Start = dmmt.APP_Month_Start;
                        ResDesc.dm.extend_store = dmmt.APP_Store;
                        ResDesc.dm.extend_cover_img_url = dmmt.Image_Url;
                        dmmt.dm = ResDesc.dm;
                        dmOnlinePageFragment.downloadDM(ResDesc, position);
                    }
                    break;
                default:
                    break;
               }

        }
    }
}
