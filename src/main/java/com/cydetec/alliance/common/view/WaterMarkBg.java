/*
 * Drawable that fills its bounds with an optional background color and tiles a label bitmap from
 * WaterMarkUtil across a rotated canvas. The bitmap is made once in the constructor, so the label
 * cannot change afterwards. The shorter constructors default to no fill and a -30 degree angle.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.cydetec.alliance.common.util.WaterMarkUtil;

/**
 * 水印背景
 */
public class WaterMarkBg extends Drawable {

    private int mDegree;
    private Bitmap mBitmap;
    private String mLabel;
    private Context mContext;
    private int mBackgroundColor;

    public WaterMarkBg(Context ctx, String label) {
        this(ctx,label,0);
    }

    public WaterMarkBg(Context ctx, String label, int backgroundColor) {
       this(ctx,label, backgroundColor,-30);
    }

    public WaterMarkBg(Context ctx, String label, int backgroundColor, int degree) {
        mLabel = label;
        mContext = ctx;
        mBackgroundColor = backgroundColor;
        mDegree = degree;
        mBitmap = WaterMarkUtil.getWatermarkBitmap(mContext, mLabel);
    }

    @Override
    public void draw(Canvas canvas) {
        int layoutMeasuredWidth = getBounds().right - getBounds().left;
        int layoutMeasuredHeight = getBounds().bottom - getBounds().top;
        // A color of 0 means no fill.
        if (mBackgroundColor != 0) {
            canvas.drawColor(mBackgroundColor);
        }
        if (mBitmap == null) {
            return;
        }
        // Rows start one row space down and end at the height; e.g. a height of 500 gives rowSpace
        // 50 and ten rows at 50, 100 ... 500.
        int rowSpace = layoutMeasuredHeight / 10;
        // 高度不足10像素时行距为0，无法逐行推进
        if (rowSpace <= 0) {
            return;
        }
        canvas.save();
        canvas.rotate(mDegree);
        // Columns start at minus the width so rotated tiles still reach the corners, and step by
        // the bitmap width plus a fifth of the width.
        int space = layoutMeasuredWidth / 5;
        int cols = 0;
        for (int positionY = rowSpace; positionY <= layoutMeasuredHeight; positionY += rowSpace) {
            // 奇数行横向错开一个水印宽度
            for (float positionX = -layoutMeasuredWidth + (cols % 2) * mBitmap.getWidth(); positionX < layoutMeasuredWidth; positionX += mBitmap.getWidth() + space) {
                canvas.drawBitmap(mBitmap, positionX, positionY, null);
            }
            cols++;
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
