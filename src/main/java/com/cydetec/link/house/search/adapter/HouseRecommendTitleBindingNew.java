/*
 * Keeps HouseRecommendTitleBinding's behaviour and supplies only the layout that the newer list
 * uses.
 */
package com.cydetec.link.house.search.adapter;

import com.cydetec.link.house.R;

public class HouseRecommendTitleBindingNew extends HouseRecommendTitleBinding {

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_recommend_title;
    }

}
