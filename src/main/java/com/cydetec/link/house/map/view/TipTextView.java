/*
 * A tip bar that slides down from the top by the title-bar height plus the status-bar height while
 * fading in, and slides back while fading out. showTipsWithColor sets the text, gravity, colour
 * and an optional right arrow, and mIsShowing stops the slide-in from replaying while a tip is
 * already up. showAutoHideTips schedules a hide after SHOW_TIME through MainThreadHandler under a
 * per-view tag, and it skips the hide if a newer tip started meanwhile; afterwards it can show a
 * second text on the left. While the title bar is marked gone, showing and hiding do nothing, and
 * detaching cancels the pending hides.
 */
package com.cydetec.link.house.map.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;
import com.cydetec.link.house.R;

/**
 * @describe 地图界面提示条
 */

public class TipTextView extends TextView {
    private static final int DURATION_TIME = 150;
    private static final String ALPHA = "alpha";
    private static final String TRANSLATIONY = "translationY";
    private static final int NO_COLOR = -1;
    // 提示信息显示时间
    private static final int SHOW_TIME = 2000;
    /**
     * The title height is in dp and is converted with dip2px on each animation.
     */
    private int mTitleHeight = 44;
    /**
     * This records whether the last shown tip carried the arrow, and it is read through
     * isShowFilter.
     */
    private boolean mIsShowFilter;
    // 最近一次开始显示提示的时间
    private long mLastStartShowTime;
    /**
     * This is true between a show and the next hide, and it decides whether a show animates in.
     */
    private boolean mIsShowing;
    private boolean mIsTitleBarGone = false;

    public TipTextView(Context context) {
        super(context);
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示默认的（居中）
     *
     * @param txt 显示文字
     */
    public void showTips(String txt) {
        showTipsWithColor(txt, R.color.main_text, Gravity.CENTER, false);
    }

    /**
     * 显示默认的（居中）
     *
     * @param txt 显示文字
     * @param res 显示颜色
     */
    public void showTips(String txt, int res) {
        showTipsWithColor(txt, res, Gravity.CENTER, false);
    }

    /**
     * 显示在左侧的
     *
     * @param txt 显示文字
     */
    public void showTipsOnLeft(String txt) {
        showTipsWithColor(txt, R.color.main_text, Gravity.CENTER_VERTICAL | Gravity.LEFT, true);
    }

    /**
     * 显示
     *
     * @param txt        要显示的文字
     * @param res        字体颜色
     * @param gravity    对齐方式
     * @param isShowFlag 是否展示筛选标记
     */
    public void showTipsWithColor(String txt, int res, int gravity, boolean isShowFlag) {
        // With the title bar gone, the view stays hidden and the tip text is not updated.
        if (mIsTitleBarGone) {
            return;
        }
        setVisibility(VISIBLE);
        // The auto-hide runnable reads this to tell whether a newer tip replaced the one it was
        // scheduled for.
        mLastStartShowTime = System.currentTimeMillis();
        setText(txt);
        setGravity(gravity);
        setTextColor(UIUtils.getColor(res));

        // The end translation is the title height in px plus the status bar height. For example,
        // 132 px plus a 72 px status bar puts the bar 204 px down.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(TipTextView.this, TRANSLATIONY, 0, DensityUtil.dip2px(getContext(), mTitleHeight) + UIUtils.getStatusBarHeight());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(TipTextView.this, ALPHA, 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationAnim).with(alphaAnim);
        animatorSet.setDuration(DURATION_TIME);
        // When a tip is already showing, a new one only swaps text and style in place, without
        // animating again.
        if (!mIsShowing) {
            animatorSet.start();
        }
        mIsShowing = true;

        if (isShowFlag) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_pop_arrow_right);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(null, null, drawable, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
        mIsShowFilter = isShowFlag;
    }

    /**
     * 隐藏 tip view
     */
    public void hideTips() {
        if (mIsTitleBarGone) {
            return;
        }
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(TipTextView.this, TRANSLATIONY, DensityUtil.dip2px(getContext(), mTitleHeight) + UIUtils.getStatusBarHeight(), 0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(TipTextView.this, ALPHA, 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationAnim).with(alphaAnim);
        animatorSet.setDuration(DURATION_TIME);
        animatorSet.start();
        // Clearing the flag lets the next show slide in again.
        mIsShowing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending auto-hides for this view are cancelled, so none run after it leaves the window.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    /**
     * 居中显示提示信息，一段时间后自动隐藏
     *
     * @param txt 显示文字
     */
    public void showAutoHideTips(String txt) {
        // An empty second text means nothing is shown after the auto-hide.
        showAutoHideTips(txt, "");
    }

    /**
     * 居中显示提示信息，一段时间后自动隐藏，再在左侧显示第二段文字
     *
     * @param txt1 显示的文字
     * @param txt2 显示第二段文字
     */
    public void showAutoHideTips(String txt1, final String txt2) {
        showAutoHideTips(txt1, txt2, NO_COLOR);
    }

    /**
     * 居中显示提示信息，一段时间后自动隐藏，再在左侧显示第二段文字
     *
     * @param txt1 显示的文字
     * @param txt2 显示第二段文字
     * @param res  控制颜色
     */
    public void showAutoHideTips(String txt1, final String txt2, int res) {
        // NO_COLOR selects the default main_text colour; any other value is used as a colour
        // resource.
        if (res == NO_COLOR) {
            showTips(txt1);
        } else {
            showTips(txt1, res);
        }
        MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                // Suppose tip A starts at 0 ms and tip B at 1500 ms. A's runnable at 2000 ms sees
                // 500 < 2000 and returns, and B's runnable at 3500 ms does the hide.
                if (System.currentTimeMillis() - mLastStartShowTime < SHOW_TIME) {
                    //在此期间又开始显示了新的提示
                    return;
                }
                hideTips();

                if (TextUtils.isEmpty(txt2)) {
                    return;
                }
                // The second text is shown on the left with the arrow and is not scheduled to
                // hide.
                showTipsOnLeft(txt2);

            }
        }, SHOW_TIME);
    }

    /**
     * The height is expected in dp, because the show and hide animations convert it with dip2px.
     */
    public void setTitleHeight(int height) {
        mTitleHeight = height;
    }

    public boolean isShowFilter() {
        return mIsShowFilter;
    }

    /**
     * Setting this to true hides the view and turns every show and hide into a no-op until it is
     * set back to false.
     */
    public void setIsTitleBarGone(boolean value) {
        mIsTitleBarGone = value;
        if (value) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private Object getTaskTag() {
        // The tag is built from the class name and hashCode, so posting and cancelling are scoped
        // to this view's runnables.
        return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    }

}
