package com.ixletia.app.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixletia.app.zxing.camera.CameraManager;

import java.io.IOException;

/**
 * Base of the code scanner screens. While resumed it shows the camera preview on getSurfaceView(),
 * decodes one preview frame at a time on a background thread and asks for the next frame until a
 * code is read. A read goes to handleDecode on the main thread, which shows the frame in the
 * viewfinder and hands the text to handleRawText; reading then stops until the handler gets
 * RESTART_PREVIEW. The subclass sets its layout and calls CameraManager.init in onCreate.
 */
public abstract class SampleCodeScannerActivity extends Activity
        implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Message to getHandler(): read the next preview frames again. */
    public static final int RESTART_PREVIEW = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;
    private static final String BARCODE_BITMAP = "barcode_bitmap";

    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    /** Null while the activity is paused. */
    private Handler handler;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private boolean hasSurface;
    private String bugTitle;
    private String bugMessage;
    private String bugButton;

    public abstract ViewfinderView getViewfinderView();

    protected abstract SurfaceView getSurfaceView();

    protected abstract void handleRawText(String rawText);

    /** Log tag, also the name of the decoding thread. */
    protected abstract String getTag();

    public Handler getHandler() {
        return handler;
    }

    /**
     * Texts of the dialog shown when the camera cannot be opened; its button closes the screen.
     */
    public void setDisplayFrameworkBugMessage(String title, String message, String button) {
        bugTitle = title;
        bugMessage = message;
        bugButton = button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.getTarget() != handler) {
                    return true;
                }
                switch (msg.what) {
                    case RESTART_PREVIEW:
                    case DECODE_FAILED:
                        CameraManager.get().requestPreviewFrame(SampleCodeScannerActivity.this);
                        return true;
                    case DECODE_SUCCEEDED:
                        handleDecode((Result) msg.obj, (Bitmap) msg.getData().getParcelable(BARCODE_BITMAP));
                        return true;
                }
                return false;
            }
        });
        decodeThread = new HandlerThread(getTag());
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        resetStatusView();

        // The surface may outlive a pause; otherwise the camera opens once it is created.
        SurfaceHolder surfaceHolder = getSurfaceView().getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        decodeThread.quit();
        CameraManager.get().closeDriver();
        if (!hasSurface) {
            getSurfaceView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            Log.w(getTag(), e);
            displayFrameworkBugMessageAndExit();
            return;
        }
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(this);
    }

    private void displayFrameworkBugMessageAndExit() {
        new AlertDialog.Builder(this)
                .setTitle(bugTitle)
                .setMessage(bugMessage)
                .setPositiveButton(bugButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * A preview frame: decoded on the decoding thread, the outcome sent to the handler of the time.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Handler resultHandler = handler;
        if (resultHandler == null) {
            return;
        }
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, resultHandler);
            }
        });
    }

    private void decode(byte[] data, Handler resultHandler) {
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data);
        Result rawResult;
        try {
            rawResult = multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            resultHandler.sendEmptyMessage(DECODE_FAILED);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        Message message = Message.obtain(resultHandler, DECODE_SUCCEEDED, rawResult);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Shows the decoded frame in the viewfinder and passes the text on to handleRawText.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        getViewfinderView().drawResultBitmap(barcode);
        handleRawText(rawResult.getText());
    }

    /**
     * Back to the plain viewfinder, before reading again.
     */
    protected void resetStatusView() {
        getViewfinderView().setVisibility(View.VISIBLE);
        getViewfinderView().drawViewfinder();
    }
}
