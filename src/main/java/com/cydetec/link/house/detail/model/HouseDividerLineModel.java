/*
 * A data-free list row that only supplies the divider line layout and adds nothing to the base
 * bind.
 */
package com.cydetec.link.house.detail.model;

import com.cydetec.link.house.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class HouseDividerLineModel extends OrdinaryAdapter.AbstractModelWrapper {

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_divider_line_item;
    }

}
