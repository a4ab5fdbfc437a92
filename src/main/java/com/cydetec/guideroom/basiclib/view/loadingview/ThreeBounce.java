package com.cydetec.guideroom.basiclib.view.loadingview;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Three dots in a row that grow and shrink one after the other.
 */
public class ThreeBounce extends Sprite {

    private static final float[] DELAYS = {0f, 0.16f, 0.32f};

    @Override
    protected void drawFrame(Canvas canvas, float progress) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float slot = bounds.width() / 3f;
        float maxRadius = Math.min(slot, bounds.height()) / 2f;
        float cy = bounds.exactCenterY();
        for (int i = 0; i < 3; i++) {
            float phase = (progress - DELAYS[i] + 1f) % 1f;
            // 0 -> 1 -> 0 over the first 80% of the cycle, then rests at 0
            float scale = phase < 0.4f ? phase / 0.4f : phase < 0.8f ? (0.8f - phase) / 0.4f : 0f;
            canvas.drawCircle(bounds.left + slot * i + slot / 2f, cy, maxRadius * scale, mPaint);
        }
    }
}
