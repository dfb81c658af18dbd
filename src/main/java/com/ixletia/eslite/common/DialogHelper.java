/*
 * Factory methods for common dialogs: a builder with a title, a message and confirm/cancel
 * buttons, a variant titled with the app name, and a spinner progress dialog. The builders are
 * returned without being shown, so callers can add to them before calling show().
 */
package com.ixletia.eslite.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixletia.eslite.R;

public class DialogHelper {
    public static AlertDialog.Builder simpleDialogBuilder(Context context, String title, String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        return dialogBuilder;
    }

    public static AlertDialog.Builder simpleDialogBuilder(Context context, String msg) {
        return simpleDialogBuilder(context, context.getString(R.string.app_name), msg);
    }

    public static ProgressDialog newCommonProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key cannot dismiss this dialog, so the caller must call dismiss() itself.
        progressDialog.setCancelable(false);

        return progressDialog;
    }
}
