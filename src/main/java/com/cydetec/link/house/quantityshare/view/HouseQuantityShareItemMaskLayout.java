/*
 * Inflates the mask layout into this LinearLayout and forwards a click on its button to a single
 * listener, leaving the meaning of the click to whoever sets that listener. The click is passed on
 * only when the analytics bridge does not return 1 and a listener is set; without a listener it is
 * ignored.
 */
package com.cydetec.link.house.quantityshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseQuantityShareItemMaskLayout extends LinearLayout {

    /**
     * Public and nullable; setMaskItemClickListener replaces it, so the last listener set wins.
     */
    public ItemMaskClickListener mItemMaskClickListener;

    public HouseQuantityShareItemMaskLayout(Context context) {
        this(context, null);
    }

    public HouseQuantityShareItemMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseQuantityShareItemMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the inflated views go inside this layout, so findViewById
        // below finds the button on this view.
        LayoutInflater.from(context).inflate(R.layout.house_source_quantity_share_item_mask, this, true);

        findViewById(R.id.house_source_quantity_share_item_mask_delete_layout_button).setOnClickListener(new
                                                                                                                  OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mItemMaskClickListener != null) {
                    mItemMaskClickListener.itemClick();
                }
            }
        });
    }

    public void setMaskItemClickListener(ItemMaskClickListener itemMaskClickListener) {
        mItemMaskClickListener = itemMaskClickListener;
    }

    public interface ItemMaskClickListener {
        void itemClick();
    }
}
