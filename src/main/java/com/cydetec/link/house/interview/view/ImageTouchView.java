package com.cydetec.link.house.interview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义ImageView
 */
public class ImageTouchView extends AppCompatImageView {
    private static final String TAG = "ImageTouchView";

    /*
    状态相关
     */
    private static final int CLICK_GAP_TIME = 50;
    private final static int DRAG = 1;//移动标识
    private final static int ZOOM = 2;//缩放标志

    /**
     * 手指与屏幕按下的点的相关属性
     */
    private PointF startPoint = new PointF();
    private PointF midPoint;

    /**
     * 矩阵变换、
     */
    private Matrix matrix = new Matrix();
    private Matrix currentMaritx = new Matrix();
    private float DISTANCE = 10f;//双指触摸间距距离

    /**
     * 长宽、
     */
    private float mWidth;
    private float mHeight;
    private float mScreenWidth;
    private float mScreenHeight;

    /**
     * 触摸相关、缩放比例、手势类型
     */
    private float mScaleRate;
    private long downTime = 0;
    private int mode = 0;
    private float startDis = 0;


    public ImageTouchView(Context context) {
        super(context);
        setScreenSize(context);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScreenSize(context);
    }

    private void setScreenSize(Context context) {
        WindowManager mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        mWM.getDefaultDisplay().getSize(outSize);
        mScreenWidth = outSize.x;
        mScreenHeight = outSize.y;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mHeight = bm.getHeight();
        mWidth = bm.getWidth();
        // The scale fits the bitmap's width to the screen width. Both constructors read the screen
        // size first.
        this.mScaleRate = mScreenWidth / mWidth;
        scaleImage();
    }

    /**
     * 将图片适应手机大小
     */
    public void scaleImage() {
        // The matrix is reset first, so each call to setImageBitmap starts from identity instead of
        // adding to the previous transform.
        matrix.reset();
        matrix.postScale(mScaleRate, mScaleRate);//先把宽高按照比例缩放
        // Vertical centring. For example, on a screen 1920 high with the scaled image 1200 high,
        // the offset is 720 and the image shifts down by 360. When the image is taller than the
        // screen, the offset is negative, so it moves up by half the overflow.
        float offset = mScreenHeight - mHeight * mScaleRate;
        matrix.postTranslate(0, offset / 2);
        // Horizontal centring. After scaling by screenWidth / width, the scaled width equals the
        // screen width, so this shift is normally zero.
        matrix.postTranslate(-(mWidth * mScaleRate - mScreenWidth) / 2, 0);

        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                currentMaritx.set(getImageMatrix());
                startPoint.set(event.getX(), event.getY());//获取触点坐标
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE://移动中,有缩放和单指移动
                if (mode == DRAG) {
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    // Each move starts again from the matrix saved at touch-down, so the offset is
                    // the total drag since the press, not the step from the last event.
                    matrix.set(currentMaritx);
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    float endDis = (float) distance(event);
                    if (endDis > DISTANCE) {
                        // The ratio is measured against the spacing at the second touch-down, so
                        // the zoom tracks the finger spread since that moment rather than building
                        // up from one move to the next.
                        float scale = endDis / startDis;  //缩放比例
                        matrix.set(currentMaritx);     //从按下时的矩阵开始
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDis = (float) distance(event);
                // Fingers closer than DISTANCE (10 px) do not enter zoom mode, set a pivot or
                // reset the base matrix.
                if (startDis > DISTANCE) {
                    mode = ZOOM;
                    midPoint = mid(event);
                    currentMaritx.set(getImageMatrix());
                }
                break;

            case MotionEvent.ACTION_UP:
                mode = 0;
                break;
            //多点触摸松开
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
        }

        setImageMatrix(matrix);
        // A gesture held longer than CLICK_GAP_TIME (50 ms) since ACTION_DOWN returns false, so
        // the base class only sees taps that end within that time.
        if (System.currentTimeMillis() - downTime > CLICK_GAP_TIME) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 计算两指之间的距离
     */
    private double distance(MotionEvent event) {
        // Needs at least two pointers. Only indices 0 and 1 are used, so any extra fingers are
        // ignored.
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 计算多点触摸的时候中点的位置，仅仅用于双指触摸时
     */
    private PointF mid(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0));
        float midY = (event.getY(1) + event.getY(0));
        return new PointF(midX / 2, midY / 2);
    }
}
