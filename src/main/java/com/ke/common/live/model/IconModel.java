/*
 * Wraps one icon info as a carousel page. On bind it fills the IconView with the info and then
 * hands that same view to the optional listener.
 */
package com.ke.common.live.model;

import com.ke.common.live.R;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.widget.IconView;
import com.ke.live.compose.viewpager.OrdinaryPagerAdapter;

/**
 * One page of an icon carousel: an IconView showing the icon info; the listener gets the bound
 * view (to keep track of it).
 */
public class IconModel extends OrdinaryPagerAdapter.Model {
    private final LiveHostInfo.IconInfo iconInfo;
    private final OnBindIconView onBindIconView;

    public IconModel(LiveHostInfo.IconInfo iconInfo, OnBindIconView onBindIconView) {
        this.iconInfo = iconInfo;
        this.onBindIconView = onBindIconView;
    }

    public LiveHostInfo.IconInfo getIconInfo() {
        return iconInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.common_live_model_icon_layout;
    }

    @Override
    public void bindData(OrdinaryPagerAdapter.ViewHolderWrapper holder) {
        IconView iconView = holder.findViewById(R.id.icon_view);
        // If the layout has no icon_view, nothing is updated and the listener is not called.
        if (iconView == null) {
            return;
        }
        iconView.updateIconInfo(iconInfo);
        // Runs after updateIconInfo, so the listener gets a view that already shows this info.
        if (onBindIconView != null) {
            onBindIconView.onBind(iconView, iconInfo);
        }
    }

    public interface OnBindIconView {
        void onBind(IconView iconView, LiveHostInfo.IconInfo source);
    }
}
