/*
 * Vertical layout that lets a downward, near-vertical drag stretch a designated header view and
 * springs it back on release. Touch interception claims the gesture, touch handling feeds the
 * total drag distance to the stretch helper, and release or cancel starts the reset animation.
 * Nothing happens until a header has been set and measured and the ready listener reports true,
 * and setEnable(false) turns the behaviour off. The header and an optional child view record their
 * natural size on their first layout pass, and those sizes are the targets the reset animates to.
 */
package com.cydetec.alliance.common.flex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.util.UIUtils;

/**
 * 下拉拉伸控件
 * <p>
 * 第一步: 拦截并监听事件
 * 第二步: 改变Header的宽高
 * 第三步: 回弹
 */

public class FlexLinearLayout extends LinearLayout implements IFlexable {

    /**
     * The stretch limit is a third of the screen width, read once when the class loads.
     */
    private static final int MAX_PULL_HEIGHT = UIUtils.getScreenWidth() / 3;
    private OnReadyListener mReadyListener;

    /**
     * Touch-down position; every later move is measured from here, so the stretch follows the
     * total drag rather than per-event deltas.
     */
    private float mInitialX;
    private float mInitialY;

    private boolean isEnable = true;
    private boolean isOnlyFlexChild = false;

    // 事件拦截
    private boolean mIsBeingDragged;

    private boolean mHeaderSizeReady;
    private int mHeaderHeight = 0;
    private int mHeaderWidth = 0;

    private int mHeaderChildHeight = 0;
    private int mHeaderChildWidth = 0;

    private View mHeaderView;
    private View mHeaderChildView;

    public FlexLinearLayout(Context context) {
        this(context, null);
    }

    public FlexLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlexLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mIsBeingDragged = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnable)  return super.onInterceptTouchEvent(ev);
        if (!isReady() || !isHeaderReady()) return super.onInterceptTouchEvent(ev);

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY() - mInitialY;
                float x = ev.getX() - mInitialX;

                // 计算方向
                boolean isDirectionValid = (y > 0 && y / Math.abs(x) > 2);

                // 向下且接近竖直时开始拖动
                if (isDirectionValid) {
                    mIsBeingDragged = true;
                    // Returning true takes the rest of the gesture away from the children and
                    // routes its events to onTouchEvent.
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) return super.onTouchEvent(event);
        if (!isHeaderReady() || !isReady()) return super.onTouchEvent(event);

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    // Passes the distance from the touch-down point, so the header size follows
                    // the finger position.
                    changeHeader((int) (event.getY() - mInitialY));
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    // Consumes the release only when a drag was claimed, so ordinary taps still
                    // reach the default handling.
                    resetHeader();
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean isReady() {
        return mReadyListener != null && mReadyListener.isReady();
    }

    @Override
    public boolean isHeaderReady() {
        return mHeaderSizeReady && mHeaderView != null;
    }

    @Override
    public boolean isOnlyFlexChild() {
        return isOnlyFlexChild;
    }

    @Override
    public void changeHeader(int dy) {
        FlexAnimationUtils.pullAnimator(mHeaderView, mHeaderHeight, mHeaderWidth, dy, MAX_PULL_HEIGHT);
    }

    @Override
    public void resetHeader() {
        // The child view is only returned to its measured size here, since changeHeader does not
        // resize it; a null child makes its reset return at once.
        FlexAnimationUtils.resetAnimator(mHeaderView, mHeaderHeight, mHeaderWidth);
        FlexAnimationUtils.resetAnimator(mHeaderChildView, mHeaderChildHeight, mHeaderChildWidth);
    }

    public FlexLinearLayout setReadyListener(OnReadyListener listener) {
        mReadyListener = listener;
        return this;
    }

    public FlexLinearLayout setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }

    public FlexLinearLayout setOnlyFlexChild(boolean isOnlyFlexChild) {
        this.isOnlyFlexChild = isOnlyFlexChild;
        return this;
    }

    /**
     * 为内容添加Header
     */
    public FlexLinearLayout setHeaderView(final View headerView) {
        // Setting the same view again is ignored, so no second layout listener gets registered.
        if (mHeaderView == headerView) return this;

        mHeaderView = headerView;
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after the first layout so later stretched sizes
                // never overwrite the recorded base size.
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeaderHeight = headerView.getHeight();
                mHeaderWidth = headerView.getWidth();
                mHeaderSizeReady = true;
            }
        });
        return this;
    }

    /**
     * 设置头部拉伸的额外View
     */
    public FlexLinearLayout setHeaderChildView(final View headerChildView) {
        if (headerChildView != mHeaderChildView) {
            mHeaderChildView = headerChildView;
            mHeaderChildView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Records the child's base size once, like the header, but sets no ready flag;
                    // until this fires the reset target is 0 by 0.
                    mHeaderChildView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mHeaderChildHeight = mHeaderChildView.getHeight();
                    mHeaderChildWidth = mHeaderChildView.getWidth();
                }
            });
        }

        return this;
    }

}
