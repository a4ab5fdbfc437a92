/*
 * Swaps in an alternate banner card layout by overriding initView, which inflates a different
 * layout into this view, rebinds the inherited text and image fields to its children, and rounds
 * the corners of the image container. The constructors only delegate to the parent, so when
 * initView runs is decided there.
 */
package com.cydetec.link.house.list.customview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;

public class HouseBannerCardViewNew extends HouseBannerCardView {
    public HouseBannerCardViewNew(Context context) {
        super(context);
    }

    public HouseBannerCardViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.house_business_banner_card_layout_new, this);
        mTvHouseName = findViewById(R.id.house_item_name_tv);
        mTvHouseApply = findViewById(R.id.tv_house_banner_apply);
        mTvHouseDistrict = findViewById(R.id.tv_house_banner_district);
        mTvHouseItemInfo = findViewById(R.id.house_item_info_tv);
        mTvTotalPrice = findViewById(R.id.house_item_price_tv);
        mTvUnitPrice = findViewById(R.id.tv_unit_price);
        mTvSellPoint = findViewById(R.id.tv_house_item_sellpoint);
        mTvSpreadLabel = findViewById(R.id.tv_house_spread_label);
        mIvHouseItemDisplay = findViewById(R.id.house_item_display_iv);
        // The container may be absent from this layout; the null check skips the corner styling
        // instead of failing.
        View houseItemDisplayViewContainer = findViewById(R.id.house_item_display_container);
        if (houseItemDisplayViewContainer != null) {
            houseItemDisplayViewContainer.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is recomputed from the view's current size, so the rounded
                    // rectangle follows resizes; e.g. a 200 x 150 px view gets the rect 0,0 to
                    // 200,150 with a 4dp radius converted to pixels.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            UIUtils.dip2px(houseItemDisplayViewContainer.getContext(), 4.0F));
                }
            });
            // Without clipping, the outline only shapes shadows; this makes child content actually
            // get cut at the rounded corners.
            houseItemDisplayViewContainer.setClipToOutline(true);
        }
    }
}
