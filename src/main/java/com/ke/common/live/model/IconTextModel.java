/*
 * Builds a row of the "more" list from an icon info plus a drawable resource chosen by the caller.
 */
package com.ke.common.live.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveHostInfo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * A row of the "more" list: the operate's icon and title.
 */
public class IconTextModel extends OrdinaryAdapter.AbstractModelWrapper {
    private final LiveHostInfo.IconInfo iconInfo;
    /**
     * The icon comes from this resource id, not from iconInfo.
     */
    private final int imgRes;

    public IconTextModel(LiveHostInfo.IconInfo iconInfo, int imgRes) {
        this.iconInfo = iconInfo;
        this.imgRes = imgRes;
    }

    public LiveHostInfo.IconInfo getIconInfo() {
        return iconInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_live_model_icon_text_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // With a null holder or a null info, both views keep whatever they already show.
        if (holder == null || iconInfo == null) {
            return;
        }
        ImageView imgIcon = holder.findViewById(R.id.img_icon);
        imgIcon.setImageResource(imgRes);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        tvTitle.setText(iconInfo.title);
    }
}
