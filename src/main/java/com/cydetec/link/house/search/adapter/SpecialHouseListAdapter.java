/*
 * Multi-type list adapter that registers only SpecialHouseNormalItemBinding. Every row is
 * therefore drawn as a foreclosure card unless it is a HouseListOtherTypeVo or a
 * HouseSourceBannerVo.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;

public class SpecialHouseListAdapter extends CommonMultiTypeRvAdapter<HouseSourceListVo> {

    public SpecialHouseListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void setMultiItem() {

        addItemViewDelegate(new SpecialHouseNormalItemBinding());

    }


}
