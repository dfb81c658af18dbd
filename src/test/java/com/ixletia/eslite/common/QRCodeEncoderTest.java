/*
 * Encodes a card number with QRCodeEncoder as a QR code and as a CODE_128 barcode and decodes each
 * bitmap with ZXing. The decoded text must equal the input.
 */
package com.ixletia.eslite.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeEncoderTest {

    /** The member card shows its number as a QR code or a CODE_128 bar; a reader must get it back. */
    @Test
    public void cardNumberCodesReadBackAsTheCardNumber() throws Exception {
        String cardNumber = "2900012345678";
        assertEquals(cardNumber, read(new QRCodeEncoder().encodeAsBitmap(cardNumber, BarcodeFormat.QR_CODE, 300, 300)));
        // A wide, short bitmap (400 by 90) suits the one-dimensional CODE_128 bars.
        assertEquals(cardNumber, read(new QRCodeEncoder().encodeAsBitmap(cardNumber, BarcodeFormat.CODE_128, 400, 90)));
    }

    private static String read(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // The stride w packs rows back to back, so a 300 by 300 code fills an array of 90000 ARGB
        // ints that RGBLuminanceSource reads row by row.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries its
        // known formats, so the same reader handles both codes.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
