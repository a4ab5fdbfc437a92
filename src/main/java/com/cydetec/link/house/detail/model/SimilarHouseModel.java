/*
 * Binds one house list entry to a CommonHouseCardView row. getHouseSourceItem gives callers the
 * entry behind the row.
 */
package com.cydetec.link.house.detail.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.view.CommonHouseCardView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SimilarHouseModel extends OrdinaryAdapter.AbstractModelWrapper {
    private HouseSourceListVo item;

    public SimilarHouseModel(HouseSourceListVo item) {
        this.item = item;
    }

    public HouseSourceListVo getHouseSourceItem() {
        return item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_source_list_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // With no holder or no item the card is left untouched, so it may still show data from an
        // earlier bind.
        if (holder == null || item == null) {
            return;
        }

        CommonHouseCardView cardView = (CommonHouseCardView) holder.findViewById(R.id.view_house_card);
        // The whole entry is handed to the card view, which fills in the row.
        cardView.setData(item);
    }
}
