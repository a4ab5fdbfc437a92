/*
 * Layout-only model placed after the good-house groups and before the close model; it binds no
 * data.
 */
package com.cydetec.link.house.detail.model;

import com.cydetec.link.house.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class HouseNiceSplitModel extends OrdinaryAdapter.AbstractModelWrapper {

    @Override
    public int getLayoutRes() {
        return R.layout.model_house_nice_split_layout;
    }

}
