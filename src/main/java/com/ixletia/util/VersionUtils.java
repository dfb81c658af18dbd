/*
 * Decides whether the running app version is behind a server version and, if so, shows a dialog
 * asking for an update. The long compareVersion builds a forced dialog and an optional-update
 * dialog, then hands both to the short compareVersion, which compares the strings with
 * VersionComparator and shows at most one dialog. The positive button of each dialog opens the app
 * link with a VIEW intent. isOldVersion and isTooOldVersion run the same comparisons without any
 * dialog.
 */
package com.ixletia.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixletia.util.comparator.VersionComparator;

public class VersionUtils {

    /**
     * Positive-button handler shared by both dialogs; it keeps the link and the Context for the
     * intent it starts on click.
     */
    private static class AppVersionUpdateListener implements DialogInterface.OnClickListener{
        private Context context;
        private String appLink;
        private AppVersionUpdateListener(String appLink,Context context){
            this.appLink = appLink;
            this.context = context;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(appLink));
            // If no activity can handle the link, the exception is dropped and nothing opens, but
            // the dialog is still dismissed below.
            try{
                context.startActivity(intent);
            }catch(ActivityNotFoundException e){

            }

            dialog.dismiss();
        }
    }



    public static boolean compareVersion(Context context,String appLink,String versionNameS,String versionName,String forceTitle,String forceMsg,String forcePositiveButton,String updateTitle,String updateMsg,String updatePositiveButton,String updateNegativeButton) {
        AlertDialog isTooOldDialog,oldDialog;
        // Both dialogs are created on every call, even though at most one is shown.
        isTooOldDialog = getForceUpdateDialog(context, forceTitle, forceMsg, appLink, forcePositiveButton);
        oldDialog = getUpdateDialog(context, updateTitle, updateMsg, appLink, updatePositiveButton, updateNegativeButton);

        return compareVersion(versionNameS, versionName, isTooOldDialog, oldDialog);
    }

    public static boolean compareVersion(String versionNameS,String versionName,AlertDialog isTooOldDialog,AlertDialog oldDialog){
        // Cuts the current version at its first hyphen, so 2.3.1-beta is compared as 2.3.1; the
        // server version is left as it is.
        versionName= versionName.contains("-")?versionName.substring(0,versionName.indexOf("-")):versionName;
        VersionComparator comparator = new VersionComparator();
        int compare = comparator.compare(versionName,versionNameS);
        // The too-old case is tested first. If it holds but its dialog is null or already showing,
        // the plain-update branch is skipped and the method returns false.
        if(comparator.isTooOld(compare)){
            if(isTooOldDialog!=null&&!isTooOldDialog.isShowing()){
                isTooOldDialog.show();
                return true;
            }
        }else if(compare<0){
            if(oldDialog!=null&&!oldDialog.isShowing()){
                oldDialog.show();
                return true;
            }
        }
        // True only when this call showed a dialog.
        return false;
    }

    /**
     * The forced dialog has only a positive button, and neither back nor an outside touch cancels
     * it, so the link button is the only way to close it.
     */
    public static AlertDialog getForceUpdateDialog(Context context,String title,String msg,String appLink,String positiveButton){
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(
                        positiveButton,
                        new AppVersionUpdateListener(appLink, context))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    public static AlertDialog getUpdateDialog(Context context,String title,String msg,String appLink,String positiveButton,String negativeButton){

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(negativeButton,null)
                .setPositiveButton(positiveButton,
                        new AppVersionUpdateListener(appLink,context))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Compare two different versions
     * @param versionNameS Server Version String
     * @param versionName Current Version String
     */
    public static  boolean isOldVersion(String versionNameS,String versionName){
        // Unlike compareVersion, this does not strip a hyphen suffix.
        int compare = new VersionComparator().compare(versionName,versionNameS);
        return compare<0;
    }


    /**
     * Compare two different versions
     * @param versionNameS Server Version String
     * @param versionName Current Version String
     */
    public static  boolean isTooOldVersion(String versionNameS,String versionName){
        VersionComparator comparator = new VersionComparator();
        int compare = comparator.compare(versionName,versionNameS);
        return comparator.isTooOld(compare);
    }
}
