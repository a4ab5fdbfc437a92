/*
 * Image span that draws its drawable vertically centred between the line's top and bottom, and
 * when measured rewrites the font metrics so the line is sized around the image.
 */
package com.ke.live.compose.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中图片ImageSpan
 */
public class VerticalCenterImageSpan extends ImageSpan {
    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
    }


    /**
     * 绘制
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int
            y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = 0;
        // Centres by offset: with top 0, bottom 40 and a drawable 20 tall, transY is (40 - 20) / 2
        // + 0 = 10.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }


    /**
     * 可被获取到的大小
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            // Splits the image height around the baseline, raised by a quarter of the font height:
            // image 40 and font 20 give half 20, minus 5 is 15, so ascent -25 and descent 15 still
            // span 40.
            int defDrawableHeight = (rect.bottom - rect.top) / 2;
            int drawTransHeight = fontHeight / 4;

            // 需要计算出图片的上下拓展的高度才是有效的
            defDrawableHeight -= drawTransHeight;

            fm.top = fm.ascent = -(defDrawableHeight + 2 * drawTransHeight);
            fm.bottom = fm.descent = defDrawableHeight;
        }
        return rect.right;
    }
}
