/*
 * Builds a TextView from the house_check_text_item layout that works like a checkbox: each click
 * flips a selected flag and swaps a 16dp left icon between checked and unchecked images. Set it up
 * with the chained setters, then call build(). Clicks and setCheckState after build both go
 * through changeState, which redraws the icon and reports the text and new state to the listener.
 */
package com.cydetec.link.house.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 通用的TextView
 */
public class HouseCheckTextView {
    private Context mContext;
    private TextView mTextView;
    /**
     * Both drawables are loaded on first use in changeState and then kept, so toggling back and
     * forth does not load the resources again.
     */
    private Drawable mCheckedDrawable;
    private Drawable mUnCheckedDrawable;
    private String mText;
    /**
     * The only record of the check state; setChecked just stores it, while setCheckState and
     * clicks also redraw the icon.
     */
    private boolean mSelected;
    private OnSelectStateChangedListener mOnStateChangeListener;

    public HouseCheckTextView(Context context) {
        this.mContext = context;
    }

    public HouseCheckTextView setText(String text) {
        this.mText = text;
        return this;
    }

    /**
     * Only stores the flag, which takes effect when build() calls changeState; calling it after
     * build leaves the icon unchanged, so setCheckState is needed then.
     */
    public HouseCheckTextView setChecked(boolean checked) {
        this.mSelected = checked;
        return this;
    }

    public HouseCheckTextView setOnStateChangeListener(OnSelectStateChangedListener onStateChangeListener) {
        this.mOnStateChangeListener = onStateChangeListener;
        return this;
    }

    public TextView build() {
        // Inflated with a null parent, so the caller must add the returned view to a container;
        // each build call inflates a new view and replaces mTextView.
        mTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.house_check_text_item, null);
        if (mTextView == null) {
            return null;
        }
        if (!TextUtils.isEmpty(mText)) {
            mTextView.setText(mText);
        }
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click stops here and the state stays as
                // it was.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mSelected = !mSelected;
                changeState();
            }
        });
        // Draws the starting icon, which also calls the listener once with the initial state
        // before any user click.
        changeState();

        return mTextView;
    }

    /**
     * Only valid after build(), because changeState uses mTextView directly.
     */
    public void setCheckState(boolean checked) {
        mSelected = checked;
        changeState();
    }

    public boolean isSelected() {
        return mSelected;
    }

    private void changeState() {
        if (mSelected) {
            if (mCheckedDrawable == null) {
                mCheckedDrawable = UIUtils.getDrawable(R.drawable.house_add_status_checked);
                // Bounds must be set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, does not size the drawable; 16dp is converted to
                // pixels for the screen density.
                mCheckedDrawable.setBounds(0, 0, UIUtils.dip2px(mContext, 16), UIUtils.dip2px(mContext, 16));
            }
            mTextView.setCompoundDrawables(mCheckedDrawable, null, null, null);
        } else {
            if (mUnCheckedDrawable == null) {
                mUnCheckedDrawable = UIUtils.getDrawable(R.drawable.house_add_status_normal);
                mUnCheckedDrawable.setBounds(0, 0, UIUtils.dip2px(mContext, 16), UIUtils.dip2px(mContext, 16));
            }
            mTextView.setCompoundDrawables(mUnCheckedDrawable, null, null, null);
        }
        // Runs on every changeState, including the one in build and calls where the state did not
        // actually change.
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChanged(mText, mSelected);
        }
    }

    public interface OnSelectStateChangedListener {
        void onStateChanged(String text, boolean isSelected);
    }
}
