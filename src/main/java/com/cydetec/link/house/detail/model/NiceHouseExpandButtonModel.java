/*
 * Supplies the expand button row's layout and holds one count that callers set and read back;
 * nothing in this class uses the count itself.
 */
package com.cydetec.link.house.detail.model;

import com.cydetec.link.house.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class NiceHouseExpandButtonModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * 记录展开时的条数
     */
    private int remindSize = -1;

    public void setRemindSize(int size) {
        remindSize = size;
    }

    public int getRemindSize() {
        return remindSize;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_nice_expand_button_model;
    }
}
