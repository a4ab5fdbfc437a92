/*
 * Manages one draggable overlay view added straight to the WindowManager. Its layout params,
 * screen sizes, flags and animators are shared state on the singleton. init must run before
 * createFloatingView, which measures the view, places it near the bottom-right corner, wires a
 * touch listener for dragging and snapping to the nearer side, and attaches it. After a snap or a
 * collapse, a translation animation slides the view half off the screen; expanding slides it back.
 * A handler message can collapse it automatically. The manager also lifts the view above a soft
 * keyboard and opens customer-service or feedback URLs built from a ConfigItemVo.
 */
package com.cydetec.link.platform.floating.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.MyLifecycleCallback;
import com.cydetec.alliance.common.dig.PageIdUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.floating.view.FloatingView;

import java.util.HashMap;
import java.util.Map;

import shell.com.feedback_lib.FeedbackManager;
import shell.com.feedback_lib.callback.FeedbackCallback;

@SuppressLint("StaticFieldLeak")
public class FloatingViewManager {

    private static FloatingViewManager sInstance;

    /**
     * Message code that makes the handler call collapseFloatingView on the singleton.
     */
    private static final int MESSAGE_COLLAPSE = 1;

    /**
     * Carries the delayed auto-collapse and the delayed feedback navigation. The no-argument
     * Handler binds to the looper of the thread that first calls getInstance.
     */
    private FloatingViewHandler mHandler = new FloatingViewHandler();

    private Context mContext;
    private WindowManager mWindowManager;

    private int screenWidth;
    /**
     * Display height minus UIUtils.getStatusBarHeight(). It is compared against layout y values,
     * which the drag code also offsets by the status bar height.
     */
    private int screenHeight;
    /**
     * Measured once in createFloatingView, and used for every snap, collapse and side check
     * afterwards.
     */
    private int viewWidth;
    private int edgeMargin;

    /**
     * Changed in place by drag, snap, collapse, expand and keyboard handling, then pushed to the
     * window with updateViewLayout.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private FloatingView mView;
    /**
     * Set only after addView succeeds and cleared by removeFloatingView. Touch handling and
     * show/hide do nothing while it is false.
     */
    private boolean mIsViewAttached;
    /**
     * True from attach until the first snap or collapse animation ends. While it is true,
     * expandFloatingView skips its edge-margin shift.
     */
    private boolean mInit;
    /**
     * Lets onKeyboardHide move the view only when onKeyboardShow actually moved it.
     */
    private boolean mIsResizeByKeyboard;
    /**
     * Set when an expand animation starts and cleared when a collapse starts. While it is true,
     * the touch listener leaves events to the view itself.
     */
    private boolean mIsExpand;
    private ValueAnimator mAttractAnimator;
    private ObjectAnimator mTranslationAnimator;

    private FloatingViewManager() {
    }

