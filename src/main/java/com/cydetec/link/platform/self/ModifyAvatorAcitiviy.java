/*
 * Lets the user drag and pinch-zoom an image under a fixed circular mask, then uploads the square
 * around that circle as the avatar. The image path comes from the intent extra set by
 * startActivityForResult. On the mask view's first layout, the layout listener draws the mask,
 * decodes the file (subsampled if large) and builds PicMatrixHandler, which owns the image matrix.
 * Touch events turn into translate and scale deltas, which the handler clamps so the image keeps
 * covering the circle's square. The title bar's right button maps that square back to bitmap
 * pixels, draws it into a new bitmap and enqueues SelfHttpUtils.uploadAvator with an
 * AvatorUploadCallback.
 */
package com.cydetec.link.platform.self;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.platform.R;

import java.io.File;

public class ModifyAvatorAcitiviy extends BaseActivity {
    
    /**
     * Gesture state: IDLE after up or cancel, TRANSLATE while one finger drags, SCALE once a
     * second finger goes down.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_TRANSLATE = 1;
    private static final int MODE_SCALE = 2;
    
    private static final String KEY_IMAGE_PATH = "image_path";
    
    private ImageView mImageView;
    private ImageView mMaskView;
    private int mMode = MODE_IDLE;
    
    /**
     * In TRANSLATE mode this is the last seen drag position. In SCALE mode it is the first
     * pointer's position.
     */
    private float mFirstX;
    private float mFirstY;
    /**
     * Pointer indices are taken at each down event: the second is the finger going down, the first
     * another finger that is down then. They are not remapped when other pointers lift.
     */
    private int mFirstIndex;
    
    private float mSecondX;
    private float mSecondY;
    private int mSecondIndex;
    
    /**
     * The previous drag position, used only to form the delta of one move.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Scratch value within one pinch move: it first holds the previous distance, then the previous
     * scale.
     */
    private double mTempDouble;
    /**
     * Current distance between the two pointers. It is set as a fresh baseline on each
     * second-finger down.
     */
    private double mPointerDistance;
    /**
     * Sum of all distance changes over every pinch. It is never reset, so each pinch continues the
     * zoom curve where the last one stopped.
     */
    private double mDistanceAccumulate;
    /**
     * Overall pinch scale derived from mDistanceAccumulate. Only the ratio between successive
     * values reaches the handler.
     */
    private double mScale = 1;
    
    /**
     * The decoded, possibly subsampled image. The handler, the crop and onDestroy all use this
     * same bitmap.
     */
    Bitmap srcBitmap;
    /**
     * Null until the first layout. Its null state both blocks re-initialisation and makes the
     * upload button do nothing.
     */
    PicMatrixHandler mPicMatrixHandler;
    
    /**
     * Square circumscribing the mask circle, in mask-view coordinates.
     */
    RectF mSelectedArea;
    
