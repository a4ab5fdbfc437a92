/*
 * A LinearLayout that inflates item_mask into itself and forwards clicks on its item_mask_btn to
 * one ItemMaskClickListener; ItemLongClickMask finds that same button to set its text and state.
 */
package com.cydetec.link.house.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ItemMaskLayout extends LinearLayout {

    /**
     * Holds at most one listener; a later set replaces the earlier one, and null drops button
     * clicks.
     */
    public ItemMaskClickListener mItemMaskClickListener;

    public ItemMaskLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, so the inflation and button
        // wiring run whichever is used.
        this(context, null);
    }

    public ItemMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the inflated views children of this layout, which is why
        // findViewById below finds the button.
        LayoutInflater.from(context).inflate(R.layout.item_mask, this, true);

        findViewById(R.id.item_mask_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the click before the listener
                // is told.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mItemMaskClickListener != null) {
                    mItemMaskClickListener.itemClick();
                }
            }
        });
    }

    public interface ItemMaskClickListener {
        void itemClick();
    }

    /**
     * 设置点击事件监听
     */
    public void setMaskItemClickListener(ItemMaskClickListener onItemMaskClickListener) {
        mItemMaskClickListener = onItemMaskClickListener;
    }
}
