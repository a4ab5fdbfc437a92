/*
 * Reuses all of HouseBannerItemBinding's matching and binding, and swaps in only the newer row
 * layout.
 */
package com.cydetec.link.house.search.adapter;

import com.cydetec.link.house.R;

public class HouseBannerItemBindingNew extends HouseBannerItemBinding {
    @Override
    public int getLayoutId() {
        return R.layout.house_source_banner_list_item_new;
    }
}
