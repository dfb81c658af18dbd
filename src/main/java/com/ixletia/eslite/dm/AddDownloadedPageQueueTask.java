/*
 * Builds an image download request for one DM off the UI thread and queues it on the
 * downloaded-items page, then zeroes that row's progress bar. The URL, target and cache lists stay
 * index-aligned, folders are created before the request exists, and the request is also stored on
 * the DMMeta.
 */
package com.ixletia.eslite.dm;

import android.content.Context;
import android.os.AsyncTask;

import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.gcm.CommonUtilities;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Same as AddDownLoadQueueTask, but the request goes to the downloaded page through
 * addDownloadRequest. Context and page are held weakly.
 */
class AddDownloadedPageQueueTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AddDownLoadQueueTask";
    private final WeakReference<Context> contextWR;
    DMMeta currentDmmt;
    private final int viewposition;
    private WeakReference<DMDownloadedPageFragment> dmDownloadedPageFragmentWR;
    ArrayList<ImgUrl> ALImageUrl;


    AddDownloadedPageQueueTask (ArrayList<ImgUrl> ALImageUrl, DMMeta currentDmmt, Context context, int viewposition, DMDownloadedPageFragment dmDownloadedPageFragment) {
        this.ALImageUrl = ALImageUrl;
        this.currentDmmt = currentDmmt;
        this.contextWR = new WeakReference<Context>(context);
        this.viewposition = viewposition;
        this.dmDownloadedPageFragmentWR = new WeakReference<DMDownloadedPageFragment>(dmDownloadedPageFragment);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Context context = contextWR.get();
        DMDownloadedPageFragment dmDownloadedPageFragment = dmDownloadedPageFragmentWR.get();
        // If either weak reference has been cleared the task cancels, so neither the request nor
        // the progress reset happens.
        if (context != null && dmDownloadedPageFragment != null) {

            ArrayList<String> tartgetAL = new ArrayList<>();
            ArrayList<String> cacheAL = new ArrayList<>();
            ArrayList<String> urlAL = new ArrayList<>();

            String DMID = currentDmmt.Dm_ID;
            String DMName = currentDmmt.APP_Main_Name;
            // The ID is appended directly to the root path, which therefore needs a trailing
            // separator; root "/r/" and ID "5" give "/r/5".
            String dmPath = CommonUtilities.getDMRootPath(context) + currentDmmt.Dm_ID;

            for (ImgUrl imgUrl : ALImageUrl) {
                String imageUrl = imgUrl.Image_Url;
                String filename = Utility.getSuffixString(imageUrl, "/");

                urlAL.add(imageUrl);

                // For ID "5" and a suffix of "p1.jpg", this gives "<cacheDir>/5/p1.jpg" and a
                // target of "/r/5/p1.jpg"; mkdirs runs only when the parent folder is missing.
                String cachePath = context.getCacheDir() + "/" + DMID + "/" + filename;
                File cacheFile = new File(cachePath);
                File parent = cacheFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                cacheAL.add(cachePath);

                String targetPath = dmPath + "/" + filename;
                File targetFile = new File(targetPath);
                parent = targetFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                tartgetAL.add(targetPath);
            }

            // Element i of the URL, target and cache lists refers to one image, so all three must
            // be added to in the same order.
            MyBinaryRequest imageRequest = new MyBinaryRequest(
                urlAL,
                tartgetAL,
                cacheAL,
                dmPath
            );
            currentDmmt.request = imageRequest;
            dmDownloadedPageFragment.addDownloadRequest(imageRequest, DMID, DMName, viewposition);

        } else cancel(true);


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs only when the task was not cancelled; a cancelled task gets onCancelled instead.
        DMDownloadedPageFragment dmDownloadedPageFragment = dmDownloadedPageFragmentWR.get();
        if (dmDownloadedPageFragment != null) {
            dmDownloadedPageFragment.updatePB(viewposition, 0);
        }
    }

}
