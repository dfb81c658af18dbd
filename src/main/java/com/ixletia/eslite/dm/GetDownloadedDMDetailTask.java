/*
 * Requests the detail of one DM chosen on the downloaded page. On success it hands the detail to
 * DMDownloadedPageFragment.downloadDM, together with the grid position given at construction. The
 * listing entry dmmt supplies the requested ID. It also supplies the name, month range, store and
 * cover URL that are copied onto the returned DM, which is then stored back on dmmt.
 */
package com.ixletia.eslite.dm;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

class GetDownloadedDMDetailTask extends EsliteSOAPTask {

    SOAPTask.DMDetaillDesc ResDesc;
    SOAPTask.DMDetaillDesc desc;
    private Activity activity;
    private WeakReference<DMDownloadedPageFragment> dmDownloadedPageFragmentWR;
    /**
     * Listing entry whose Dm_ID is requested and whose dm field receives the result.
     */
    private final DMMeta dmmt;
    private final int position;

    GetDownloadedDMDetailTask(Activity activity, DMDownloadedPageFragment fragment, DMMeta dmmt, int position) {
        super(activity);
        this.activity = activity;
        dmDownloadedPageFragmentWR = new WeakReference<>(fragment);
        API_FAIL_TYPE = STAY;
        this.dmmt=dmmt;
        this.position=position;
    }

    @Override
    protected void onPreExecute() {
        desc = new SOAPTask.DMDetaillDesc(dmmt.Dm_ID);
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... arg0) throws Exception {
        ResDesc = (SOAPTask.DMDetaillDesc) invokeSoapRequestParseResponse(activity, desc);

        // 112 marks a reply that could not be parsed; otherwise the server's RC is passed on.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        DMDownloadedPageFragment dmDownloadedPageFragment = dmDownloadedPageFragmentWR.get();
        if (dmDownloadedPageFragment == null) {
        } else
            switch (resultCode) {
                case 0:
                    // A successful reply without a DM changes nothing.
                    if(ResDesc.dm!=null) {
                        ResDesc.dm.extend_Main_Name=dmmt.APP_Main_Name;
                        ResDesc.dm.extend_APP_Month_End= dmmt.APP_Month_End;
                        ResDesc.dm.extend_APP_Month_Start= dmmt.APP_Month_Start;
                        ResDesc.dm.extend_store= dmmt.APP_Store;
                        ResDesc.dm.extend_cover_img_url=dmmt.Image_Url;
                        dmmt.dm = ResDesc.dm;
                        dmDownloadedPageFragment.downloadDM(ResDesc,position);
                    }
                    break;
                case -1:
                    // On -1 the server message RM is shown in a common dialog.
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
            }
    }

}
