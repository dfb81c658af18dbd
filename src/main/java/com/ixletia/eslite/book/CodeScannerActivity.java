/*
 * Barcode scanning screen built on SampleCodeScannerActivity. It supplies the viewfinder and
 * preview surface, positions the tip and cancel button around the camera framing rectangle, and
 * receives decoded text through handleRawText. Each decode opens a confirm dialog: confirming sets
 * hasSuccess and finishes, and finish then returns the text as RESULT_OK. Dismissing the dialog
 * asks the base handler to restart the preview after one second, and the cancel button finishes
 * without a result.
 */
package com.ixletia.eslite.book;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.app.zxing.SampleCodeScannerActivity;
import com.ixletia.app.zxing.ViewfinderView;
import com.ixletia.app.zxing.camera.CameraManager;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

public final class CodeScannerActivity extends SampleCodeScannerActivity {

    private static final String TAG = "CodeScannerActivity";

    @InjectView(R.id.viewfinder_view)ViewfinderView viewfinderView;
    @InjectView(R.id.preview_view)SurfaceView surfaceView;
    @InjectView(R.id.tv_scan_tip)TextView tv_scan_tip;
    @InjectView(R.id.btn_cancel)Button btn_cancel;
    private boolean hasSuccess;     //是否找到條碼
    private String rawText;         //條碼代碼

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The content view must be set before ButterKnife.inject, which looks the annotated views
        // up in it.
        setContentView(R.layout.code_scanner_activity);
        ButterKnife.inject(this);

        // CameraManager is initialized before its framing rectangle is requested below.
        CameraManager.init(getApplication());
        //Fetch the screensize in a point for retrieving the correct rect for decoding.
        Point point = Utility.getScreenPoint(this);
        Rect rect = CameraManager.getFramingRectStatic(point);
        tv_scan_tip.setText(R.string.tips_scan);
        RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tv_scan_tip.getLayoutParams();
        // Both views are placed relative to the rectangle's bottom edge. For example, a bottom of
        // 900 px gives the tip a bottom margin of -900 and the cancel button a top margin of 900
        // plus 20 dp in pixels.
        tipParams.bottomMargin = -rect.bottom;
        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) btn_cancel.getLayoutParams();
        cancelParams.topMargin = rect.bottom + Utility.dp2px(this, 20);
        setDisplayFrameworkBugMessage(getString(R.string.app_name), getString(R.string.msg_camera_framework_bug),
                getString(R.string.confirm));
    }

    @Override
    public void finish() {
        // Only a confirmed scan sets a result; otherwise the caller gets the platform default
        // RESULT_CANCELED with no data.
        if (hasSuccess) {
            Intent data = new Intent();
            // The caller reads the barcode text under this extra name.
            data.putExtra("barcode_text_result", rawText);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    protected SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Keeps the latest text so finish can return it, hides the tip, and asks the user to confirm.
     */
    @Override
    protected void handleRawText(String rawText) {
        this.rawText = rawText;
        tv_scan_tip.setVisibility(View.GONE);
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.barcode_dialog_title)
                .setMessage(getString(R.string.barcode_dialog_mag ,rawText))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        hasSuccess = true;
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetStatusView();
                        // The restart is queued only when a handler exists, and the one-second
                        // delay comes before the preview resumes.
                        if (getHandler() != null) {
                            getHandler().sendEmptyMessageDelayed(RESTART_PREVIEW, 1000L);
                        }
                    }
                })
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        resetStatusView();
                        if (getHandler() != null) {
                            getHandler().sendEmptyMessageDelayed(RESTART_PREVIEW, 1000L);
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the first press of the search key; every other key is left to
                        // default handling.
                        return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
                    }
                })
                .create();
                alertDialog.setCanceledOnTouchOutside(true);//点击dialog外部，dialog消失
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Button text colors are set in onShow because the dialog's buttons are
                        // only available once it is shown.
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    }
                });

                alertDialog.show();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Book QRCode Scan");
    }

    /**
     * hasSuccess is only set in the confirm handler right before it finishes, so finishing here
     * normally returns no barcode.
     */
    @OnClick(R.id.btn_cancel)
    void cancel(){
        finish();
    }
}
