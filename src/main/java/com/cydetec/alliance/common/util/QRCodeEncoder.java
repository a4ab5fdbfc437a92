/*
 * Encodes text with ZXing into a bit matrix, then paints it into a bitmap one pixel at a time.
 */
package com.cydetec.alliance.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code; runs on the calling thread.
 */
public class QRCodeEncoder {

    /**
     * A size x size black-on-white QR code of content, or null when it cannot be encoded.
     */
    public static Bitmap syncEncodeQRCode(String content, int size) {
        // Empty content or a size of 0 or less returns null before any encoding.
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets roughly 30% of the code be damaged and still read. A margin of 1 keeps
            // a one-module quiet border.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are row-major, so x=1, y=2 in a 4-pixel code lands at index 9.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            LogUtil.e("QRCodeEncoder", "encode failed", e);
            return null;
        }
    }
}
