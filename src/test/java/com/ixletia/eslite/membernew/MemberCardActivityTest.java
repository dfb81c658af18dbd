/*
 * Logs member A in from the home screen's end_text tap and checks that the member card shows its
 * number as text and as a code image that reads back to it. The image is first a wide barcode;
 * after end_text is tapped on the card it becomes a square QR code and the number text is hidden.
 * read decodes each image with ZXing's MultiFormatReader.
 */
package com.ixletia.eslite.membernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberCardActivityTest {

    @Test
    public void cardNumberShowsAsBarcodeThenQrCode() throws Exception {
        MemberCardActivity card = Member.loggedIn(Member.home(), R.id.end_text, Member.A, Member.A_PW);
        TextView number = card.findViewById(R.id.view_cardno);
        TestApp.waitFor(() -> number.length() > 0);
        assertEquals("2900000000011", number.getText().toString());
        Bitmap bar = read(card);
        // A barcode is wider than it is tall, while the QR code that follows is square.
        assertTrue(bar.getWidth() > bar.getHeight());
        card.findViewById(R.id.end_text).performClick();
        Bitmap qr = read(card);
        assertEquals(qr.getWidth(), qr.getHeight());
        assertEquals(View.GONE, number.getVisibility());
    }

    /** The code the screen shows must read back as the card number. */
    private static Bitmap read(MemberCardActivity card) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.view_bar)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels fills the ARGB array row by row with stride w, the layout RGBLuminanceSource
        // expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Decoding fails with an exception if no code is found, so a blank or unreadable image
        // fails the test here.
        assertEquals("2900000000011", new MultiFormatReader()
                .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
        return bitmap;
    }
}
