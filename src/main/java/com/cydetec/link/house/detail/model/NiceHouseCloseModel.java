/*
 * Supplies the close row's layout to the recycler adapter and adds no data or binding of its own.
 */
package com.cydetec.link.house.detail.model;

import com.cydetec.link.house.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class NiceHouseCloseModel extends OrdinaryAdapter.AbstractModelWrapper {

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_nice_close_model;
    }
}
