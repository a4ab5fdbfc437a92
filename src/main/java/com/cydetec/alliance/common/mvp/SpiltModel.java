/*
 * Adapter model for a divider item made of an optional holder strip and a split strip, each with
 * its own height and color. bindData pads the item 20dp on the chosen sides, shows the holder
 * strip only when holderHeight is not negative, and always sets the split strip's height and
 * color. The two-argument constructor hides the holder strip and makes it white.
 */
package com.cydetec.alliance.common.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 分割线，自己控制高度和背景色
 */
public class SpiltModel extends OrdinaryAdapter.AbstractModelWrapper {

    private int backgroundColor;
    private int height;
    private int holderBackgroundColor;
    /**
     * A negative value hides the holder view; the short constructor passes -1.
     */
    private int holderHeight;

    private boolean isMarginLeft;
    private boolean isMarginRight;

    public SpiltModel(int height, int backgroundColor) {
        this(-1, UIUtils.getColor(R.color.white), height, backgroundColor);
    }

    public SpiltModel(int holderHeight, int holderBackgroundColor, int height, int backgroundColor) {
        this.holderHeight = holderHeight;
        this.holderBackgroundColor = holderBackgroundColor;
        this.height = height;
        this.backgroundColor = backgroundColor;
    }

    public void setMarginLeft(boolean marginLeft) {
        isMarginLeft = marginLeft;
    }

    public void setMarginRight(boolean marginRight) {
        isMarginRight = marginRight;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_spilt_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // The 20dp margin is converted to pixels for this item's context.
        int marginPx = UIUtils.dip2px(holder.itemView.getContext(), 20);
        // The four flag combinations give padding on both sides, left only, right only, or none;
        // padding is reset each time because holders are reused.
        if (isMarginLeft) {
            if (isMarginRight) {
                holder.itemView.setPadding(marginPx, 0, marginPx, 0);
            } else {
                holder.itemView.setPadding(marginPx, 0, 0, 0);
            }
        } else if (isMarginRight) {
            holder.itemView.setPadding(0, 0, marginPx, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        View viewSpiltHolder = holder.findViewById(R.id.view_spilt_holder);
        View viewSpilt = holder.findViewById(R.id.view_spilt);

        // A value of 0 still shows the holder view, but with zero height.
        if (holderHeight >= 0) {
            ViewGroup.LayoutParams layoutParams = viewSpiltHolder.getLayoutParams();
            // A view can have no layout params before it is attached, so new MATCH_PARENT-wide
            // params are created here.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, holderHeight);
            } else {
                layoutParams.height = holderHeight;
            }

            viewSpiltHolder.setLayoutParams(layoutParams);
            viewSpiltHolder.setVisibility(View.VISIBLE);
        } else {
            viewSpiltHolder.setVisibility(View.GONE);
        }

        // The color is applied even when the holder view is hidden.
        viewSpiltHolder.setBackgroundColor(holderBackgroundColor);

        // The height is used as given, so -1 equals ViewGroup.LayoutParams.MATCH_PARENT and -2
        // equals WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = viewSpilt.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.height = height;
        }
        viewSpilt.setLayoutParams(layoutParams);
        viewSpilt.setBackgroundColor(backgroundColor);
    }
}
