package com.cydetec.common.qrcode.grayscale;

import android.graphics.Rect;

import java.util.Random;

/**
 * Helps hard codes (dark edges, glare, low contrast) to decode: each frame that failed gets one
 * transform picked at random (inverted, over-bright, over-dark, grey-stretched, shifted), so
 * successive frames try different ones. The reduced-area transform passes its result through
 * this dispatcher again.
 */
public class GrayScaleDispatch implements Dispatch {

    private final Random mRandom = new Random();
    private final Dispatch[] mDispatches;

    public GrayScaleDispatch() {
        mDispatches = new Dispatch[]{
                new RevGrayScale(),
                new OverBrightScale(),
                new OverDarkScale(),
                new OverlyGrayScale(),
                new TranslationScale(10, 10),
        };
    }

    @Override
    public byte[] dispatch(byte[] src, int width, int height) {
        return mDispatches[mRandom.nextInt(mDispatches.length)].dispatch(src, width, height);
    }

    @Override
    public byte[] dispatch(byte[] src, int width, int height, Rect rect) {
        return mDispatches[mRandom.nextInt(mDispatches.length)].dispatch(src, width, height, rect);
    }

    /** The reduced-area transform, which ends in one of the other transforms. */
    public Dispatch reductionArea() {
        return new ReductionAreaScale(this);
    }
}
