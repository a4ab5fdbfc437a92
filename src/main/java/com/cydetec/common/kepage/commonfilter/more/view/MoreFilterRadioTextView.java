/*
 * A selectable text chip for the filter grid. newInstance builds it with fixed text styling and
 * padding. A tap flips its selected flag, restyles it and reports its position and new state to
 * the registered OnClickListener. The look is applied in toggle, which setChecked and onLayout
 * both call, so the look follows mSelected.
 */
package com.cydetec.common.kepage.commonfilter.more.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.util.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @description 筛选
 */
public class MoreFilterRadioTextView extends TextView implements Checkable {
    /**
     * Selection state; toggle only reads it, so setChecked and the tap handler are what change it.
     */
    private boolean mSelected = false;
    /**
     * Value reported to the listener; MoreFilterSelectionView passes the map key of the option
     * here, not the chip's position in the layout.
     */
    int mIndex;
    OnClickListener mOnClickListener;

    private MoreFilterRadioTextView(Context context, int position) {
        super(context);
        mIndex = position;

    }

    /**
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param position 筛选项下标
     */
    public MoreFilterRadioTextView(Context context, AttributeSet attrs, int position) {
        super(context, attrs);
        mIndex = position;
    }

    public static MoreFilterRadioTextView newInstance(Context context, String name,
                                                      int position, OnClickListener clickListener) {
        final MoreFilterRadioTextView tv = new MoreFilterRadioTextView(context, position);

        tv.setText(name);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        // Asymmetric padding of 12, 9, 11 and 8 dp for left, top, right and bottom, converted to
        // pixels.
        tv.setPadding(DensityUtil.dip2px(context, 12f),
                DensityUtil.dip2px(context, 9f),
                DensityUtil.dip2px(context, 11f),
                DensityUtil.dip2px(context, 8f));
        tv.addOnClickListener(clickListener);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the tap is dropped: no state change and no
                // callback.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // State flips before the callback, so the listener gets the new value; tapping an
                // unselected chip reports (index, true).
                tv.setChecked(!tv.mSelected);
                if (tv.mOnClickListener != null) {
                    tv.mOnClickListener.onItemClick(tv.mIndex, tv.mSelected);
                }
                tv.requestLayout();
            }
        });
        return tv;
    }

    public void addOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // toggle does not flip mSelected here; it re-applies the style for the current state after
        // each layout pass.
        this.toggle();
    }

    @Override
    public boolean isChecked() {
        return this.mSelected;
    }

    @Override
    public void toggle() {
        // Leaves mSelected unchanged and only maps it to a look: the main-color background and
        // text when selected, the gray label background and dark text otherwise.
        if (this.mSelected) {
            this.setBackground(getContext().getDrawable(R.drawable.kepage_ui_main_color_15_solid_corner_bg));
            this.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
        } else {
            this.setBackground(getContext().getDrawable(R.drawable.kepage_ui_bg_clue_label_gray));
            this.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        }
    }

    @Override
    public void setChecked(boolean value) {
        // The field is set first because toggle reads it to pick the style.
        this.mSelected = value;
        this.toggle();
    }

    public interface OnClickListener {
        void onItemClick(int index, boolean isSelected);
    }
}
