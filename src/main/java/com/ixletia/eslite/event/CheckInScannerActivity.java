/*
 * Runs a camera scanner for event check-in QR codes on top of the shared zxing scanner activity.
 * onCreate binds the views, sets up the camera manager and places the tip text and cancel button
 * against the framing rectangle. Each decode goes through handleDecode. An empty text or no
 * network restarts the preview after a second. A text that is not an eslite URI with non-empty
 * strAction_ID and strClass shows a format error. A valid one opens the URI, or the login screen,
 * and closes. handleRawText shows a confirm dialog instead, and finish returns the stored text
 * only after that confirmation sets hasSuccess.
 */
package com.ixletia.eslite.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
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

import com.google.zxing.Result;
import com.ixletia.app.zxing.SampleCodeScannerActivity;
import com.ixletia.app.zxing.ViewfinderView;
import com.ixletia.app.zxing.camera.CameraManager;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.member.LoginActivity;

public class CheckInScannerActivity extends SampleCodeScannerActivity {

    /**
     * Returned by getTag for the parent scanner's use.
     */
    private final static String TAG = "CodeScannerActivity";

    @InjectView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;

    @InjectView(R.id.preview_view)
    SurfaceView surfaceView;

    @InjectView(R.id.tv_scan_tip)
    TextView tv_scan_tip;

    @InjectView(R.id.btn_cancel)
    Button btn_cancel;

    /**
     * Last text passed to handleRawText; finish returns it as barcode_text_result.
     */
    private String rawText;

    /**
     * Set only by the positive button of the handleRawText dialog; finish attaches a result only
     * when it is true.
     */
    private boolean hasSuccess;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.code_scanner_activity);
        // Must follow setContentView, because injection looks the views up in the inflated layout.
        ButterKnife.inject(this);

        CameraManager.init(getApplication());

        Point point = Utility.getScreenPoint(this);
        // Framing rectangle for this screen size; its bottom edge positions the tip and the
        // button.
        Rect rect = CameraManager.getFramingRectStatic(point);

        tv_scan_tip.setText(R.string.tips_scan_qrcode);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tv_scan_tip.getLayoutParams();
        // The margin is the negative of the frame's bottom edge, e.g. a frame ending at 900 px
        // gives a bottom margin of -900.
        rlp.bottomMargin = -rect.bottom;

        RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams) btn_cancel.getLayoutParams();
        // Puts the button 20 dp below the frame, e.g. a bottom of 900 px at 2 px per dp gives a
        // top margin of 940.
        btnLp.topMargin = rect.bottom + Utility.dp2px(this, 20);

        // Texts the parent uses for its camera-framework error message.
        setDisplayFrameworkBugMessage(getString(R.string.app_name), getString(R.string.msg_camera_framework_bug),
                getString(R.string.confirm));
    }

    @Override
    public void finish() {
        // Without confirmation no result is set, so the caller sees the default RESULT_CANCELED;
        // the handleDecode path never sets hasSuccess.
        if(hasSuccess) {
            Intent intent = new Intent();
            intent.putExtra("barcode_text_result", rawText);
            setResult(RESULT_OK, intent);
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

    @Override
    public void handleDecode(Result rawResult, Bitmap bmpBarcode) {
        super.handleDecode(rawResult, bmpBarcode);
        // This local shadows the field, so the stored rawText is not updated on this path.
        String rawText = rawResult.getText();
        if (rawText == null || rawText.isEmpty()) {
            resetStatusView();
            if (getHandler() != null) {
                // Resumes scanning after one second; with no handler the restart is skipped.
                getHandler().sendEmptyMessageDelayed(RESTART_PREVIEW, 1000L);
            }
        } else {
            if (Utility.hasNetworkConnection(this)) {
                Uri uri = Uri.parse(rawText);
                String scheme = uri.getScheme();
                String id = uri.getQueryParameter("strAction_ID");
                String className = uri.getQueryParameter("strClass");
                // The scheme must equal "eslite" exactly (case-sensitive), and both query
                // parameters must be present and non-empty.
                if(scheme == null || !scheme.equals("eslite") ||
                                id == null || id.isEmpty() ||
                                className == null || className.isEmpty()) {
                    showEventQRCodeFormatError();
                } else {
                    // Logged in: the scanned URI is opened with ACTION_VIEW. Otherwise login is
                    // launched without the URI. The scanner closes in both cases.
                    if(AppHelper.checkLogin(this)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rawText));
                        startActivity(intent);
                    } else
                        LoginActivity.launch(this, 0);

                    finish();
                }
            } else {
                // Without a connection no message is shown; scanning simply restarts after a
                // second.
                resetStatusView();
                if (getHandler() != null) {
                    getHandler().sendEmptyMessageDelayed(RESTART_PREVIEW, 1000L);
                }
            }
        }
    }

    @Override
    protected void handleRawText(String rawText) {
        this.rawText = rawText;
        // The tip is hidden while the confirm dialog is up.
        tv_scan_tip.setVisibility(View.GONE);
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.barcode_dialog_title)
                .setMessage(getString(R.string.barcode_dialog_mag, rawText))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Set before finish so that finish attaches the result.
                        hasSuccess=true;
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining resumes scanning after a second, as on an empty decode.
                        resetStatusView();
                        if (getHandler() != null) {
                            getHandler().sendEmptyMessageDelayed(RESTART_PREVIEW, 1000L);
                        }
                    }
                })
                .setCancelable(true)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the first press of the search key; repeats and all other keys
                        // pass on.
                        if (keyCode == KeyEvent.KEYCODE_SEARCH
                                && event.getRepeatCount() == 0) {
                            return true;
                        }
                        return false;
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        // Colours are applied in onShow because the dialog's buttons can be fetched only once it
        // is built.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.alert_button));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.alert_button));
            }
        });
        alertDialog.show();
    }

    /**
     * Tells the user the scanned code is not a valid event code; confirming closes the scanner,
     * and touching outside does not dismiss it.
     */
    private void showEventQRCodeFormatError() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.event_qrcode_format_error)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.alert_button));
            }
        });
        dialog.show();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication app = (MyApplication) getApplication();
        // Reports this screen to the app's tracker on every start.
        app.sendTrackerScreen("Book QRCode Scan");
    }

    /**
     * Also wired by the view injector; closes without a result unless hasSuccess is already set.
     */
    @OnClick(R.id.btn_cancel)
    void cancel() {
        finish();
    }
}
