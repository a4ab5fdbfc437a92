/*
 * Camera size selection helper, kept as a lazily created singleton. The preview and picture
 * lookups both delegate to one search that sorts a copy of the supported sizes by width. That
 * search returns the first size wide enough and within RATE_TOLERANCE of the wanted ratio. The
 * print methods only log what Camera.Parameters reports.
 */
package com.cydetec.link.platform.contract;

import android.hardware.Camera;
import android.hardware.Camera.Size;

import com.cydetec.common.log.Logg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks camera picture and preview sizes for a screen ratio and logs what the camera supports.
 */
public class CamParaUtil {
    private static final String TAG = "CamParaUtil";
    /**
     * Allowed gap between a size's width/height and th: 1920x1080 gives 1.7778, which matches th
     * 16/9 but not 4/3 (1.3333).
     */
    private static final float RATE_TOLERANCE = 0.03f;
    private static CamParaUtil sInstance;

    private final Comparator<Size> mSizeComparator = new Comparator<Size>() {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Integer.compare(lhs.width, rhs.width);
        }
    };

    private CamParaUtil() {
    }

    /**
     * synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized CamParaUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CamParaUtil();
        }
        return sInstance;
    }

    public Size getPropPreviewSize(List<Size> list, float th, int minWidth) {
        return getPropSize(list, th, minWidth);
    }

    public Size getPropPictureSize(List<Size> list, float th, int minWidth) {
        return getPropSize(list, th, minWidth);
    }

    /**
     * The narrowest size at least minWidth wide whose width/height ratio is th; when none fits,
     * the widest size.
     */
    private Size getPropSize(List<Size> list, float th, int minWidth) {
        // Sorting a copy leaves the caller's list in its order; an empty list reaches get(-1) and
        // throws IndexOutOfBoundsException.
        List<Size> sizes = new ArrayList<>(list);
        Collections.sort(sizes, mSizeComparator);
        for (Size size : sizes) {
            // Example with minWidth 1000 and th 1.7778: sorted 640x480 is too narrow, 1280x720
            // gives 1.7778 and is returned, even when 1920x1080 is also offered.
            if (size.width >= minWidth && Math.abs((float) size.width / size.height - th) <= RATE_TOLERANCE) {
                return size;
            }
        }
        return sizes.get(sizes.size() - 1);
    }

    public void printSupportPreviewSize(Camera.Parameters params) {
        for (Size size : params.getSupportedPreviewSizes()) {
            Logg.i(TAG, "previewSizes:width = " + size.width + " height = " + size.height);
        }
    }

    public void printSupportPictureSize(Camera.Parameters params) {
        for (Size size : params.getSupportedPictureSizes()) {
            Logg.i(TAG, "pictureSizes:width = " + size.width + " height = " + size.height);
        }
    }

    public void printSupportFocusMode(Camera.Parameters params) {
        for (String mode : params.getSupportedFocusModes()) {
            Logg.i(TAG, "focusModes--" + mode);
        }
    }
}
