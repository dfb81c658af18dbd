package com.ixletia.app.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The back camera of the scanner: opens it on a surface, runs the preview and hands out single
 * preview frames. Frames arrive in the sensor's landscape layout; on a portrait screen the preview
 * is shown turned by 90 degrees and frames are turned the same way before decoding.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Point screenResolution;
    Camera camera;
    private Camera.Size previewSize;

    private CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Must run before get(), once the application exists.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * The centred square, three quarters of the screen's shorter side, in which codes are read.
     * For example, a 1080 x 1920 screen gives (135, 555) - (945, 1365).
     */
    public static Rect getFramingRectStatic(Point screenResolution) {
        int side = Math.min(screenResolution.x, screenResolution.y) * 3 / 4;
        int left = (screenResolution.x - side) / 2;
        int top = (screenResolution.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public Rect getFramingRect() {
        return getFramingRectStatic(screenResolution);
    }

    private boolean isPortrait() {
        return screenResolution.y > screenResolution.x;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            if (isPortrait()) {
                camera.setDisplayOrientation(90);
            }
            previewSize = camera.getParameters().getPreviewSize();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        camera.startPreview();
    }

    /**
     * The next preview frame goes to callback, once.
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * The part of a preview frame (NV21) under the framing rectangle, as zxing reads it.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data) {
        int width = previewSize.width;
        int height = previewSize.height;
        if (isPortrait()) {
            // Turns the luminance plane 90 degrees clockwise, as the preview is shown.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            width = previewSize.height;
            height = previewSize.width;
        }
        // The framing rectangle is in screen pixels; the frame covers the whole screen.
        Rect rect = getFramingRect();
        int left = rect.left * width / screenResolution.x;
        int top = rect.top * height / screenResolution.y;
        int right = rect.right * width / screenResolution.x;
        int bottom = rect.bottom * height / screenResolution.y;
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
    }
}
