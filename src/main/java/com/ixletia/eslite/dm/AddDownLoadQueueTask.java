/*
 * Turns one DM's image URLs into a single MyBinaryRequest off the UI thread and queues it on the
 * online page fragment. doInBackground builds three index-aligned path lists, creates the folders
 * they need, stores the request on the DMMeta and hands it to addDownloadRequest. onPostExecute
 * then resets that row's progress bar. Context and fragment are held weakly, and if either is gone
 * the task cancels itself.
 */
package com.ixletia.eslite.dm;

import android.content.Context;
import android.os.AsyncTask;

import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.gcm.CommonUtilities;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

class AddDownLoadQueueTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AddDownLoadQueueTask";
    private final WeakReference<Context> contextWR;
    DMMeta currentDmmt;
    private final int viewposition;
    private WeakReference<DMOnlinePageFragment> dmOnlinePageFragmentWR;
    ArrayList<ImgUrl> ALImageUrl;

    AddDownLoadQueueTask(ArrayList<ImgUrl> ALImageUrl, DMMeta currentDmmt, Context context, int viewposition, DMOnlinePageFragment dmOnlinePageFragment) {
        this.ALImageUrl = ALImageUrl;
        this.currentDmmt = currentDmmt;
        this.contextWR = new WeakReference<Context>(context);
        this.viewposition = viewposition;
        this.dmOnlinePageFragmentWR = new WeakReference<DMOnlinePageFragment>(dmOnlinePageFragment);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Context context = contextWR.get();
        DMOnlinePageFragment dmOnlinePageFragment = dmOnlinePageFragmentWR.get();
        if (context != null && dmOnlinePageFragment != null) {

            ArrayList<String> tartgetAL = new ArrayList<>();
            ArrayList<String> cacheAL = new ArrayList<>();
            ArrayList<String> urlAL = new ArrayList<>();

            String DMID = currentDmmt.Dm_ID;
            String DMName = currentDmmt.APP_Main_Name;
            // No separator is added between the root path and the ID, so getDMRootPath must end
            // with one; root "/x/dm/" and ID "7" give "/x/dm/7".
            String dmPath = CommonUtilities.getDMRootPath(context) + currentDmmt.Dm_ID;

            // Index i of urlAL, cacheAL and tartgetAL always names the same image, so the request
            // can pair them by position.
            for (ImgUrl imgUrl : ALImageUrl) {
                String imageUrl = imgUrl.Image_Url;
                String filename = Utility.getSuffixString(imageUrl, "/");

                urlAL.add(imageUrl);

                // Cache and target paths use the same file name taken from the URL, so two URLs
                // with the same suffix map to the same files.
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

            MyBinaryRequest imageRequest = new MyBinaryRequest(
                urlAL,
                tartgetAL,
                cacheAL,
                dmPath
            );
            currentDmmt.request = imageRequest;
            // addDownloadRequest is called here on the background thread, not the UI thread.
            dmOnlinePageFragment.addDownloadRequest(imageRequest, DMID, DMName, viewposition);

        } else cancel(true);


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Reached only after a normal finish, because AsyncTask calls onCancelled instead of
        // onPostExecute after cancel(true).
        DMOnlinePageFragment dmOnlinePageFragment = dmOnlinePageFragmentWR.get();
        if (dmOnlinePageFragment != null) {
            dmOnlinePageFragment.updatePB(viewposition, 0);
        }
    }
}