    public static FloatingViewManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatingViewManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatingViewManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must be called before createFloatingView, which reads this context for the window service
     * and display metrics.
     */
    public void init(Context context) {
        mContext = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void createFloatingView(final Context context) {
        // Uses mContext for the window manager and metrics; the argument context is used only to
        // build the view.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels - UIUtils.getStatusBarHeight();
        edgeMargin = UIUtils.dip2px(LibConfig.getContext(), 20);

        mView = new FloatingView(context, this);
        mView.setData(PlatformBusUtil.getToolBoxes());

        mLayoutParams = new WindowManager.LayoutParams();
        // Not focusable, so keyboard input stays with the app window beneath. Not touch-modal, so
        // touches outside the view reach the windows behind it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // Picks the window type by SDK level: application overlay from O on, phone on N_MR1, toast
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Measured before attaching so that its natural width can place it. For example, a screen
        // width of 1080, view width of 200 and edgeMargin of 60 give x = 820.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        viewWidth = mView.getMeasuredWidth();

        mLayoutParams.x = screenWidth - viewWidth - edgeMargin;
        mLayoutParams.y = screenHeight - UIUtils.dip2px(LibConfig.getContext(), 140);

        mView.setVisibility(View.VISIBLE);
        mView.setOnTouchListener(new View.OnTouchListener() {
            // Fields of the listener, so they carry state across the events of one gesture.
            int startX;
            int startY;
            int finalMoveX;
            int startRawX;
            int startRawY;
            long startTime;
            boolean isMove;
            int offset;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isViewAttached()) {
                    return true;
                }
                // Returning false leaves the event to the view's own handling.
                if (isExpand()) {
                    return false;
                }
                // Any touch cancels a pending auto-collapse.
                mHandler.removeMessages(MESSAGE_COLLAPSE);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Local coordinates keep the finger at the same spot inside the view while
                        // it is dragged.
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        startRawX = (int) event.getRawX();
                        startRawY = (int) event.getRawY();
                        startTime = System.currentTimeMillis();
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Counts as a drag only after 100 ms and more than 10 px of movement on
                        // either axis. A 15 px move at 50 ms is still treated as a tap.
                        isMove = System.currentTimeMillis() - startTime > 100 && (Math.abs(event.getRawX() - startRawX) > 10f || Math.abs(event.getRawY() - startRawY) > 10);
                        if (isMove) {
                            // Clears any half-hidden translation so the view sits exactly at its
                            // layout position while dragged.
                            mView.setTranslationX(0f);
                            mLayoutParams.x = (int) (event.getRawX() - startX);
                            // Raw y minus the touch offset gives the view's top on screen.
                            // Subtracting the status bar height converts that into the window's y.
                            mLayoutParams.y = (int) (event.getRawY() - startY - UIUtils.getStatusBarHeight());
                            mView.changeViewDirection();
                            mWindowManager.updateViewLayout(mView, mLayoutParams);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (isMove) {
                            // Snaps toward the side the view's center is on. The offset pushes it
                            // out by half its width plus 8 dp, negative on the left.
                            if (isViewAtRight()) {
                                finalMoveX = screenWidth - viewWidth;
                                offset = viewWidth / 2 + UIUtils.dip2px(LibConfig.getContext(), 8);
                                // Clamps x to the screen edge so the attract animation never
                                // starts beyond it.
                                if (mLayoutParams.x > screenWidth - viewWidth) {
                                    mLayoutParams.x = screenWidth - viewWidth;
                                }
                            } else {
                                finalMoveX = 0;
                                offset = -viewWidth / 2 - UIUtils.dip2px(LibConfig.getContext(), 8);
                                if (mLayoutParams.x < 0) {
                                    mLayoutParams.x = 0;
                                }
                            }
                            // Slides x to the edge over 200 ms. When that ends, the translation
                            // animation hides half the view, then the arrow is updated and mInit
                            // is cleared.
                            mAttractAnimator = ValueAnimator.ofInt(mLayoutParams.x, finalMoveX).setDuration(200);
                            mAttractAnimator.setInterpolator(new LinearInterpolator());
                            mAttractAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // Skips frames once the view has been removed.
                                    if (animation.isRunning() && mView != null) {
                                        int dx = (int) animation.getAnimatedValue();
                                        mLayoutParams.x = dx;
                                        mWindowManager.updateViewLayout(mView, mLayoutParams);
                                    }
                                }
                            });
                            mAttractAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    setTranslationAnimation(offset, new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            mView.changeArrowDirection();
                                            if (mInit) {
                                                mInit = false;
                                            }
                                        }
                                    });
                                }
                            });
                            mAttractAnimator.start();
                            PlatformDigStatisticsManager.postFloatingViewDrag();
                        }
                        // A tap returns false, so the view still gets its click; a drag consumes
                        // the event.
                        return isMove;
                }
                return false;
            }
        });
        mView.changeViewDirection();
        // If the window manager rejects the view, the method returns early and leaves
        // mIsViewAttached and mInit false.
        try {
            mWindowManager.addView(mView, mLayoutParams);
        } catch (WindowManager.BadTokenException e) {
            return;
        }
        mIsViewAttached = true;
        mInit = true;
    }

    public boolean isViewAtRight() {
        // Compares the view's center with the screen's middle. With a screen width of 1080 and
        // view width of 200, x = 400 gives a center of 500, which is below 540, so the view is on
        // the left.
        return mLayoutParams.x + (viewWidth / 2) >= screenWidth / 2;
    }

    public boolean isViewAtBottom() {
        return mLayoutParams.y + (mView.getMeasuredHeight() / 2) >= screenHeight / 2;
    }

    /**
     * Animations are cancelled before detaching so their listeners stop updating the view.
     * Afterwards createFloatingView is needed again, and every pending handler message and
     * runnable is dropped.
     */
    public void removeFloatingView() {
        if (null != mWindowManager && null != mView) {
            cancelAnimations();
            if (mIsViewAttached) {
                mWindowManager.removeViewImmediate(mView);
            }
            mIsViewAttached = false;
            mView = null;
            mWindowManager = null;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void cancelAnimations() {
        if (mAttractAnimator != null) {
            mAttractAnimator.cancel();
        }
        if (mTranslationAnimator != null) {
            mTranslationAnimator.cancel();
        }
    }

    /**
     * Changes only visibility; the view stays attached to the window.
     */
    public void hideFloatingView() {
        if (mIsViewAttached && null != mWindowManager && null != mView) {
            mView.setVisibility(View.GONE);
        }
    }

    public void showFloatingView() {
        if (mIsViewAttached && null != mWindowManager && null != mView) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public void showFloatingViewWithCollapse() {
        showFloatingView();
        // Collapses after 5000 ms unless a touch or removeFloatingView removes the message first.
        mHandler.sendEmptyMessageDelayed(MESSAGE_COLLAPSE, 5000);
    }

    public void collapseFloatingView() {
        if (mView != null && mView.isShown()) {
            // Same outward offset as the drag snap: half the view width plus 8 dp, toward the
            // nearer edge.
            float offsetX = isViewAtRight() ? viewWidth / 2 + UIUtils.dip2px(LibConfig.getContext(), 8) : -viewWidth / 2 - UIUtils.dip2px(LibConfig.getContext(), 8);
            setTranslationAnimation(offsetX, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsExpand = false;
                    // First snaps x exactly to the edge, dropping any margin added by an expand,
                    // then slides the view half out.
                    mLayoutParams.x = isViewAtRight() ? screenWidth - viewWidth : 0;
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isViewAttached()) {
                        return;
                    }
                    mView.changeArrowDirection();
                    if (mInit) {
                        mInit = false;
                    }
                }
            });
        }
    }

    public void expandFloatingView() {
        // Translation 0 shows the whole view again. At the end, x moves inward by edgeMargin; for
        // example, x = 880 on the right becomes 820.
        setTranslationAnimation(0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsExpand = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isViewAttached()) {
                    return;
                }
                mView.changeArrowDirection();
                // While mInit holds, x still has the edgeMargin gap set in createFloatingView, so
                // no extra shift is applied.
                if (mInit) {
                    return;
                }
                // 调整横向位置，离开屏幕边缘
                int dx = isViewAtRight() ? -edgeMargin : edgeMargin;
                mLayoutParams.x += dx;
                mWindowManager.updateViewLayout(mView, mLayoutParams);
            }
        });
    }

    /**
     * Cancels a running translation so the new one starts from the current translationX. If the
     * view is not shown, nothing starts and the listener never runs, so mIsExpand stays unchanged.
     */
    private void setTranslationAnimation(float translationX, AnimatorListenerAdapter listener) {
        if (mTranslationAnimator != null) {
            mTranslationAnimator.cancel();
        }
        if (mView != null && mView.isShown()) {
            mTranslationAnimator = ObjectAnimator.ofFloat(mView, "translationX", translationX);
            mTranslationAnimator.addListener(listener);
            mTranslationAnimator.setDuration(100);
            mTranslationAnimator.start();
        }
    }

    public boolean isShown() {
        // Reads only this view's visibility flag, unlike View.isShown, which also checks
        // ancestors.
        return mView.getVisibility() == View.VISIBLE;
    }

    public boolean isViewAttached() {
        return mIsViewAttached;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void onKeyboardShow(int keyboardHeight) {
        if (mView == null || !mView.isShown()) {
            return;
        }
        // Gap between the view's bottom and the screen's bottom. For example, a screen height of
        // 1800, y of 1500 and height of 150 leave 150, so a 600-pixel keyboard moves the view to
        // sit 50 dp above the keyboard.
        int distantFromBottom = screenHeight - mLayoutParams.y - mView.getMeasuredHeight();
        if (distantFromBottom > keyboardHeight) {
            return;
        }
        mIsResizeByKeyboard = true;
        mLayoutParams.y = screenHeight - keyboardHeight - UIUtils.dip2px(mContext, 50);
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    public void onKeyboardHide() {
        if (mView == null || !mView.isShown() || !mIsResizeByKeyboard) {
            return;
        }
        // Restores the default y from createFloatingView, not the position the view had before the
        // keyboard appeared.
        mLayoutParams.y = screenHeight - UIUtils.dip2px(LibConfig.getContext(), 140);
        mWindowManager.updateViewLayout(mView, mLayoutParams);
        mIsResizeByKeyboard = false;
    }

    public void gotoCustomerService(ConfigItemVo itemVo) {
        if (itemVo == null) {
            return;
        }
        String url = itemVo.actionUrl;
        // If the URL cannot be rebuilt, it falls back to the raw actionUrl without source_page.
        try {
            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("source_page", PageIdUtil.getTopPageId())
                    .build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SchemeAction.doUriAction(LibConfig.getContext(), url);
    }

    public void showFeedbackDialog(final ConfigItemVo itemVo) {
        if (itemVo == null) {
            return;
        }
        // The screenshot flow needs the top activity; without one, nothing happens.
        Activity topActivity = MyLifecycleCallback.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // The view is hidden while the screenshot is taken and shown again on success or cancel.
        FeedbackManager.getInstance().doScreen(topActivity, LibConfig.getContext(), new FeedbackCallback() {
            @Override
            public void feedbackSuccess(final String picS3url, final String crashWebUrl) {
                showFloatingView();
                // Navigates only when an upload URL is returned, and does so 200 ms later on the
                // handler.
                if (!TextUtils.isEmpty(picS3url)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String actionUrl = itemVo.actionUrl;
                            Map<String, String> extras = new HashMap<>();
                            extras.put("source_page", PageIdUtil.getTopPageId());
                            extras.put("resourceURL", picS3url);
                            extras.put("detailURL", crashWebUrl);
                            // Adds the JSON extras with the right separator: page?x=1 becomes
                            // page?x=1&extras=…, and page becomes page?extras=….
                            String url = actionUrl + (actionUrl.contains("?") ? "&" : "?") + "extras=" + Uri.encode(GsonUtils.toJson(extras));
                            SchemeAction.doUriAction(LibConfig.getContext(), url);
                        }
                    }, 200);
                }
            }

            @Override
            public void cancelFeedBack() {
                showFloatingView();
            }

            @Override
            public void startScreenShot() {
                hideFloatingView();
            }
        });
    }

    /**
     * Static, so it holds no manager reference and reaches the manager through sInstance.
     */
    private static class FloatingViewHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_COLLAPSE:
                    sInstance.collapseFloatingView();
                    break;

                default:
                    break;

            }
        }
    }
}
