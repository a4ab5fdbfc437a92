/*
 * A FrameLayout title bar inflated from title_bar, with a left view, a title, a right action and a
 * sub-right action. The constructor reads the LinkTitleBar attributes, binds the views with
 * bindView, and sets each slot's text, icon and visibility from them. The public setters and
 * listener setters afterwards change those same views. The top padding is increased by the status
 * bar height, or by 20dp in the layout editor. mViewStub is bound here for subclasses to use.
 */
package com.cydetec.alliance.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Title Bar
 */

public class LinkTitleBar extends FrameLayout {

    /**
     * Restricts setRightViewVisible to the three View visibility constants at lint time; it is
     * kept only in source.
     */
    @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface VisibleType {
    }

    public TextView mLeftView;
    public TextView mTitle;
    public TextView mRightView;
    public ViewGroup mRightRootView;
    public TextView mSubRightView;
    public ViewGroup mSubRightRootView;
    protected ViewStub mViewStub;

    public LinkTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before bindView, since its findViewById calls need the inflated children.
        inflate(context, R.layout.title_bar, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LinkTitleBar);
        boolean mLeftShowBack = ta.getBoolean(R.styleable.LinkTitleBar_show_back, false);
        int mLeftImage = ta.getResourceId(R.styleable.LinkTitleBar_left_img, 0);
        int mLeftTextRes = ta.getResourceId(R.styleable.LinkTitleBar_left_text, 0);
        int mTitleRes = ta.getResourceId(R.styleable.LinkTitleBar_title_res, 0);
        String mRightText = ta.getString(R.styleable.LinkTitleBar_right_text);
        int mRightImage = ta.getResourceId(R.styleable.LinkTitleBar_right_img, 0);
        int mSubRightText = ta.getResourceId(R.styleable.LinkTitleBar_sub_right_text, 0);
        int mSubRightImg = ta.getResourceId(R.styleable.LinkTitleBar_sub_right_img, 0);
        // Every attribute is copied into a local first, so recycling before using them is fine.
        ta.recycle();
        bindView();
        // When show_back is set, the back icon is always used and left_img is ignored; left_text
        // still applies.
        if (mLeftShowBack) {
            mLeftView.setVisibility(View.VISIBLE);
            if (mLeftTextRes != 0) {
                mLeftView.setText(mLeftTextRes);
            }
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_normal, 0, 0, 0);
            // The back click is wired only for an Activity context. Otherwise the icon shows but
            // does nothing until setOnLeftClickListener is called.
            if (context instanceof Activity) {

                mLeftView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click is handled no further.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // Skips going back on an Activity that is already destroyed.
                        if (((Activity) context).isDestroyed()) {
                            return;
                        }
                        // Exceptions from onBackPressed are reported through ExceptionUtil instead
                        // of propagating out of the click.
                        try {
                            ((Activity) context).onBackPressed();
                        } catch (Exception e) {
                            ExceptionUtil.handException("LinkTitleBar", e.toString());
                        }
                    }
                });
            }
        } else {
            if (mLeftImage != 0) {
                mLeftView.setCompoundDrawablesWithIntrinsicBounds(mLeftImage, 0, 0, 0);
            }
            if (mLeftTextRes != 0) {
                mLeftView.setText(mLeftTextRes);
            }
        }

        // A missing title_res reads as 0 and hides the title.
        if (mTitleRes != 0) {
            mTitle.setText(mTitleRes);
            mTitle.setVisibility(VISIBLE);
        } else {
            mTitle.setVisibility(GONE);
        }

        // right_text is read as a string, so it can be a literal, while the other slots take
        // resource ids. Either text or an image shows the right view.
        if (TextUtils.isEmpty(mRightText) && mRightImage == 0) {
            mRightView.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(mRightText)) {
                mRightView.setText(mRightText);
            }
            if (mRightImage != 0) {
                mRightView.setCompoundDrawablesWithIntrinsicBounds(mRightImage, 0, 0, 0);
            }
            mRightView.setVisibility(VISIBLE);
        }

        // With neither attribute set, the sub-right view keeps the visibility given in the layout.
        if (mSubRightText != 0) {
            mSubRightView.setVisibility(View.VISIBLE);
            mSubRightView.setText(mSubRightText);
        }
        if (mSubRightImg != 0) {
            mSubRightView.setVisibility(View.VISIBLE);
            mSubRightView.setCompoundDrawablesWithIntrinsicBounds(mSubRightImg, 0, 0, 0);
        }

        // The preview uses a fixed 20dp in place of UIUtils.getStatusBarHeight(). Both branches
        // add to the existing top padding.
        if (isInEditMode()) {
            this.setPadding(getPaddingLeft(), getPaddingTop() + DensityUtil.dip2px(context, 20), getPaddingRight(), getPaddingBottom());
        } else {
            // Below KitKat the padding is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.setPadding(getPaddingLeft(), getPaddingTop() + UIUtils.getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
            }
        }
    }

    private void bindView() {
        mLeftView = findViewById(R.id.left);
        mTitle = findViewById(R.id.title);
        mRightView = findViewById(R.id.right);
        mRightRootView = findViewById(R.id.right_root);
        mSubRightView = findViewById(R.id.sub_right);
        mSubRightRootView = findViewById(R.id.sub_right_root);
        mViewStub = findViewById(R.id.stub_container);
    }

    /**
     * Replaces the back handler set by the constructor.
     */
    public void setOnLeftClickListener(OnClickListener onClickListener) {
        mLeftView.setOnClickListener(onClickListener);
    }

    /**
     * A click listener for the right view that hands the click to onRightClick.
     */
    public abstract static class SimpleOnRightClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            onRightClick(v);
        }

        public abstract void onRightClick(View v);
    }

    public void setOnRightClickListener(OnClickListener onClickListener) {
        mRightView.setOnClickListener(onClickListener);
    }

    public void setOnSubRightClickListener(OnClickListener onClickListener) {
        mSubRightView.setOnClickListener(onClickListener);
    }

    /**
     * Returns the current title text as a String, which is empty when the title was never set.
     */
    public String getTitleText() {
        return mTitle.getText() == null ? null : mTitle.getText().toString();
    }

    public void setTitleText(String title) {
        // Blank input is checked after trimming, but the untrimmed text is shown: "  " hides the
        // title, while " Home " shows " Home ".
        if (TextUtils.isEmpty(StringUtil.trim(title))) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public ViewGroup getRightRootView() {
        return mRightRootView;
    }

    public ViewGroup getSubRightRootView() {
        return mSubRightRootView;
    }

    /**
     * Unlike setRightView, this leaves visibility unchanged; passing 0 as imgRes removes the icon.
     */
    public void setLeftView(@DrawableRes int imgRes, String text) {
        mLeftView.setText(text);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(imgRes, 0, 0, 0);
    }

    public void setRightView(@DrawableRes int imgRes, String text) {
        mRightView.setText(text);
        mRightView.setCompoundDrawablesWithIntrinsicBounds(imgRes, 0, 0, 0);
        mRightView.setVisibility(View.VISIBLE);
    }

    public void setSubRightView(@DrawableRes int imgRes, String text) {
        mSubRightView.setText(text);
        mSubRightView.setCompoundDrawablesWithIntrinsicBounds(imgRes, 0, 0, 0);
        mSubRightView.setVisibility(View.VISIBLE);
    }

    /**
     * Affects only the right view; the sub-right view has no such setter.
     */
    public void setRightViewVisible(@VisibleType int visibleType) {
        mRightView.setVisibility(visibleType);
    }

}
