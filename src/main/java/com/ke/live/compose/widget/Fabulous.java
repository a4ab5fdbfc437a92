/*
 * One floating like-icon. The constructor picks a random end point and curve control point, then
 * starts two animators of the same random duration: one moves the icon along a quadratic Bézier
 * curve, and the other steps its scale through random keyframes while fading alpha from 255 to 0.
 * The animators write point, mScale and mAlpha, and draw reads them. Once alpha reaches 0, isEnd
 * is set and draw does nothing. Because ValueAnimator is used, construction needs a thread with a
 * Looper.
 */
package com.ke.live.compose.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.Random;

public class Fabulous {

    // 位图
    private Bitmap mBitmap;

    private ColorFilter mColorFilter;

    private Matrix matrix = new Matrix();

    private Point point;

    // 大小
    private float mScale = 0f;

    // 透明度
    private int mAlpha = 255;

    // 随机数
    private Random mRandom = new Random();

    private ValueAnimator mMoveAnimator;
    private ValueAnimator mScaleAnimator;

    public boolean isEnd = false;

    public Fabulous(Bitmap bitmap, int x, int y, int width, int height) {
        if (null == bitmap) {
            throw new NullPointerException("the bitmap is null");
        }
        this.mBitmap = bitmap;

        final Point startP = new Point(x, y);

        // nextInt(3) gives 0, 1 or 2 half-widths, so with a width of 120 the end x is x - 60, x or
        // x + 60.
        int endX = x - width / 2 + mRandom.nextInt(3) * width / 2;
        // The end rises between height/2 and height - 1 above y, for example y - 500 to y - 999
        // for a height of 1000. Height must be at least 2, since nextInt throws for a bound of 0.
        int endY = y - (mRandom.nextInt(height / 2) + height / 2);

        final Point endP = new Point(endX, endY);

        int c1X = startP.x - width / 2 + mRandom.nextInt(3) * width / 2;
        // The end is above the start, so this puts the control point halfway up the path: a start
        // y of 1000 and an end y of 500 give 750.
        int c1Y = endP.y + Math.abs(endP.y - startP.y) / 2;

        final Point c1 = new Point(c1X, c1Y);

        // The duration is 2500 to 3499 ms and is shared by both animators, so the move and the
        // fade finish together.
        int duration = 2500 + mRandom.nextInt(1000);

        mMoveAnimator = ValueAnimator.ofObject(new BezierEvaluator(c1), startP, endP);
        mMoveAnimator.setDuration(duration);
        mMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                point = (Point) animation.getAnimatedValue();
            }
        });
        mMoveAnimator.start();

        // The first keyframe is 0.5 and the last is 0.5 or 1.0. A middle keyframe, present only
        // when count is 3, is 0.5, 1.0 or 1.5, giving for example {0.5, 1.5, 1.0}.
        int count = 2 + mRandom.nextInt(2);// 2~3
        float[] arrays = new float[count];// 大小改变2~3次
        for (int j = 0; j < count; j++) {
            if (j == 0) {
                arrays[j] = 0.5f;// 第一个0.5
            } else if (j == (count - 1)) {
                arrays[j] = 0.5f + mRandom.nextInt(2) * 0.5f;// 最后一个不为0
            } else {
                arrays[j] = 0.5f + mRandom.nextInt(3) * 0.5f;// 过度
            }
        }
        mScaleAnimator = ValueAnimator.ofFloat(arrays);
        mScaleAnimator.setDuration(duration);
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (float) animation.getAnimatedValue();
                // Alpha follows the animated fraction, so it is 255 at the start and 0 at the end,
                // and 0 marks the icon finished.
                mAlpha = (int) ((1f - animation.getAnimatedFraction()) * 255f);
                if (mAlpha <= 0f) {
                    isEnd = true;
                }
            }
        });
        mScaleAnimator.start();
    }

    public void setFilterColor(int color) {
        setFilterColor(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    public void setFilterColor(ColorFilter filter) {
        this.mColorFilter = filter;
    }

    public void stop() {
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
            mMoveAnimator = null;
        }
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
            mScaleAnimator = null;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (isEnd) {
            return;
        }
        if (mBitmap != null) {
            // The paint passed in is the view's single paint used for every icon, so alpha is set
            // again on each draw.
            paint.setAlpha(mAlpha);
            if (mColorFilter != null) {
                paint.setColorFilter(mColorFilter);
            }
            // 缩放操作
            matrix.setScale(mScale, mScale, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
            // Scaling pivots on the bitmap's center, then the shift puts the unscaled bitmap's
            // bottom-center on the current path point.
            matrix.postTranslate(point.x - mBitmap.getWidth() / 2, point.y - mBitmap.getHeight());
            canvas.drawBitmap(mBitmap, matrix, paint);
        } else {
            isEnd = true;
        }
    }


    /**
     * Interpolates Point values for ValueAnimator.ofObject. evaluate reads only mCenterPoint,
     * which only the one-argument constructor sets.
     */
    public static class BezierEvaluator implements TypeEvaluator<Point> {
        private Point point1;
        private Point point2;
        private Point mCenterPoint;

        public BezierEvaluator(Point c1, Point c2) {
            this.point1 = c1;
            this.point2 = c2;
        }

        public BezierEvaluator(Point center) {
            this.mCenterPoint = center;
        }

        // 二阶贝塞尔曲线
        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            // B(t) = (1-t)²·start + 2t(1-t)·center + t²·end, truncated to int. At t = 0.5 the
            // weights are 0.25, 0.5 and 0.25, so start (0,1000), center (60,750) and end (120,500)
            // give (60,750).
            float f = 1.0f - t;
            float f2 = f * f;
            float f3 = 2.0f * t * f;
            float f4 = t * t;
            int x = (int) (f2 * startValue.x + f3 * mCenterPoint.x + f4 * endValue.x);
            int y = (int) (f2 * startValue.y + f3 * mCenterPoint.y + f4 * endValue.y);
            return new Point(x, y);
        }
    }
}
