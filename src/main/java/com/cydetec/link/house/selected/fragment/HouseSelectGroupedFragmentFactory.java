/*
 * Lists the two deal kinds, buy with dealType 1 and rent with dealType 2. Each holds its tab text
 * and fragment tag, and builds a HouseSelectGroupedFragment with its own dealType.
 */
package com.cydetec.link.house.selected.fragment;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

public enum HouseSelectGroupedFragmentFactory {
    AGENT_BUY("买卖", "house_select_grouped_tag_buy", 1) {
        @Override
        public String getTabText() {
            return tabText;
        }

        @Override
        public String getTag() {
            return tag;
        }
    },
    ANENT_RENT("租赁", "house_select_grouped_tag_rent", 2) {
        @Override
        public String getTabText() {
            return tabText;
        }

        @Override
        public String getTag() {
            return tag;
        }
    };

    private static final String GROUPED_TAG_BUY = "house_select_grouped_tag_buy";
    private static final String GROUPED_TAG_RENT = "house_select_grouped_tag_rent";

    protected String tabText;
    protected String tag;
    protected int dealType;

    public abstract String getTabText();

    public abstract String getTag();

    HouseSelectGroupedFragmentFactory(String tabText, String tag, int dealType) {
        this.tabText = tabText;
        this.tag = tag;
        this.dealType = dealType;
    }

    /**
     * Uses the four-argument factory, so the null outer parameters become an empty map and the
     * city code is empty. dealType becomes the fragment's delType.
     */
    public Fragment generateFragmentWithSelectItems(int comeFromType, List<HouseSelectListVo> selectItems) {
        return HouseSelectGroupedFragment.newInstanceWithParameters(this.dealType, selectItems, null, comeFromType);
    }
}
