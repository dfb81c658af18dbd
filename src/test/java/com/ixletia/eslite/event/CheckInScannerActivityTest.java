/*
 * Drives the check-in scanner end to end without a real camera. scan() starts the scanner, fires
 * the preview surface's callbacks so the camera manager opens its camera, and paints the QR code
 * of a text into a blank preview frame. It then hands that frame to the camera's preview callback,
 * so decoding runs as it would on a device. A logged-in member's event link finishes the scanner
 * and starts an intent that resolves to EventDetailActivity. A link with other parameter names
 * brings up the format-error dialog, and an event link from a guest starts LoginActivity instead.
 */
package com.ixletia.eslite.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixletia.app.zxing.camera.CameraManager;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.member.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckInScannerActivityTest {

    /** Starts the scanner and shows the camera a frame with the QR code of the text. */
    private static CheckInScannerActivity scan(String text) throws Exception {
        CheckInScannerActivity scanner = TestApp.start(CheckInScannerActivity.class, new Intent(RuntimeEnvironment.getApplication(), CheckInScannerActivity.class));
        SurfaceView surface = scanner.findViewById(R.id.preview_view);
        // The callbacks are copied first, so a callback that adds or removes another during
        // surfaceCreated cannot break the loop over the live list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The camera that CameraManager opened is read from its private field, because the frame
        // must go to that exact Camera's preview callback.
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is a 4:2:0 YUV layout: width*height luma bytes, then half as many chroma
        // bytes; for a 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 0xFF makes every pixel white, and chroma 0x80 after the luma plane means no colour,
        // so only the dark modules drawn below stand out.
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // The code is centred; for a 640-wide preview and a 200-wide matrix, left = (640 - 200) /
        // 2 = 220.
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only the luma plane is written: row (top + y) starts at (top + y) * width, and 0
                // makes that module black.
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        // Delivers the frame as if the camera had produced it, which starts the decode.
        shadowOf(camera).invokePreviewCallback(frame);
        return scanner;
    }

    /** A member scans an event's check-in code: the event opens. */
    @Test
    public void scannedEventLinkOpensTheEvent() throws Exception {
        TestApp.login("A123456789", "abc12345");
        CheckInScannerActivity scanner = scan("eslite://event?strAction_ID=A0301&strClass=03");
        TestApp.waitFor(scanner::isFinishing);
        Intent link = shadowOf(scanner).getNextStartedActivity();
        // Resolving through the package manager checks where the started intent lands, whether it
        // names its component or only carries the link.
        assertEquals(EventDetailActivity.class.getName(), scanner.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The detail screen is started with the scanner's own intent, and its title is filled in
        // asynchronously, hence the wait.
        EventDetailActivity detail = TestApp.start(EventDetailActivity.class, link);
        TestApp.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("表演：爵士夜", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    /** A code that is not an event link is refused; an event code without a login asks for one. */
    @Test
    public void otherCodesAndGuests() throws Exception {
        // Services are bound but there is no login, so both scans in this test are made as a
        // guest.
        TestApp.bindServices();
        CheckInScannerActivity other = scan("eslite://event?Action_ID=A0301&Class=03"); // not the link EventDetailActivity reads
        // The null check comes first because no dialog may exist yet while the scan is being
        // decoded.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && other.getString(R.string.event_qrcode_format_error).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        CheckInScannerActivity guest = scan("eslite://event?strAction_ID=A0301&strClass=03");
        TestApp.waitFor(guest::isFinishing);
        // The scanner finishes and sends the guest to log in instead of opening the event.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }
}
