/*
 * The books screen's scan button asks for the scanner with request code 1234. The test starts the
 * scanner, tells the preview's surface callbacks that a surface exists, and reads CameraManager's
 * private camera through reflection. It then feeds the camera a built NV21 frame holding the ISBN
 * as an EAN-13 barcode. The scanner asks about the read code in a dialog, and its positive button
 * finishes it with a result. That result is handed back to the books screen, which opens a search
 * listing the one matching book.
 */
package com.ixletia.eslite.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.ixletia.app.zxing.camera.CameraManager;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The barcode of a book's ISBN, read by the camera, becomes a search for it. */
@RunWith(RobolectricTestRunner.class)
public class CodeScannerActivityTest {

    @Test
    public void scannedIsbnIsSearched() throws Exception {
        BookActivity books = BookScreens.books();
        books.findViewById(R.id.iv_barcode_scan).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(books).getNextStartedActivityForResult();
        // The request code lets the books screen tell the scanner's answer apart from other
        // results.
        assertEquals(1234, asked.requestCode);
        CodeScannerActivity scanner = TestApp.start(CodeScannerActivity.class, asked.intent);
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        // Iterating over a copy keeps the loop valid if a callback adds or removes callbacks.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is a private field of the CameraManager singleton, so it is read through
        // reflection.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The frame matches the camera's preview size, so the decoder reads it at the size it
        // expects.
        shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), "9789860000016"));
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog asking = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must name the ISBN that was put in the frame.
        assertTrue(shadowOf(asking).getMessage().toString().contains("9789860000016"));
        asking.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(scanner::isFinishing);

        // Delivers the scanner's result to the books screen, which then starts the search.
        shadowOf(books).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        BookSearchActivity search = TestApp.next(books);
        BookScreens.waitForRows(search);
        assertEquals(Collections.singletonList("城市散步地圖"), BookScreens.names((ListView) search.findViewById(R.id.lv_book)));
    }

    /**
     * An NV21 preview frame of the camera held upright: the frame is the sensor's landscape, which
     * the portrait screen shows turned by 90 degrees, so the code's bars run along the frame's rows.
     */
    private static byte[] frame(Camera.Size size, String ean) throws Exception {
        // NV21 is a full-size luma plane followed by interleaved chroma at half that size: 640x480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 0xFF makes the whole picture white before the bars are drawn.
        Arrays.fill(frame, (byte) 0xFF);
        // Chroma 0x80 is neutral, so the frame carries no colour.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        // The code is one row of modules, encoded at least two thirds of the frame height wide:
        // 320 for a height of 480.
        BitMatrix code = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, size.height * 2 / 3, 1);
        // Centres the code along the frame's height, for example (480 − 320) / 2 = 80.
        int left = (size.height - code.getWidth()) / 2;
        for (int c = 0; c < code.getWidth(); c++) {
            if (code.get(c, 0)) {
                // Each dark module blackens one whole frame row, counted up from the bottom so the
                // bars run left to right once the picture is turned; with height 480 and left 80,
                // module 0 is row 399.
                Arrays.fill(frame, (size.height - 1 - left - c) * size.width, (size.height - left - c) * size.width, (byte) 0);
            }
        }
        return frame;
    }
}
