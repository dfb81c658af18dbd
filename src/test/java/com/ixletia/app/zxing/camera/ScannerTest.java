/*
 * Drives the code-scanner activity end to end under Robolectric. The Scanner subclass builds its
 * own layout, a SurfaceView under a ViewfinderView, and keeps whatever text reaches handleRawText.
 * The test fires the surface callbacks so the camera opens, then feeds the shadow camera one
 * synthetic preview frame holding a QR code. It then polls the main looper until the decoded text
 * arrives.
 */
package com.ixletia.app.zxing.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixletia.app.zxing.SampleCodeScannerActivity;
import com.ixletia.app.zxing.ViewfinderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * Supplies the views and tag that the base activity asks for through these getters, and keeps
     * the decoded text in read for the test to check.
     */
    public static class Scanner extends SampleCodeScannerActivity {
        SurfaceView surfaceView;
        ViewfinderView viewfinderView;
        String read;

        @Override
        protected void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            FrameLayout root = new FrameLayout(this);
            surfaceView = new SurfaceView(this);
            viewfinderView = new ViewfinderView(this, null);
            root.addView(surfaceView);
            root.addView(viewfinderView);
            setContentView(root);
            // Runs before the surface callbacks fire below, which is when CameraManager.get() is
            // first used.
            CameraManager.init(getApplication());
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
        protected void handleRawText(String rawText) {
            read = rawText;
        }

        @Override
        protected String getTag() {
            return "Scanner";
        }
    }

    /** A camera frame that shows a QR code ends in handleDecode, which passes its text on. */
    @Test
    public void aPreviewFrameWithACodeIsDecoded() throws Exception {
        String text = "eslite://event?Action_ID=12&Class=3";
        Scanner scanner = Robolectric.buildActivity(Scanner.class).setup().get();
        SurfaceHolder holder = scanner.surfaceView.getHolder();
        // Robolectric never creates a real surface, so the callbacks are invoked by hand; looping
        // over a copy keeps any change a callback makes to the list out of the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(scanner.surfaceView).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The preview size of the opened camera fixes the frame's dimensions.
        Camera camera = CameraManager.get().camera;
        Camera.Size size = camera.getParameters().getPreviewSize();

        // An NV21 frame: white luminance with the code's modules black in its middle, grey chroma.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // Centres the code in the luminance plane; with a 480x320 preview and a 200x200 matrix,
        // left is 140 and top is 60.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Only the Y plane is written, at row times width plus column, so a module
                    // shows black against white.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // Hands the frame to the preview callback the scanner registered, which starts its decode.
        shadowOf(camera).invokePreviewCallback(frame);

        // Gives the decode up to 250 rounds of 20 ms, about 5 s, and drains the main looper each
        // round so messages posted to it are handled; the loop stops as soon as read is set.
        for (int i = 0; i < 250 && scanner.read == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, scanner.read);
    }
}
