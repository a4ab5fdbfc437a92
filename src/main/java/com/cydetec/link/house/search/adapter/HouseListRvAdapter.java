/*
 * Multi-type recycler adapter for house search results. setMultiItem registers six bindings, each
 * choosing items by type and flags: normal houses, picture entries, recommendation title,
 * follow-community row, banner with data and banner image. The follow-row callbacks and
 * change-type flag live in fields read when that row's binding is built.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.search.view.HouseFollowCommunityButton;

/**
 * 房源搜索列表adapter
 */
public class HouseListRvAdapter extends CommonMultiTypeRvAdapter<HouseSourceListVo> {
    /**
     * Follow callback handed to the follow-community binding when setMultiItem builds it.
     */
    protected HouseFollowCommunityButton.OnFollowClickCallback callback;
    protected HouseFollowCommunityItemBinding.OnChangeFollowTypeClickCallback mChangeFollowTypeCallback;
    /**
     * Stays false when the two-argument constructor is used.
     */
    protected boolean mChangeTypeTvFlag;

    public HouseListRvAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /**
     * The flag is assigned after the other constructor and so after super(context, recyclerView)
     * has finished.
     */
    public HouseListRvAdapter(Context context, RecyclerView recyclerView, boolean changeTypeTvFlag) {
        this(context, recyclerView);
        mChangeTypeTvFlag = changeTypeTvFlag;
    }

    /**
     * The value is read when setMultiItem builds the follow binding; setting it afterwards does
     * not reach that binding.
     */
    public void setOnFollowCallback(HouseFollowCommunityButton.OnFollowClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Like setOnFollowCallback, it only reaches the follow binding if set before setMultiItem
     * runs.
     */
    public void setOnChangeFollowTypeCallback(HouseFollowCommunityItemBinding.OnChangeFollowTypeClickCallback callback) {
        this.mChangeFollowTypeCallback = callback;
    }

    @Override
    public void setMultiItem() {
        //加载房源列表item
        addItemViewDelegate(new HouseNormalItemBinding());
        //加载图片item
        addItemViewDelegate(new HousePicItemBinding(mContext));
        //加载猜你喜欢文字
        addItemViewDelegate(new HouseRecommendTitleBinding());
        // Receives the current callback and flag values, not a link to these fields.
        addItemViewDelegate(new HouseFollowCommunityItemBinding(callback, mChangeFollowTypeCallback, mChangeTypeTvFlag));
        addItemViewDelegate(new HouseBannerItemBinding());
        addItemViewDelegate(new HouseBannerPicItemBinding(mContext));
    }
}
