/*
 * Builds a tappable text label that switches between a selected and an unselected look and reports
 * each tap's index and new state to one listener. newInstance styles the view and installs the
 * click handler, and setChecked stores the state. toggle paints the background and text colour
 * that match it. Because onLayout calls toggle too, every layout pass repaints from mSelected, so
 * the look follows the stored state.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class RadioTextView extends AppCompatTextView implements Checkable {
    private boolean mSelected = false;
    OnClickListener mOnClickListener;
    int mIndex;//点击位置

    /**
     * Private, so outside code creates instances through newInstance or the public constructor,
     * and only newInstance installs the click handling.
     */
    private RadioTextView(Context context, int index) {
        super(context);
        mIndex = index;
    }

    public RadioTextView(Context context, AttributeSet attrs, int index) {
        super(context, attrs);
        this.mIndex = index;
    }

    public static RadioTextView newInstance(final Context context, String title, int index, OnClickListener onClickListener) {
        final RadioTextView tv = new RadioTextView(context, index);
        tv.setText(title);
        tv.setTextColor(UIUtils.getColor(R.color.color_333333));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        // Padding is given in dp and converted to pixels: 12 left, 9 top, 11 right, 8 bottom.
        tv.setPadding(UIUtils.dip2px(context, 12), UIUtils.dip2px(context, 9),
                UIUtils.dip2px(context, 11), UIUtils.dip2px(context, 8));
        tv.addOnClickListener(onClickListener);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge consumes the click, so the state
                // is not flipped and the listener is not called.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // setChecked flips the flag and repaints before the listener runs, so a tap on an
                // unselected label calls onItemClick(mIndex, true).
                tv.setChecked(!tv.mSelected);
                if (tv.mOnClickListener != null) {
                    tv.mOnClickListener.onItemClick(tv.mIndex, tv.mSelected);
                }
                tv.requestLayout();
            }
        });
        return tv;
    }

    /**
     * Only one listener is kept and a later call replaces the earlier one; null is allowed because
     * the click handler checks for it.
     */
    public void addOnClickListener(OnClickListener cb) {
        mOnClickListener = cb;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Repaints from mSelected after each layout pass.
        toggle();
    }

    @Override
    public void setChecked(boolean checked) {
        mSelected = checked;
        toggle();
    }

    @Override
    public boolean isChecked() {
        return mSelected;
    }

    @Override
    public void toggle() {
        if (mSelected) {
            setBackground(UIUtils.getDrawable(R.drawable.main_color_15_solid_corner_bg));
            setTextColor(UIUtils.getColor(R.color.main_color));
        } else {
            setBackground(UIUtils.getDrawable(R.drawable.bg_clue_label_gray));
            setTextColor(UIUtils.getColor(R.color.color_333333));
        }
    }

    public interface OnClickListener {
        public void onItemClick(int index, boolean selected);
    }
}
