/*
 * Hosts a draggable floating live window: it inflates a layout with a close button, a content
 * frame and a touch overlay, and reports close and tap events through ClickListener. Touches on
 * the overlay move the whole window through WindowManager, but only while this view is attached
 * with WindowManager.LayoutParams. When a drag ends, the window's position is kept in
 * xParams/yParams, which getParamsX/getParamsY hand back. addChild and removeChild move the
 * caller's views in and out of the content frame.
 */
package com.ke.common.live.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ke.common.live.R;
import com.ke.live.basic.utils.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FloatingLiveContainer extends FrameLayout {
    /**
     * May be null; both callbacks are guarded before use.
     */
    private ClickListener mOnClickListener;

    /**
     * Window position in pixels, with gravity TOP|LEFT applied by the window owner. It starts at
     * the default bottom-right spot and changes only when a drag ends.
     */
    private int xParams;
    private int yParams;
    /**
     * Raw screen coordinates of the ACTION_DOWN, kept for the tap test on ACTION_UP.
     */
    private float xDownInSmallWindow;
    private float yDownInSmallWindow;

    private FrameLayout container;
    /**
     * Reference point for incremental drag steps. It advances only when a step passes the
     * threshold, so small moves add up instead of being lost.
     */
    private float lastX;
    private float lastY;

    public FloatingLiveContainer(@NonNull Context context) {
        this(context, null);
    }

    public FloatingLiveContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FloatingLiveContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated children directly to this frame. The ids
        // img_close, fl_container and view_over must exist in the layout, or the calls on the
        // findViewById results below throw.
        inflate(context, R.layout.common_live_floating_window_layout, this);
        findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click stops here and onFinishClick is
                // not called.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onFinishClick(view);
                }
            }
        });

        // The frame that addChild and removeChild operate on.
        container = (FrameLayout) findViewById(R.id.fl_container);

        // 默认靠右
        xParams = UIUtils.getScreenWidth() - UIUtils.getPixel(116) - UIUtils.getPixel(24);
        // Places the window's bottom edge 140 converted units above the bottom of the screen.
        yParams = UIUtils.getScreenHeight() - UIUtils.getPixel(212) - UIUtils.getPixel(140);

        findViewById(R.id.view_over).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View pView = FloatingLiveContainer.this;
                // The view only drags when it sits in its own window; otherwise returning false
                // lets the touch reach other handlers.
                if (!(pView.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                    return false;
                }
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) pView.getLayoutParams();
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 手指按下时记录必要数据
                        xDownInSmallWindow = event.getRawX();
                        yDownInSmallWindow = event.getRawY();

                        // Seeds the drag reference so the first MOVE is measured from the down
                        // point.
                        lastX = xDownInSmallWindow;
                        lastY = yDownInSmallWindow;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 更新小悬浮窗的位置
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        // The threshold is 10 raw pixels on either axis. For example, three moves
                        // of 4 px each: the first two do nothing, and the third sees dx = 12 and
                        // shifts the window by 12.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            // The cast drops the fraction of the step, for example 10.7 moves the
                            // window 10 pixels.
                            params.x = (int) (params.x + dx);
                            params.y = (int) (params.y + dy);
                            // Repositions the already-added window in place rather than re-adding
                            // it.
                            windowManager.updateViewLayout(FloatingLiveContainer.this, params);
                            break;
                        }

                        break;
                    // The tap test uses the total distance from the down point, so a drag that
                    // ended far away does not count as a click.
                    case MotionEvent.ACTION_UP:
                        // 手指抬起时移动距离小于阈值，视为单击；否则记录悬浮窗当前位置
                        float xMove = event.getRawX() - xDownInSmallWindow;
                        float yMove = event.getRawY() - yDownInSmallWindow;

                        // Both axes must be strictly under 10 pixels. A tap returns before the
                        // position fields are updated, so it leaves them unchanged.
                        if (Math.abs(xMove) < 10 && Math.abs(yMove) < 10) {
                            if (mOnClickListener != null) {
                                mOnClickListener.onFloatingClick(FloatingLiveContainer.this);
                            }
                            break;
                        }
                        // These values are what getParamsX/getParamsY report. They do not change
                        // during the drag itself.
                        xParams = params.x;
                        yParams = params.y;
                        break;
                    default:
                        break;
                }
                // Consuming ACTION_DOWN is what makes the overlay receive the MOVE and UP events
                // that follow.
                return true;
            }
        });
    }

    /**
     * Adds the view to the content frame so it fills it, and does nothing if it is already there.
     * Android throws when adding a view that still has a parent, so the view is detached from any
     * other ViewGroup first.
     */
    public void addChild(View view) {
        ViewParent pView = view.getParent();
        if (pView == container) {
            return;
        }
        if (pView instanceof ViewGroup) {
            ((ViewGroup) pView).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeChild(View view) {
        container.removeView(view);
    }

    public void setClickListener(ClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    /**
     * Returns the default or the last drag-end position, not the live position during a drag.
     */
    public int getParamsX() {
        return xParams;
    }

    public int getParamsY() {
        return yParams;
    }

    /**
     * onFinishClick fires from the close button and onFloatingClick from a tap on the overlay.
     */
    public interface ClickListener {
        /**
         * 点击关闭
         */
        void onFinishClick(View v);

        /**
         * 点击悬浮窗
         */
        void onFloatingClick(View v);
    }

}
