/*
 * Text view used as a selectable filter chip that paints itself highlighted or plain from a single
 * boolean. newInstance styles the view, stores the listener and wires a click handler that flips
 * the state, reports the index and the new state, then requests layout. Both setChecked and
 * onLayout call toggle, which here repaints from mSelected instead of inverting it.
 */
package com.cydetec.link.house.more.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseMoreFilterRadioTextView extends AppCompatTextView implements Checkable {
    /**
     * Position reported back to the listener, set only through the constructors.
     */
    int mIndex;
    HouseMoreFilterRadioTextView.OnClickListener mOnClickListener;
    private boolean mSelected = false;

    private HouseMoreFilterRadioTextView(Context context, int index) {
        super(context);
        this.mIndex = index;
    }

    public HouseMoreFilterRadioTextView(Context context, AttributeSet attrs, int index) {
        super(context, attrs);
        this.mIndex = index;
    }

    public static HouseMoreFilterRadioTextView newInstance(Context context, String text, int index, HouseMoreFilterRadioTextView.OnClickListener listener) {
        final HouseMoreFilterRadioTextView tv = new HouseMoreFilterRadioTextView(context, index);
        tv.setText(text);
        tv.setTextColor(UIUtils.getColor(R.color.color_333333));
        tv.setGravity(Gravity.CENTER);
        // This is the float overload, so 12 is in scaled pixels.
        tv.setTextSize(12);
        // Left, top, right and bottom padding of 12, 9, 11 and 8 dp, converted to pixels.
        tv.setPadding(UIUtils.dip2px(context, 12), UIUtils.dip2px(context, 9), UIUtils.dip2px(context, 11), UIUtils.dip2px(context, 8));
        tv.addOnClickListener(listener);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int result = AnalyticsEventsBridge.onViewClick(v, this);
                if ((1 == result)) {
                    return;
                }
                // Going through setChecked updates and repaints before the listener runs. For
                // example, an unchecked chip becomes checked and the listener receives (mIndex,
                // true).
                tv.setChecked(!tv.mSelected);
                if (tv.mOnClickListener != null)
                    tv.mOnClickListener.onItemClick(tv.mIndex, tv.mSelected);
                // The layout pass that follows runs onLayout, which repaints once more from the
                // same state.
                tv.requestLayout();
            }
        });
        return tv;
    }

    /**
     * Holds a single listener, so a second call replaces the first.
     */
    public void addOnClickListener(HouseMoreFilterRadioTextView.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the style after every layout so the background and text color match mSelected.
        toggle();
    }

    @Override
    public void setChecked(boolean checked) {
        this.mSelected = checked;
        toggle();
    }

    @Override
    public boolean isChecked() {
        return this.mSelected;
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
        void onItemClick(int index, boolean checked);
    }
}