    /**
     * The caller receives RESULT_OK only after an upload that returns errno 0.
     */
    public static void startActivityForResult(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ModifyAvatorAcitiviy.class);
        intent.putExtra(KEY_IMAGE_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A missing extra or a missing file closes the screen before any layout is set.
        String path = getIntent().getStringExtra(KEY_IMAGE_PATH);
        if (path == null) {
            ToastUtilWrapper.toast(R.string.invalid_image);
            finish();
            return;
        }
        
        File file = new File(path);
        if (!file.exists()) {
            ToastUtilWrapper.toast(R.string.invalid_image);
            finish();
            return;
        }
        
        setContentView(R.layout.modify_avator_layout);
        ((LinkTitleBar) findViewById(R.id.title_bar)).setOnRightClickListener(new LinkTitleBar.SimpleOnRightClickListener() {
            @Override
            public void onRightClick(View v) {
                // Until the first layout has built the handler and the area, a tap does nothing.
                if (mImageView == null
                        || mPicMatrixHandler == null
                        || mSelectedArea == null) {
                    return;
                }
                
                Matrix matrix = new Matrix();
                // Inverting the display matrix maps view coordinates back to source-bitmap pixels.
                mPicMatrixHandler.getMatrix().invert(matrix);
                
                // The circle's square in source pixels; mSelectedArea itself stays in view
                // coordinates, so every tap maps the same square.
                RectF selectedArea = new RectF();
                matrix.mapRect(selectedArea, mSelectedArea);
                if (srcBitmap == null
                        || srcBitmap.getWidth() == 0
                        || srcBitmap.getHeight() == 0) {
                    return;
                }
                
                // This is half the smaller ratio of bitmap side to selected side. For a 2000×1000
                // bitmap and a 500×500 area it is min(4, 2)/2 = 1, giving a 500×500 result. For a
                // 4000×4000 bitmap and a 400×400 area it is 5, which becomes a factor of 1/5 and
                // an 80×80 result.
                float scale = Math.min(srcBitmap.getWidth() / selectedArea.width(),
                        srcBitmap.getHeight() / selectedArea.height()) / 2.0f;
                
                Bitmap dstBitmap;
                // Only the selected area is drawn, its corner at the bitmap's origin. Above 0.25 it is
                // drawn scaled by the inverse of that ratio into a bitmap of the scaled area's size.
                // Otherwise the bitmap is exactly the size of the selected area, in RGB_565.
                if (scale > 0.25f) {
                    scale = 1.0f / scale;
                    dstBitmap = Bitmap.createBitmap((int) (selectedArea.width() * scale),
                            (int) (selectedArea.height() * scale),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(dstBitmap);
                    canvas.scale(scale, scale);
                    // The offset is applied before the canvas scale. At factor 0.2, a 400-pixel
                    // area therefore fills the 80-pixel bitmap exactly.
                    canvas.drawBitmap(srcBitmap, -selectedArea.left, -selectedArea.top, null);
                } else {
                    dstBitmap = Bitmap.createBitmap((int) selectedArea.width(), (int) selectedArea.height(),
                            Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(dstBitmap);
                    canvas.drawBitmap(srcBitmap, -selectedArea.left, -selectedArea.top, null);
                }
                
                // The progress bar goes to the callback, which dismisses it on success, error or
                // cancel unless the activity has been destroyed.
                MyProgressBar progressBar = MyProgressBar.create(ModifyAvatorAcitiviy.this,
                        ModifyAvatorAcitiviy.this.getString(R.string.avator_uploading));
                progressBar.show();
                SelfHttpUtils.uploadAvator(dstBitmap)
                        .enqueue(new AvatorUploadCallback(ModifyAvatorAcitiviy.this, progressBar));
            }
        });
        mImageView = (ImageView) findViewById(R.id.image);
        mMaskView = (ImageView) findViewById(R.id.mask);
        mMaskView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                    int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener stays registered, so later layout passes end here once the handler
                // exists. Setup runs once and the mask is not redrawn on resize.
                if (mPicMatrixHandler != null) {
                    return;
                }
                
                int viewWidth = mMaskView.getWidth();
                int viewHeight = mMaskView.getHeight();
                // The circle radius is 35% of the shorter view side, so its square spans 70% of
                // that side. A 1080×1920 view gives a 378-pixel radius centred at (540, 960).
                float circleWidth = viewWidth > viewHeight ? viewHeight * 0.35f : viewWidth * 0.35f;
                float xOfCircle = viewWidth * 0.5f;
                float yOfCircle = viewHeight * 0.5f;
                
                Bitmap maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(maskBitmap);
                Paint maskPaint = new Paint();
                // The first circle uses a default opaque paint, then a 2-pixel white ring is
                // drawn. SRC_OUT then keeps the grey only in proportion to one minus the existing
                // alpha. Pixels already drawn become transparent, and the rest turns translucent
                // grey.
                maskCanvas.drawCircle(xOfCircle, yOfCircle, circleWidth, maskPaint);
                maskPaint.setColor(0xFFFFFFFF);
                maskPaint.setStyle(Paint.Style.STROKE);
                maskPaint.setStrokeWidth(2.0f);
                maskPaint.setAntiAlias(true);
                maskCanvas.drawCircle(xOfCircle, yOfCircle, circleWidth, maskPaint);
                maskCanvas.drawColor(0x77777777, PorterDuff.Mode.SRC_OUT);
                mMaskView.setImageBitmap(maskBitmap);
                
                // Only the bounds are read first. If either side is over 4096, the file is decoded
                // with a power-of-two sample size. For example, 9000 becomes 4500 and then 2250,
                // which gives inSampleSize 4.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                if (options.outWidth > 4096
                        || options.outHeight > 4096) {
                    int shrink = 1;
                    int orign = Math.max(options.outWidth, options.outHeight);
                    // Only the longer side drives the loop. For example, 5000×3000 halves once to
                    // 2500 and gives shrink 2.
                    while (orign > 4096) {
                        orign /= 2;
                        shrink *= 2;
                    }
                    options.inSampleSize = shrink;
                }
                options.inJustDecodeBounds = false;
                srcBitmap = BitmapFactory.decodeFile(path, options);
                
                // A file that exists but cannot be decoded closes the screen the same way as a
                // missing file.
                if (srcBitmap == null
                        || srcBitmap.getWidth() == 0
                        || srcBitmap.getHeight() == 0) {
                    ToastUtilWrapper.toast(R.string.invalid_image);
                    finish();
                    return;
                }
                mImageView.setImageBitmap(srcBitmap);
                
                // The handler is built from the decoded size, so every matrix and the crop work in
                // subsampled pixels.
                mPicMatrixHandler = new PicMatrixHandler(viewWidth, viewHeight, srcBitmap.getWidth(), srcBitmap.getHeight(),
                        circleWidth);
                mImageView.setImageMatrix(mPicMatrixHandler.initMatrix());
                
                // This is the same square the handler stores as its circle range, kept here for
                // the crop in view coordinates.
                mSelectedArea = new RectF(xOfCircle - circleWidth, yOfCircle - circleWidth,
                        xOfCircle + circleWidth, yOfCircle + circleWidth);
            }
        });
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits so multi-touch actions match their cases. Every
        // event is consumed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // getX() without an index reads pointer 0, the only pointer at first down.
                mMode = MODE_TRANSLATE;
                mFirstX = event.getX();
                mFirstY = event.getY();
                mFirstIndex = event.getActionIndex();
                break;
            case MotionEvent.ACTION_MOVE:
                switch (mMode) {
                    case MODE_TRANSLATE: {
                        // Each move applies only the delta since the previous event. The handler
                        // may shorten it so no image edge crosses into the circle's square.
                        mLastX = mFirstX;
                        mLastY = mFirstY;
                        
                        mFirstX = event.getX();
                        mFirstY = event.getY();
                        
                        mImageView.setImageMatrix(mPicMatrixHandler.translate(mFirstX - mLastX, mFirstY - mLastY));
                        break;
                    }
                    case MODE_SCALE: {
                        mFirstX = event.getX(mFirstIndex);
                        mFirstY = event.getY(mFirstIndex);
                        
                        mSecondX = event.getX(mSecondIndex);
                        mSecondY = event.getY(mSecondIndex);
                        
                        mTempDouble = mPointerDistance;
                        mPointerDistance = Math.sqrt(Math.pow(mSecondX - mFirstX, 2) + Math.pow(mSecondY - mFirstY, 2));
                        mDistanceAccumulate += mPointerDistance - mTempDouble;
                        mTempDouble = mScale;
                        // The distance change is added to the running total, which is mapped to
                        // 1.5^(total/200). The handler receives the new-to-old ratio. Spreading
                        // 200 pixels from rest gives 1.5, and the next 200 pixels gives 2.25/1.5 =
                        // 1.5 again.
                        mScale = Math.pow(1.5, mDistanceAccumulate / 200.0);
                        mImageView.setImageMatrix(mPicMatrixHandler.scale((float) mScale / (float) mTempDouble));
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mMode = MODE_IDLE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMode = MODE_SCALE;
                // The new pointer becomes the second, and the first is whichever of indices 0 and
                // 1 it is not. The stored distance is the baseline, so the first SCALE move adds
                // only the change from here.
                mSecondIndex = event.getActionIndex();
                mFirstIndex = mSecondIndex == 0 ? 1 : 0;
                mFirstX = event.getX(mFirstIndex);
                mFirstY = event.getY(mFirstIndex);
                mSecondX = event.getX(mSecondIndex);
                mSecondY = event.getY(mSecondIndex);
                mPointerDistance = Math.sqrt(Math.pow(mSecondX - mFirstX, 2) + Math.pow(mSecondY - mFirstY, 2));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If the first finger lifts, the second finger's last position becomes the drag
                // origin so the next move does not jump.
                mMode = MODE_TRANSLATE;
                if (event.getActionIndex() == mFirstIndex) {
                    mFirstX = mSecondX;
                    mFirstY = mSecondY;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_IDLE;
                break;
        }
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the decoded image once the activity is gone.
        BitmapUtils.recycleBitmap(srcBitmap);
    }
    
    /**
     * Owns the image matrix and keeps the displayed image covering the circle's square. mRectFSrc
     * holds the bitmap bounds. mRectFDes holds their mapped view rectangle and is recomputed
     * before each adjustment.
     */
    static class PicMatrixHandler {
        private int mPicWidth;
        private int mPicHeight;
        private Matrix mMatrix = new Matrix();
        private float mScale = 1;
        private RectF mRectFDes = new RectF();
        private RectF mRectFSrc;
        private int mViewWidth;
        private int mViewHeight;
        private float mViewWidthHalf;
        private float mViewHeightHalf;
        /**
         * Square around the mask circle in view coordinates. Image edges are clamped against it.
         */
        private RectF mCircleRange;
        private float mCircleRadius;
        /**
         * Cap on the absolute scale, checked when zooming in.
         */
        private float mMaxScale;
        
        public PicMatrixHandler(int viewWidth, int viewHeight, int picWidth, int picHeight, float circleRadius) {
            mViewWidth = viewWidth;
            mViewHeight = viewHeight;
            mPicWidth = picWidth;
            mPicHeight = picHeight;
            mCircleRadius = circleRadius;
            
            mRectFSrc = new RectF(0, 0, picWidth, picHeight);
            mViewWidthHalf = 0.5f * viewWidth;
            mViewHeightHalf = 0.5f * viewHeight;
            mCircleRange = new RectF(mViewWidthHalf - mCircleRadius, mViewHeightHalf - mCircleRadius,
                    mViewWidthHalf + mCircleRadius, mViewHeightHalf + mCircleRadius);
        }
        
        /**
         * Must run once after construction, because it posts onto the existing matrix. The bitmap
         * is centred on the origin, scaled, then moved to the view centre. If the shorter side is
         * under the circle's diameter, it grows to match: a 500×300 image with radius 378 gets
         * 756/300 = 2.52. If the view is at least as large on either side, scale stays 1.
         * Otherwise the image covers the view: in 1080×1920, a 3000×4000 image gets 1920/4000 =
         * 0.48.
         */
        private Matrix initMatrix() {
            float mixWidth = Math.min(mPicWidth, mPicHeight);
            mMatrix.postTranslate(-0.5f * mPicWidth, -0.5f * mPicHeight);
            if (mixWidth < 2 * mCircleRadius) {
                mScale = 2 * mCircleRadius / mixWidth;
            } else if (mViewHeight >= mPicHeight || mViewWidth >= mPicWidth) {
                mScale = 1;
            } else if (mViewWidth * mPicHeight > mViewHeight * mPicWidth) {
                mScale = (float) mViewWidth / (float) mPicWidth;
            } else {
                mScale = (float) mViewHeight / (float) mPicHeight;
            }
            // For a 3000-pixel shorter side and radius 378 this is 3000×2/378 ≈ 15.9, unless the
            // initial scale is larger.
            mMaxScale = Math.max(mixWidth * 2 / mCircleRadius, mScale);
            mMatrix.postScale(mScale, mScale);
            mMatrix.postTranslate(mViewWidthHalf, mViewHeightHalf);
            
            return mMatrix;
        }
        
        /**
         * Each axis is clamped by direction. Moving left or up may not pull the right or bottom
         * edge inside the circle square. Moving right or down may not push the left or top edge
         * inside it. With the right edge at 1000, range right 918 and dx −100, dx becomes −82.
         */
        public Matrix translate(float dx, float dy) {
            float rectDx = dx;
            float rectDy = dy;
            mMatrix.mapRect(mRectFDes, mRectFSrc);
            
            if (rectDx < 0) {
                if (mRectFDes.right + rectDx < mCircleRange.right) {
                    rectDx = mCircleRange.right - mRectFDes.right;
                }
            } else {
                if (mRectFDes.left + rectDx > mCircleRange.left) {
                    rectDx = mCircleRange.left - mRectFDes.left;
                }
            }
            
            if (rectDy < 0) {
                if (mRectFDes.bottom + rectDy < mCircleRange.bottom) {
                    rectDy = mCircleRange.bottom - mRectFDes.bottom;
                }
            } else {
                if (mRectFDes.top + rectDy > mCircleRange.top) {
                    rectDy = mCircleRange.top - mRectFDes.top;
                }
            }
            
            mMatrix.postTranslate(rectDx, rectDy);
            return mMatrix;
        }
        
        public Matrix scale(float scale) {
            mMatrix.mapRect(mRectFDes, mRectFSrc);
            if (scale < 1f) {
                // The factor is the largest of the request and the factors that would bring width
                // or height to the circle square. A 1000-wide image over a 756 square, asked for
                // 0.5, gets 0.756.
                float correct = Math.max(
                        Math.max(scale, mCircleRange.width() / mRectFDes.width()),
                        mCircleRange.height() / mRectFDes.height());
                mMatrix.postScale(correct, correct, mViewWidthHalf, mViewHeightHalf);
                mMatrix.mapRect(mRectFDes, mRectFSrc);
                float dx = 0;
                float dy = 0;
                // Shrinking about the view centre can leave an edge inside the square, so the
                // image is shifted back to touch it.
                if (mRectFDes.left > mCircleRange.left) {
                    dx = mCircleRange.left - mRectFDes.left;
                } else if (mRectFDes.right < mCircleRange.right) {
                    dx = mCircleRange.right - mRectFDes.right;
                }
                if (mRectFDes.top > mCircleRange.top) {
                    dy = mCircleRange.top - mRectFDes.top;
                } else if (mRectFDes.bottom < mCircleRange.bottom) {
                    dy = mCircleRange.bottom - mRectFDes.bottom;
                }
                if (dx != 0 || dy != 0) {
                    mMatrix.postTranslate(dx, dy);
                }
            } else {
                // Growth is capped so the displayed width stays at most picWidth × mMaxScale. At
                // width 5000 with a cap of 6000, a factor of 1.5 becomes 1.2.
                if (mRectFDes.width() * scale > mPicWidth * mMaxScale) {
                    scale = mPicWidth * mMaxScale / mRectFDes.width();
                }
                mMatrix.postScale(scale, scale, mViewWidthHalf, mViewHeightHalf);
            }
            return mMatrix;
        }
        
        /**
         * Returns the live matrix. The upload inverts it into a separate Matrix.
         */
        public Matrix getMatrix() {
            return mMatrix;
        }
    }
}
