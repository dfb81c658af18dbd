/*
 * Asks the server, with the device GUID, for the DM list through a GarnerDesc search. It then
 * classifies each entry as stored, partly downloaded or absent for DMDownloadedPageFragment. The
 * request object is built inside sendRequest, not in onPreExecute. The parsed reply in ResDesc is
 * shared with processResponse, which chooses between the grid and the no-data view. The fragment
 * is held weakly; its downloading list is read and its downloadedDMList extended while entries are
 * classified.
 */
package com.ixletia.eslite.dm;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.gcm.CommonUtilities;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Does the same status marking as GetDMListTask, but for the GarnerDesc list shown on the
 * downloaded page. Partial downloads are queued with AddDownloadedPageQueueTask.
 */
class GetEventTask extends EsliteSOAPTask {

    private static final String TAG = "GetEventTask";
    private Activity activity;
    private WeakReference<DMDownloadedPageFragment> dmDMDwnloadedPageFragmentWR;
    SOAPTask.GarnerDesc desc;
    SOAPTask.GarnerDesc ResDesc;
    /**
     * Device GUID, read once in the constructor and sent with every search.
     */
    private String guid;

    GetEventTask(Activity activity, DMDownloadedPageFragment fragment, View customProgressingBar) {
        super(activity, customProgressingBar);
        this.activity = activity;
        dmDMDwnloadedPageFragmentWR = new WeakReference<>(fragment);
        guid = AppHelper.getGUID(activity);
    }

    @Override
    protected void onPreExecute() {
        // the request is built in sendRequest
    }

    /**
     * True only if the folder named by the DM root path plus dm_id exists and contains a file for
     * each image URL, using the name Utility.getSuffixString takes with "/". The first missing
     * name returns false, as does a missing folder. An existing folder with no URLs gives true.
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
        // Built with CLASS_TYPE_DM, CLASS_ACTION_SEARCH and an empty string, and created on every
        // call because onPreExecute leaves desc unset.
        desc = new SOAPTask.GarnerDesc(guid, SOAPTask.GarnerDesc.CLASS_TYPE_DM, SOAPTask.GarnerDesc.CLASS_ACTION_SEARCH, "");
        ResDesc = (SOAPTask.GarnerDesc) invokeSoapRequestParseResponse(activity, desc);
        DMDownloadedPageFragment dmDownloadedPageFragment = dmDMDwnloadedPageFragmentWR.get();
        Activity currentActivity = currentActivityWR.get();
        if (dmDownloadedPageFragment != null && currentActivity != null) {
            // Got latest
            ArrayList<DM> downloadingDMlist = dmDownloadedPageFragment.getDownlaodingDM();
            // Classification runs only for RC 0 with a non-null dmList.
            if (ResDesc != null && ResDesc.RC == 0 && ResDesc.dmList != null) {
                for (DMMeta dmmt : ResDesc.dmList) {
                    // First index of the entry in dmList, handed to the queue task as its
                    // position.
                    int position = ResDesc.dmList.indexOf(dmmt);
                    DM dm = dmDownloadedPageFragment.getDM(dmmt.Dm_ID);
                    // Absent from the fragment's store, so the entry stays STATUS_NOT_DOWNLOAD
                    // unless the downloading list holds the same ID.
                    if (dm == null) {
                        dmmt.status = DMMeta.STATUS_NOT_DOWNLOAD;
                        for (DM downloadingDm : downloadingDMlist) {
                            Log.d(TAG, "downloading dm id:" + downloadingDm.Dm_ID);
                            if (dmmt.Dm_ID.equals(downloadingDm.Dm_ID)) {
                                // Every image is on disk, so the entry counts as downloaded.
                                // Otherwise it is STATUS_DOWNLOADING and queued again.
                                if (checkDMCompleteness(downloadingDm.Dm_ID, downloadingDm.DMImageList, currentActivity.getApplicationContext())) {
                                    dmmt.status = DMMeta.STATUS_FINISHED;
                                    dmmt.dm = downloadingDm;
                                    // The finished DM joins the fragment's downloadedDMList.
                                    dmDownloadedPageFragment.downloadedDMList.add(downloadingDm);
                                } else {
                                    dmmt.status = DMMeta.STATUS_DOWNLOADING;
                                    dmmt.dm = downloadingDm;
                                    AddDownloadedPageQueueTask addDownLoadQueueTask = new AddDownloadedPageQueueTask(dmmt.dm.DMImageList, dmmt, currentActivity.getApplicationContext(), position, dmDownloadedPageFragment);

                                    // From Honeycomb on, execute() serializes tasks, so the thread
                                    // pool executor lets several queue tasks run at once.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                        addDownLoadQueueTask.execute();
                                    } else {
                                        addDownLoadQueueTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }
                                // Stops at the first downloading DM with a matching ID.
                                break;
                            }
                        }
                    } else {
                        // already exist in our db
                        dmmt.status = DMMeta.STATUS_FINISHED;
                        dmmt.dm = dm;
                        // Overwrites the stored DM's extend_ fields with the listing's name, month
                        // range, store and cover URL.
                        dmmt.dm.extend_Main_Name = dmmt.APP_Main_Name;
                        dmmt.dm.extend_APP_Month_End = dmmt.APP_Month_End;
                        dmmt.dm.extend_APP_Month_Start = dmmt.APP_Month_Start;
                        dmmt.dm.extend_store = dmmt.APP_Store;
                        dmmt.dm.extend_cover_img_url = dmmt.Image_Url;
                    }
                }
            }
        } else {
            // With the fragment or activity released, the reply is discarded, the task cancelled
            // and 112 returned.
            cancel(true);
            return 112;
        }

        // 112 when no reply was parsed, else the server's RC.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {

        DMDownloadedPageFragment dmDwnloadedPageFragment = dmDMDwnloadedPageFragmentWR.get();

        if (dmDwnloadedPageFragment == null) {
        } else
            switch (resultCode) {

                // Only ResDesc.RC can yield 0, so ResDesc is non-null in this branch.
                case 0:

                    if (ResDesc.dmList == null || ResDesc.dmList.isEmpty()) {
                        dmDwnloadedPageFragment.setNoDataUI();
                    } else {
                        dmDwnloadedPageFragment.displayDMGrid(ResDesc);
                    }
                    break;
                // -1 shows the no-data view; other codes leave the page unchanged.
                case -1:
                    dmDwnloadedPageFragment.setNoDataUI();
                    break;

            }
    }

}
