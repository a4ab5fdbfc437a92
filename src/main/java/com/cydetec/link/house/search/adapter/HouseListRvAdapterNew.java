/*
 * Extends HouseListRvAdapter with the newer set of row delegates. setMultiItem registers eight
 * delegates for normal, picture, ad banner, recommendation title, followed community, banner and
 * banner picture rows, plus king promotion cards. The delegates that need a context get mContext.
 * The followed-community delegate receives the callbacks and flag held in inherited fields.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.house.common.listener.OnClickDelItemListener;
import com.cydetec.link.house.search.view.HouseFollowCommunityButton;

public class HouseListRvAdapterNew extends HouseListRvAdapter {

    // Delete button of the promotion cards; none is set, so a tap on it does nothing.
    private OnClickDelItemListener onClickDelItemListener;


    public HouseListRvAdapterNew(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /**
     * The flag is assigned only after the other constructor has finished. It therefore reaches the
     * follow delegate only if setMultiItem runs afterwards.
     */
    public HouseListRvAdapterNew(Context context, RecyclerView recyclerView, boolean changeTypeTvFlag) {
        this(context, recyclerView);
        this.mChangeTypeTvFlag = changeTypeTvFlag;
    }

    @Override
    public void setOnFollowCallback(HouseFollowCommunityButton.OnFollowClickCallback cb) {
        // Only stores the callback. A delegate that was already registered keeps the value it was
        // built with.
        this.callback = cb;
    }

    @Override
    public void setOnChangeFollowTypeCallback(HouseFollowCommunityItemBinding.OnChangeFollowTypeClickCallback changeFollowTypeCallback) {
        this.mChangeFollowTypeCallback = changeFollowTypeCallback;
    }
    @Override
    public void setMultiItem() {
        addItemViewDelegate(new HouseNormalItemBindingNew());
        addItemViewDelegate(new HousePicItemBindingNew(mContext));
        addItemViewDelegate(new HouseAdListBannerItemBinding(mContext));
        addItemViewDelegate(new HouseRecommendTitleBindingNew());
        // Captures callback, mChangeFollowTypeCallback and mChangeTypeTvFlag as they stand when
        // setMultiItem runs, so they must be set first.
        addItemViewDelegate(new HouseFollowCommunityItemBinding(callback, mChangeFollowTypeCallback, mChangeTypeTvFlag));
        addItemViewDelegate(new HouseBannerItemBindingNew());
        addItemViewDelegate(new HouseBannerPicItemBindingNew(mContext));
        addItemViewDelegate(new HouseKingPromotionItemBinding(onClickDelItemListener));
    }
}
