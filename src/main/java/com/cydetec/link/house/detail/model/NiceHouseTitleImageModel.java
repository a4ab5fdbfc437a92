/*
 * Holds a status object for the title image row, supplies that row's layout and exposes its
 * top-image target URL; binding adds nothing beyond the base class.
 */
package com.cydetec.link.house.detail.model;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseNiceHouseStatusVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class NiceHouseTitleImageModel extends OrdinaryAdapter.AbstractModelWrapper {

    private HouseNiceHouseStatusVo mItem;

    public NiceHouseTitleImageModel(HouseNiceHouseStatusVo item) {
        mItem = item;
    }

    /**
     * Returns null when no status object was given.
     */
    public String getTopImageToUrl(){
        return mItem!=null?mItem.topImageToUrl:null;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.house_nice_house_title_item_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
    }
}
