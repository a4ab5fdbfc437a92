/*
 * The bitmap method decodes from raw pixels. The path method first shrinks the file so large
 * photos stay small in memory, then calls the bitmap method. Every failure, including a missing or
 * unreadable picture, ends in null.
 */
package com.cydetec.alliance.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture; runs on the calling thread. Null when there is none.
 */
public class QRCodeDecoder {

    public static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Pixels are copied row by row, width ints per row, as RGBLuminanceSource expects.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // Only QR codes are looked for, TRY_HARDER spends more time for better odds, and text
            // is read as UTF-8.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            // Covers the NotFoundException thrown when no code is found, as well as any other
            // error.
            return null;
        }
    }

    /**
     * Decodes the picture file at path, scaled down to at most about 800 pixels a side.
     */
    public static String syncDecodeQRCodePic(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides are at most 800. For 3000x2000 it goes 1, 2, 4,
        // giving about 750x500. An unreadable file reports a negative size, so the sample stays 1.
        while (options.outWidth / sample > 800 || options.outHeight / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // decodeFile returns null for an unreadable file, which syncDecodeQRCode turns into null.
        return syncDecodeQRCode(BitmapFactory.decodeFile(path, options));
    }
}
