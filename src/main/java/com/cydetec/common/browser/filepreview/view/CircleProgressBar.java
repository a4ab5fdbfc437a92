/*
 * Draws a circular progress indicator: a gray ring around the view's center, with a colored arc
 * over it that starts at the top and sweeps clockwise in proportion to progress over max.
 * setProgress clamps the value and calls invalidate, and onDraw works out the sweep again on each
 * draw. One shared paint is used for both strokes, with its color switched between them.
 */
package com.cydetec.common.browser.filepreview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private int
//当前进度
            progress = 0;
    private int
//最大进度
            max = 100;
    private float
//圆环的宽度
            circleWidth = 4;
    private int
//中间圆的颜色
            circleColor = Color.GRAY;
    private int
//进度条进度的颜色
            progressColor = Color.parseColor("#6495ED");
    private RectF
//圆弧的矩形区域
            oval;
    private Paint
//画笔
            paint;

    /**
     * The other two constructors both end here, so the paint is set up only once, taking its
     * stroke width from circleWidth at this point.
     */
    public CircleProgressBar(Context context, AttributeSet attr, int resId) {
        super(context, attr, resId);
        //获取画笔
        paint = new Paint();
        //设置画笔是否抗锯齿
        paint.setAntiAlias(true);
        //设置画笔的样式为描边（空心）
        paint.setStyle(Paint.Style.STROKE);
        //设置画笔描边宽度
        paint.setStrokeWidth(circleWidth);
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); // 当前View的宽度
        int width = getWidth();
        int height = getHeight();
        // The ring is much smaller than the view: for a 200 by 300 view, (200 - 4) / 8 = 24.5,
        // which is truncated to a radius of 24.
        int radius = (int) ((Math.min(width, height) - circleWidth) / 8);
        int centerX = width / 2;
        int centerY = height / 2;

        //圆心，圆心的坐标为当前View的中心坐标
        //画一个空心的圆环
        paint.setColor(circleColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        //画圆弧形（扇形的一个弧形）
        paint.setColor(progressColor);
        //圆弧形的矩形区域
        if (oval == null) {
            // The arc's bounds are built on the first draw from the size at that time and are
            // reused on later draws.
            oval = new RectF(
                    centerX - radius, centerY - radius,
                    centerX + radius, centerY + radius
            );
        }
        //开始角度
        float startAngle = -90;
        //结束角度
        float sweepAngle = 360 * progress / max;
        //（矩形的区域，开始角度度数，扫过角度的度数，是否显示弧形上面的半径线和圆心到弧形的弦）
        //useCenter设置为true，就近圆心的区域也会着色
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int pro) {
        if (pro < 0) {
            pro = 0;
        }

        // Clamps into 0..max, so -5 becomes 0 and 150 becomes 100; with integer math in onDraw, a
        // progress of 33 gives a sweep of 360 * 33 / 100 = 118 degrees.
        progress = pro > max ? max : pro;

        invalidate();
    }
}
