/*
 * Hosts child views in a draggable frame that lives in a WindowManager window. A touch listener on
 * one inner view moves the window by changing its WindowManager.LayoutParams, and treats a touch
 * that ends near where it began as a tap, which it sends to the ClickListener. After a drag the
 * last resting position is stored in xParams/yParams, which FloatingLiveWindow reads for its
 * starting layout params. Dragging only works once the view has been added to a WindowManager,
 * because the listener gives up when the layout params are of another type.
 */
package com.ke.trade.floatingwindw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ke.live.utils.UIUtils;
import com.ke.negotiate.R;

public class FloatingLayout extends FrameLayout {
    private static final String TAG = "FloatingLayout";
    /**
     * Null until setClickListener is called; a tap with no listener set is still consumed, and
     * nothing else happens.
     */
    private ClickListener mOnClickListener;
    private FrameLayout container;
    /**
     * Saved window position in pixels. It is seeded in the constructor and overwritten only when a
     * touch ends as a drag, never on a tap.
     */
    private int xParams, yParams;
    /**
     * Raw screen coordinates written by the touch listener and shared across its DOWN, MOVE and UP
     * events.
     */
    private float xDownInSmallWindow, yDownInSmallWindow, lastX, lastY;


    public FloatingLayout(Context context) {
        this(context, null);
    }

    public FloatingLayout(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which does all the setup.
        this(context, attrs, -1);
    }

    public FloatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.nego_float_window_layout, this);
        // The inflated layout must contain a FrameLayout with this id, because addChild and
        // removeChild act on it rather than on this view.
        container = (FrameLayout) findViewById(R.id.fl_container);
        // Default position, used until a drag saves a new one: the screen width less two fixed
        // amounts from UIUtils.getPixel. Under LEFT|TOP gravity this sets the left edge that far
        // in from the right edge; y is worked out from the screen height in the same way.
        xParams = UIUtils.getScreenWidth() - UIUtils.getPixel(116) - UIUtils.getPixel(24);
        yParams = UIUtils.getScreenHeight() - UIUtils.getPixel(212) - UIUtils.getPixel(140);
        //拖动和点击悬浮窗
        findViewById(R.id.iv_live_max).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                FloatingLayout floatLayout = FloatingLayout.this;
                // Before the view is attached to a WindowManager window its params are of another
                // type, so the touch is not handled and the event carries on as usual.
                if (!(floatLayout.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                    return false;
                }
                //当前浮动窗口的所有控件布局参数
                final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatLayout.getLayoutParams();
                WindowManager windowMgr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下的位置坐标X
                        xDownInSmallWindow = event.getRawX();
                        //按下的位置坐标Y
                        yDownInSmallWindow = event.getRawY();
                        // lastX/lastY track the point the window last moved to, while the down
                        // point is kept separately for the tap test on release.
                        lastX = xDownInSmallWindow;
                        lastY = yDownInSmallWindow;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Deltas are from the point the window last moved to, not from the down
                        // point.
                        final float dx = event.getRawX() - lastX;
                        final float dy = event.getRawY() - lastY;
                        float xDownDistance = Math.abs(dx);
                        float yDownDistance = Math.abs(dy);
                        // Movement of 10 pixels or less is held until the finger has gone
                        // further, so a slow drag of many small steps still moves the window.
                        if (xDownDistance > 10 || yDownDistance > 10) {
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            // Adds the delta to the current window position, and the int cast
                            // truncates: x 300 plus dx 12.7 becomes 312.
                            layoutParams.x = (int) (layoutParams.x + dx);
                            layoutParams.y = (int) (layoutParams.y + dy);
                            // 更新悬浮球控件位置
                            windowMgr.updateViewLayout(FloatingLayout.this, layoutParams);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Distance is measured from the down point, not from lastX/lastY, so a
                        // drag that returns near its start counts as a tap and saves no position.
                        float xDiff = event.getRawX() - xDownInSmallWindow;
                        float yDiff = event.getRawY() - yDownInSmallWindow;
                        //判断手指移动距离（滑动距离）决定该事件是否为：单击事件
                        if (Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10) {
                            if (mOnClickListener != null) {
                                mOnClickListener.onFloatingClick(FloatingLayout.this);
                            }
                        } else {
                            //保存浮动窗口停留的位置,下次回复时，可直接恢复当前位置
                            xParams = layoutParams.x;
                            yParams = layoutParams.y;
                        }
                        return true;
                }
                // Other actions such as ACTION_CANCEL, and moves held below the threshold, fall
                // through to here and are still consumed.
                return true;
            }
        });

    }

    public void addChild(View child) {
        // Each child fills the container, and FrameLayout draws children in the order they were
        // added, so a later child covers an earlier one.
        container.addView(child, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        );
    }

    public void removeChild(View child) {
        container.removeView(child);
    }

    /**
     * 设置点击事件
     *
     * @param onClickListener
     */
    public void setClickListener(ClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 悬浮窗停留位置的坐标X
     *
     * @return
     */
    public int getParamsX() {
        return xParams;
    }

    /**
     * 悬浮窗停留位置的坐标Y
     *
     * @return
     */
    public int getParamsY() {
        return yParams;
    }

    /**
     * Called from the drag handle's touch listener with this layout as the argument, when a touch
     * ends as a tap.
     */
    public interface ClickListener {
        void onFloatingClick(View view);
    }
}
