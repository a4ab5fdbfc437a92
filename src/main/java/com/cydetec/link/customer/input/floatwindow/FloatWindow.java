/*
 * Keeps a static map from tag to window: Builder.build registers a window, get looks it up, and
 * destroy removes and hides it. show goes through FloatActivity.request and adds the view only if
 * the window is still registered when permission arrives, so a window destroyed meanwhile stays
 * hidden. Unless the move type is MOVE_INACTIVE, a touch listener drags the window by changing
 * mParams. With MOVE_SLIDE it then animates x to the nearer edge on release. mShowing gates every
 * addView, removeView and updateViewLayout.
 */
package com.cydetec.link.customer.input.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Windows that float over every screen of the app (and other apps), one per tag. A window can be
 * dragged; with move type MOVE_SLIDE it slides back to the nearer screen edge when let go.
 * Showing one needs the overlay permission, which FloatActivity asks for.
 */
public class FloatWindow {

    public static final int MOVE_INACTIVE = 1;
    public static final int MOVE_SLIDE = 3;

    /**
     * One window per tag; a window removed from here by destroy can no longer be shown, see show.
     */
    private static final Map<String, FloatWindow> sWindows = new HashMap<>();

    private final Context mContext;
    private final View mView;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final int mMoveType;
    private final long mSlideDuration;
    private final TimeInterpolator mSlideInterpolator;
    private boolean mShowing;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatWindow get(String tag) {
        return sWindows.get(tag);
    }

    /**
     * The window is removed before it is hidden, so a permission answer still pending finds it
     * gone and does not add it.
     */
    public static void destroy(String tag) {
        FloatWindow window = sWindows.remove(tag);
        if (window != null) {
            window.hide();
        }
    }

    private FloatWindow(Builder builder) {
        // The application context is what FloatActivity.request starts from and what the
        // WindowManager is taken from.
        mContext = builder.mContext.getApplicationContext();
        mView = builder.mView;
        mMoveType = builder.mMoveType;
        mSlideDuration = builder.mSlideDuration;
        mSlideInterpolator = builder.mSlideInterpolator;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // Android 8 and later need TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the app below.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Start/top gravity makes x and y offsets from the top-left corner, which the drag and
        // slide arithmetic relies on.
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Only y comes from the builder; x starts at 0, the left edge.
        mParams.y = builder.mY;
        if (mMoveType != MOVE_INACTIVE) {
            mView.setOnTouchListener(new DragListener());
        }
    }

    /**
     * Adds the view over the screen; without the overlay permission it is asked for first and the
     * window shows once it is granted.
     */
    public void show() {
        // A show while already showing does nothing. A show while waiting for permission queues
        // another listener, but the check in onSuccess adds the view once.
        if (mShowing) {
            return;
        }
        FloatActivity.request(mContext, new PermissionListener() {
            @Override
            public void onSuccess() {
                // Checked again inside the callback because the window may have been shown or
                // destroyed while the settings screen was open.
                if (!mShowing && sWindows.containsValue(FloatWindow.this)) {
                    mWindowManager.addView(mView, mParams);
                    mShowing = true;
                }
            }

            @Override
            public void onFail() {
                // After a refusal the window stays registered but hidden; a later show asks again.
                LogUtil.d("overlay permission refused, float window not shown");
            }
        });
    }

    public void hide() {
        if (mShowing) {
            mWindowManager.removeView(mView);
            mShowing = false;
        }
    }

    private class DragListener implements View.OnTouchListener {
        private float mLastX;
        private float mLastY;
        private float mDownX;
        private float mDownY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = event.getRawX();
                    mDownY = mLastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the raw screen delta since the last event; last x 100 and now 130
                    // moves the window 30 px right. Each step is cut to whole pixels.
                    mParams.x += (int) (event.getRawX() - mLastX);
                    mParams.y += (int) (event.getRawY() - mLastY);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    // Dragging a hidden view only changes mParams, which a later show uses.
                    if (mShowing) {
                        mWindowManager.updateViewLayout(mView, mParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mMoveType == MOVE_SLIDE) {
                        slideToEdge();
                    }
                    // A touch that hardly moved stays a click for the view's own listeners.
                    return Math.abs(event.getRawX() - mDownX) > 10 || Math.abs(event.getRawY() - mDownY) > 10;
                default:
                    break;
            }
            // Returning false for down and move lets the view's own touch handling see them too.
            return false;
        }
    }

    private void slideToEdge() {
        int screenWidth = Util.getScreenWidth(mContext);
        // The view's centre picks the edge. Screen 1080, view 200, x 400: centre 500 < 540, so it
        // slides to 0; at x 500 the centre is 600, so it slides to 880.
        int endX = mParams.x + mView.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - mView.getWidth();
        ValueAnimator animator = ValueAnimator.ofInt(mParams.x, endX);
        animator.setDuration(mSlideDuration);
        if (mSlideInterpolator != null) {
            animator.setInterpolator(mSlideInterpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mParams.x = (int) animation.getAnimatedValue();
                // The animation keeps running after hide but then only updates mParams.
                if (mShowing) {
                    mWindowManager.updateViewLayout(mView, mParams);
                }
            }
        });
        animator.start();
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private String mTag;
        private int mY;
        /**
         * Defaults are the sliding move and a 300 ms slide; a null interpolator keeps the
         * animator's own default.
         */
        private int mMoveType = MOVE_SLIDE;
        private long mSlideDuration = 300;
        private TimeInterpolator mSlideInterpolator;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setY(int y) {
            mY = y;
            return this;
        }

        public Builder setMoveType(int moveType) {
            mMoveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long slideDuration, TimeInterpolator interpolator) {
            mSlideDuration = slideDuration;
            mSlideInterpolator = interpolator;
            return this;
        }

        /**
         * Registers the window under its tag; a tag already in use keeps its window.
         */
        public void build() {
            // Without a view or tag nothing is registered and no error is raised, so get(tag)
            // returns null.
            if (mView == null || mTag == null || sWindows.containsKey(mTag)) {
                return;
            }
            sWindows.put(mTag, new FloatWindow(this));
        }
    }
}
