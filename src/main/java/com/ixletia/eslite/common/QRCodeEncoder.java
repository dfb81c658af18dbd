package com.ixletia.eslite.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a code (QR, CODE_128...) of a text as a black-on-white bitmap.
 */
public class QRCodeEncoder {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * Returns null for null contents, so a card number that has not arrived yet shows nothing.
     */
    public Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        if (contents == null) {
            return null;
        }
        BitMatrix result = new MultiFormatWriter().encode(contents, format, width, height);
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
