/*
 * Produces text watermarks in three forms. One sets a WaterMarkBg drawable as a view's background.
 * Another renders the text into a small transparent tile bitmap. The third copies a bitmap and
 * draws the text across it at a 30-degree tilt.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.view.WaterMarkBg;

/**
 * 作用: 水印
 */

public class WaterMarkUtil {
    public static void setWatermarkBitmapBackground(Context context, View view, String text) {
        view.setBackground(new WaterMarkBg(context, text));

    }

    /**
     * Returns null for empty or null text. The tile is the measured text bounds plus 10 px each
     * way, in a faint gray whose alpha is 0x1A out of 0xFF. The text is drawn at x = 5 with its
     * baseline at y = h.
     */
    public static Bitmap getWatermarkBitmap(Context context, String text) {
        // 得到一个模板bitmap
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#1A989898"));
        paint.setAntiAlias(true);//设置画笔的锯齿效果
        paint.setTextSize(UIUtils.dip2px(context, 14)); //画笔字体Size
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text == null ? 0 : text.length(), rect);
        int w = rect.width();  //模板的宽和高
        int h = rect.height();  //模板的宽和高
        // For example, text bounds of 100x20 give a 110x30 bitmap.
        Bitmap b = Bitmap.createBitmap(w + 10, h + 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawText(text, 5, h, paint);
        return b;
    }

    public static Bitmap addIdCardWatermark(Context context, Bitmap src, String watermark, int color) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // Some bitmaps report no config, so RGB_565 is used for the copy in that case.
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }
        //创建一个bitmap
        Bitmap newb = Bitmap.createBitmap(w, h, config);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入原图片
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);//设置画笔的锯齿效果
        paint.setTextSize(UIUtils.dip2px(context, 14)); //画笔字体Size
        // save and restore keep the rotation confined to the text drawing.
        cv.save();
        cv.rotate(-30);
        // The coordinates are in the rotated frame. For example, a 400 px tall source draws from
        // (-100, 200).
        cv.drawText(watermark, -h / 4, h / 2, paint);  //绘制文字
        cv.restore();
        return newb;
    }
}
