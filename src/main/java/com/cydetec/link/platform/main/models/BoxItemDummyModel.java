/*
 * Grid cell with only a layout and no bound data, used as a placeholder item.
 */
package com.cydetec.link.platform.main.models;

import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 盒子虚拟实体
 */
public class BoxItemDummyModel extends OrdinaryAdapter.AbstractModelWrapper {

    @Override
    public int getLayoutRes() {
        return R.layout.model_box_item_dummy_layout;
    }
}
