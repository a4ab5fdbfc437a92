/*
 * Marks a card's view with a one-line debug label, drawn through the view's overlay, that names
 * its Card and CardInfo classes and shows how long setupCard took. It also builds DebugCardInfo
 * objects for DebugCard to show.
 */
package com.cydetec.common.kepage.card;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CardDebugUtils {

    static void showDebugInfo(View view, Card card, CardInfo cardInfo, long costNanos) {
        // Clears earlier labels so a rebound, recycled view shows only the latest timing.
        view.getOverlay().clear();
        String cardName = card.getClass().getSimpleName();
        String cardInfoName = cardInfo.getClass().getSimpleName();
        // Integer division truncates: 1,234,567 ns becomes 1234 μs.
        long costUs = costNanos / 1000;
        CardDebugInfoDrawable cardDebugInfoDrawable = new CardDebugInfoDrawable("Card : [" + cardName
                + "], CardInfo : [" + cardInfoName + "], SetupCard cost : [" + costUs + "μs]");
        view.getOverlay().add(cardDebugInfoDrawable);
    }

    public static DebugCardInfo createDebugCardInfo(String debugInfo) {
        DebugCardInfo debugCardInfo = new DebugCardInfo();
        debugCardInfo.debugInfo = debugInfo;
        return debugCardInfo;
    }

    private static class CardDebugInfoDrawable extends Drawable {

        private String text;
        private float h;
        private Paint paint;
        private RectF rectF;

        public CardDebugInfoDrawable(String text) {
            this.text = text;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setTextSize(25);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Full line height from the font's top to its bottom, used both as the background
            // height and to place the baseline.
            h = fontMetrics.bottom - fontMetrics.top;
            rectF = new RectF(0, 0, paint.measureText(text), h);
        }

        @Override
        public void draw(Canvas canvas) {
            paint.setColor(0x50000000);
            canvas.drawRect(rectF, paint);
            paint.setColor(0xffffffff);
            // Text starts at x 0 with its baseline 5 px above the bottom edge of the translucent
            // rectangle drawn just before it.
            canvas.drawText(text, 0, h - 5, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Reports TRANSLUCENT since the background is drawn at about 31% alpha (0x50).
            return PixelFormat.TRANSLUCENT;
        }
    }

}
