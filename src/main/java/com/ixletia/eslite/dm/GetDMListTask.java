/*
 * Loads the online DM listing through one SOAP call and works out, for each listed DM, whether it
 * is stored, partly downloaded or absent, before handing the listing to DMOnlinePageFragment.
 * onPreExecute creates the request object that sendRequest sends. sendRequest keeps the parsed
 * reply in ResDesc, which processResponse later reads to choose between the grid and the no-data
 * view. The fragment is held through a WeakReference. Its downloading list is read and its
 * downloadedDMList extended as entries are classified, and each partly downloaded entry starts its
 * own AddDownLoadQueueTask.
 */
package com.ixletia.eslite.dm;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.gcm.CommonUtilities;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fetches the online DM list and marks each entry STATUS_NOT_DOWNLOAD (not stored),
 * STATUS_DOWNLOADING (images queued again) or STATUS_FINISHED (stored or complete on disk) before
 * the grid is shown.
 */
class GetDMListTask extends EsliteSOAPTask {

    private static final String TAG = "GetDMListTask";
    private Activity activity;
    private WeakReference<DMOnlinePageFragment> dmOnlinePageFragmentWR;
    /**
     * Request object, created afresh in onPreExecute for each run.
     */
    SOAPTask.DMListlDesc desc;
    /**
     * Parsed reply, set by sendRequest and read by processResponse; it is null when nothing was
     * parsed.
     */
    SOAPTask.DMListlDesc ResDesc;

    GetDMListTask(Activity activity, DMOnlinePageFragment fragment, View customProgressingBar) {
        super(activity, customProgressingBar);
        this.activity = activity;
        dmOnlinePageFragmentWR = new WeakReference<>(fragment);
        API_FAIL_TYPE = STAY;
    }

    @Override
    protected void onPreExecute() {

        // desc must exist before sendRequest passes it to the SOAP call.
        desc = new SOAPTask.DMListlDesc();
        super.onPreExecute();

    }

    /**
     * Returns true only when the DM's folder under the DM root exists and holds a file for every
     * image URL, matched by the name Utility.getSuffixString takes with "/". It returns false at
     * the first missing file. A missing folder gives false, and an existing folder with an empty
     * URL list gives true.
     */
    public boolean checkDMCompleteness(String dm_id, ArrayList<ImgUrl> urlAL, Context context) {
        boolean result = false;

        String dmPath = CommonUtilities.getDMRootPath(context) + dm_id;
        File dir = new File(dmPath);
        if (dir.isDirectory()) {
            String[] imageFileNameArray = dir.list();
            for (ImgUrl imgurl : urlAL) {
                String filename = Utility.getSuffixString(imgurl.Image_Url, "/");
                if (!Arrays.asList(imageFileNameArray).contains(filename)) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    protected int sendRequest(Object... arg0) throws Exception {
        ResDesc = (SOAPTask.DMListlDesc) invokeSoapRequestParseResponse(activity, desc);
        DMOnlinePageFragment dmOnlinePageFragment = dmOnlinePageFragmentWR.get();
        Activity currentActivity = currentActivityWR.get();
        if (dmOnlinePageFragment != null && currentActivity != null) {
            // Got latest
            ArrayList<DM> downloadingDMlist = dmOnlinePageFragment.getDownlaodingDM();
            // Entries are classified only for a reply with RC 0 and a list; any other reply is
            // returned untouched.
            if (ResDesc != null && ResDesc.RC == 0 && ResDesc.ALDMMeta != null) {
                for (DMMeta dmmt : ResDesc.ALDMMeta) {
                    // indexOf finds the first equal entry, giving its slot in the listing, which
                    // is passed to the queue task with the entry.
                    int position = ResDesc.ALDMMeta.indexOf(dmmt);
                    DM dm = dmOnlinePageFragment.getDM(dmmt.Dm_ID);
                    // Not stored by the fragment, so the entry stays STATUS_NOT_DOWNLOAD unless a
                    // DM in the downloading list has the same ID.
                    if (dm == null) {
                        dmmt.status = DMMeta.STATUS_NOT_DOWNLOAD;
                        for (DM downloadingDm : downloadingDMlist) {
                            Log.d(TAG, "downloading dm id:" + downloadingDm.Dm_ID);
                            if (dmmt.Dm_ID.equals(downloadingDm.Dm_ID)) {
                                if (checkDMCompleteness(downloadingDm.Dm_ID, downloadingDm.DMImageList, currentActivity.getApplicationContext())) {
                                    dmmt.status = DMMeta.STATUS_FINISHED;
                                    dmmt.dm = downloadingDm;
                                    // Records the finished DM in the fragment's downloadedDMList.
                                    dmOnlinePageFragment.downloadedDMList.add(downloadingDm);
                                } else {
                                    dmmt.status = DMMeta.STATUS_DOWNLOADING;
                                    dmmt.dm = downloadingDm;
                                    AddDownLoadQueueTask addDownLoadQueueTask = new AddDownLoadQueueTask(dmmt.dm.DMImageList, dmmt, currentActivity.getApplicationContext(), position, dmOnlinePageFragment);

                                    // Before Honeycomb, execute() already runs tasks in parallel.
                                    // From Honeycomb on it runs them one at a time, so the thread
                                    // pool executor is named to let several queue tasks run
                                    // together.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                        addDownLoadQueueTask.execute();
                                    } else {
                                        addDownLoadQueueTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }
                                // Only the first downloading DM with a matching ID is used.
                                break;
                            }
                        }
                    } else {
                        // already exist in our db
                        dmmt.status = DMMeta.STATUS_FINISHED;
                        dmmt.dm = dm;
                        // Copies the listing's name, month range, store and cover URL onto the
                        // stored DM, replacing its earlier extend_ values.
                        dmmt.dm.extend_Main_Name = dmmt.APP_Main_Name;
                        dmmt.dm.extend_APP_Month_End = dmmt.APP_Month_End;
                        dmmt.dm.extend_APP_Month_Start = dmmt.APP_Month_Start;
                        dmmt.dm.extend_store = dmmt.APP_Store;
                        dmmt.dm.extend_cover_img_url = dmmt.Image_Url;
                    }
                }
            }
        } else {
            // The fragment or activity was released while the request ran, so the reply is
            // dropped, the task cancelled and 112 returned.
            cancel(true);
            return 112;
        }

        // 112 also stands for a reply that could not be parsed; otherwise the server's RC is the
        // result.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {

        DMOnlinePageFragment dmOnlinePageFragment = dmOnlinePageFragmentWR.get();

        // A released fragment leaves nothing to update.
        if (dmOnlinePageFragment == null) {
        } else
            switch (resultCode) {

                // A result of 0 can only come from ResDesc.RC, so ResDesc is non-null here.
                case 0:

                    if (ResDesc.ALDMMeta == null || ResDesc.ALDMMeta.isEmpty()) {
                        dmOnlinePageFragment.setNoDataUI();
                    } else {
                        dmOnlinePageFragment.displayDMGrid(ResDesc);
                    }
                    break;
                // -1 shows the no-data view; codes other than 0 and -1 leave the fragment as it
                // is.
                case -1:
                    dmOnlinePageFragment.setNoDataUI();
                    break;

            }
    }

}
