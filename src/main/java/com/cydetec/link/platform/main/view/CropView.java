/*
 * Lets the user crop a picture. An image file is decoded at a reduced size of roughly 1080 px
 * wide, turned upright from its EXIF orientation, and drawn through mMatrix, which starts fitted
 * and centred in the view. onMeasure sizes a full-width horizontal band from RECT_RATIO; that band
 * stays clear while the areas above and below it are darkened. Drag and pinch gestures edit
 * mMatrix. crop renders the whole view and cuts out the band, and cropAndSave writes that as a
 * JPEG. RECT_RATIO only reaches the band at the next measure pass.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.base.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropView extends View {
    private static final String TAG = "CropView";
    // 遮盖物颜色
    private static final int COLOR_MASK = Color.argb(180, 0, 0, 0);
    /**
     * Target decoded width; compress divides the source width by it to choose the sample size.
     */
    private static final int MAX_WIDTH = 1080;
    /**
     * Upper bound on the zoom in mMatrix. Its reciprocal is the lower bound, and onScale checks
     * both.
     */
    private static final int MAX_SCALE_TIME = 8;
    private Bitmap mBitmap;
    private Matrix mMatrix;
    private Paint mPaintMask;
    private Paint mPaintRect;
    private Rect mRectCrop;
    private Rect mRectMaskTop;
    private Rect mRectMastBottom;
    /**
     * Height of the crop band divided by view width, set by setRatio and read in onMeasure. It is
     * 0 until setRatio runs, which gives a zero-height band.
     */
    private float RECT_RATIO;
    private int mTransMaxX = 0;
    private int mTransMaxY = 0;

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mMatrix = new Matrix();
        mRectCrop = new Rect();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaintMask = new Paint();
        mPaintMask.setColor(COLOR_MASK);
    }

    /**
     * Empty paths are ignored. The previous bitmap is recycled before decoding, and setBimtap then
     * resets and re-centres the matrix for the new one.
     */
    public void setPic(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        compress(path);
        setBimtap(mBitmap);
    }

    /**
     * A null string or any string Float.parseFloat rejects falls back to 0.75, so a 1080 px wide
     * view gets an 810 px band.
     */
    public void setRatio(String ratio) {
        if (isFloat(ratio)) {
            RECT_RATIO = Float.parseFloat(ratio);
        } else {//默认4:3
            RECT_RATIO = (float) 3 / 4;
        }
    }

    public static boolean isFloat(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Before the first layout getWidth and getHeight are 0, so centerImage returns early and the
     * matrix stays the identity from reset.
     */
    public void setBimtap(Bitmap bitmap) {
        mBitmap = bitmap;
        mMatrix.reset();
        centerImage(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Decodes in two passes. The first pass only fills outWidth, and the second decodes with the
     * derived sample size as RGB_565, at 2 bytes per pixel. Any exception is printed and not
     * rethrown.
     */
    private void compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先不加载bitmap到内存中
        try {
            BitmapFactory.decodeFile(path, options);
            // Example: a 4000 px wide source gives round(4000 / 1080) = 4, so about 1000 px are
            // decoded. Sources under 540 px round to 0, which the decoder treats like 1.
            options.inSampleSize = calculateInSampleSize(options.outWidth);
            options.inScaled = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeFile(path, options);
            int degree = getBitmapDegree(path);
            if (degree != 0) {
                // 将图片转正
                mBitmap = rotateBitmapByDegree(mBitmap, degree);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int calculateInSampleSize(int srcWidth) {
        int simpleSize = Math.round((float) srcWidth / MAX_WIDTH);
        LogUtil.i(TAG, "src width = " + srcWidth + ", simpleSize = " + simpleSize);
        return simpleSize;
    }

    /**
     * 读取图片的旋转的角度
     */
    private int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees. Normal, missing and mirrored
            // orientations all give 0, as does a read failure.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param srcBitmap 源图
     * @param degree    角度
     */
    public static Bitmap rotateBitmapByDegree(Bitmap srcBitmap, int degree) {
        // Null or recycled input returns null. If createBitmap runs out of memory, the source
        // comes back unchanged. Otherwise the source is recycled and the rotated copy is returned,
        // so callers must drop their reference to the input.
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return null;
        }
        Bitmap newBitmap = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (newBitmap == null) {
            newBitmap = srcBitmap;
        }
        if (srcBitmap != newBitmap) {
            srcBitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * 初始化位置
     */
    private void centerImage(int srcWidth, int srcHeight) {
        // Skips while the view has no size yet.
        if (srcWidth <= 0 || srcHeight <= 0) {
            return;
        }
        if (mBitmap != null) { // 初始化缩放大小和位置：缩放至图片一边正好等于屏幕，居中
            float ratio = Math.min(1.0f * srcWidth / mBitmap.getWidth(), 1.0f * srcHeight / mBitmap.getHeight());
            int extraW = srcWidth - mBitmap.getWidth();
            int extraH = srcHeight - mBitmap.getHeight();
            mMatrix.setTranslate(0, 0);
            // Scaling about the bitmap's own centre and then shifting by half the size difference
            // lines the two centres up. Example: view 1080x1920, bitmap 2160x1440 gives ratio =
            // min(0.5, 1.33) = 0.5. The scaled image spans 540..1620 by 360..1080, and the shift
            // of (-540, 240) moves it to 0..1080 by 600..1320.
            mMatrix.setScale(ratio, ratio, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
            mMatrix.postTranslate(extraW / 2, extraH / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // 取小的边为宽（有的时候屏幕的高>宽，所以取小边为宽）
        int rectWidth = (int) Math.min(width * RECT_RATIO, height);
        // 不突破屏幕
        mRectCrop.left = 0;
        // The band spans the full width and is centred vertically. Example: 1080x1920 with ratio
        // 0.75 gives rectWidth 810, top 555 and bottom 1365.
        mRectCrop.right = width;
        mRectCrop.top = (height - rectWidth) / 2;
        mRectCrop.bottom = mRectCrop.top + rectWidth;

        // 虚影
        mRectMaskTop = new Rect(0, 0, width, mRectCrop.top);
        mRectMastBottom = new Rect(0, mRectCrop.bottom, width, height);
        // These become the limits in translate: the band's top offset for X and the view width for
        // Y.
        mTransMaxX = mRectCrop.top;
        mTransMaxY = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // 画图片
            if (mBitmap != null) {
                // The image is drawn first and the masks after, so the masks cover it outside the
                // band.
                canvas.drawBitmap(mBitmap, mMatrix, null);
            }

            // 画上下虚影
            canvas.drawRect(mRectMaskTop, mPaintMask);
            canvas.drawRect(mRectMastBottom, mPaintMask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event feeds the scale detector. The scroll detector only sees events while no
        // pinch is in progress, so a two-finger gesture does not also pan. Returning true keeps
        // the rest of the gesture coming to this view.
        mScaleGestureDetector.onTouchEvent(event);
        if (!mScaleGestureDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 滑动
     */
    private void translate(float x, float y) {
        // x and y are onScroll distances, the previous position minus the current one, hence the
        // negation in the post-translate.
        float currentX = getMatrixValue(Matrix.MTRANS_X);
        float currentY = getMatrixValue(Matrix.MTRANS_Y);
        LogUtil.i(TAG, "trans x = " + x + ", y = " + y + ", current transX = " + currentX + ", transY = " + currentY);
        //纠正滑动距离，防止越界
        //大于crop的宽高，清零
        float correctX = x;
        float correctY = y;
        // A step is zeroed only when its sign is opposite to the current translation and the gap
        // between them exceeds the limit. Example: currentX -600, x 10 and mTransMaxX 555 give
        // |-610| > 555, so correctX becomes 0 and the image stays put horizontally.
        if (((currentX < 0 && x > 0) || (currentX > 0 && x < 0)) && (Math.abs(currentX - x) > mTransMaxX)) {
            correctX = 0;
        }
        if (((currentY < 0 && y > 0) || (currentY > 0 && y < 0)) && (Math.abs(currentY - y) > mTransMaxY)) {
            correctY = 0;
        }
        mMatrix.postTranslate(-correctX, -correctY);
        invalidate();
    }

    private float getMatrixValue(int num) {
        // Copies all nine matrix entries on each call and returns one, indexed by Matrix constants
        // such as MTRANS_X.
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[num];
    }

    /**
     * Built as the instance fields initialise, right after the super constructor returns, so
     * getContext() already returns the view's context.
     */
    GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            translate(distanceX, distanceY);
            return true;
        }
    });

    private ScaleGestureDetector mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // MSCALE_X equals the zoom here because mMatrix only ever gets scale and translate
            // operations, never rotation.
            float scale = getMatrixValue(Matrix.MSCALE_X);
            LogUtil.i(TAG, "scaleFactor = " + scaleFactor + ",current scale = " + scale);
            float total = scale * scaleFactor;
            // 最大缩放8倍，最小缩放至1/8
            if (total > MAX_SCALE_TIME || total < (float) 1 / MAX_SCALE_TIME) {
                // A step that would leave the range is dropped whole, not clamped. Example: at 7.5
                // a factor of 1.1 would give 8.25, so nothing changes.
                return false;
            }
            // Scaling about the gesture focus keeps the point between the fingers fixed on screen.
            mMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            invalidate();
            return true;
        }
    });

    /**
     * 剪裁
     */
    public Bitmap crop() {
        // Rasterises the whole view, image and masks, then cuts out the band, so the result is
        // exactly what the band shows. On success the cropped bitmap also becomes mBitmap while
        // mMatrix is left as it was; on failure null is returned.
        Bitmap bitmap = null;
        try {
            Bitmap viewCacheBitmap = getViewCacheBitmap();
            bitmap = Bitmap.createBitmap(viewCacheBitmap, mRectCrop.left, mRectCrop.top, mRectCrop.right - mRectCrop.left, mRectCrop.bottom - mRectCrop.top);
            viewCacheBitmap.recycle();
            mBitmap = bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            LogUtil.i(TAG, "crop failed");
        }
        return bitmap;
    }

    private Bitmap getViewCacheBitmap() {
        // Made at the view's current size. Before layout that size is 0, createBitmap throws, and
        // crop catches it.
        Bitmap cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        Drawable bgDrawable = getBackground();
        // Areas the image does not cover come out as the background, or white when there is none.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        draw(canvas);// 绘制View至画布上
        return cacheBitmap;
    }

    /**
     * 裁剪并保存
     */
    public boolean cropAndSave(String filePath) {
        // Returns false when cropping fails or the file cannot be written.
        boolean ret = false;
        Bitmap crop = crop();
        if (crop != null) {
            ret = saveBitmap(crop, filePath);
        }
        return ret;
    }

    private boolean saveBitmap(Bitmap bitmap, String filePath) {
        boolean ret = true;
        File file = new File(filePath);
        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            // Quality is 100. The result of compress becomes the return value, and any exception,
            // such as a missing parent folder, makes it false.
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycles the bitmap it was given, unless it is mBitmap, which the view still draws.
            if (bitmap != mBitmap) {
                bitmap.recycle();
            }
        }
        return ret;
    }

    public void reset() {
        // Resets mMatrix and centres the image again. The crop rectangle, the bitmap and the
        // masks are kept.
        Rect rectCrop = mRectCrop;
        // init builds a new empty mRectCrop, so the measured one is saved first and put back.
        init();
        mRectCrop = rectCrop;
        centerImage(getWidth(), getHeight());
        invalidate();
    }

    public void release() {
        // The field is not cleared here and still refers to the same bitmap afterwards.
        BitmapUtils.recycleBitmap(mBitmap);
    }
}
