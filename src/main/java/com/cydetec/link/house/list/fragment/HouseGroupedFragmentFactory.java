/*
 * Lists the tabs of the grouped house source screen and builds each tab's fragment. Each constant
 * holds tab text, a fragment tag, a deal type and a page id, and overrides the three abstract
 * getters to return those fields. generateNewFragment picks a builder by deal type, not by
 * constant: 2, 3, 4, 5 and 6 go through FragmentRouterUtil. Any other value, which among these
 * constants is only AGENT_BUY's 1, builds a HouseSourceBuyFragment. Constants appear in values()
 * in declaration order, so 5 comes before 4.
 */
package com.cydetec.link.house.list.fragment;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;

import java.util.Collections;

public enum  HouseGroupedFragmentFactory {

    /**
     * Deal type 1 falls to the last branch of generateNewFragment and gets an empty parameter map.
     */
    AGENT_BUY("买卖", "house_source_grouped_tag_buy", 1,  "ershoufang/liebiao") {

        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    },

    ANENT_RENT("租赁", "house_source_grouped_tag_rent", 2, "zulinfang/liebiao") {

        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    },

    ANENT_NEW_HOUSE("新房", "house_source_grouped_tag_new_house", 3, "xinfang/liebiao") {

        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    },

    /**
     * It shares its tab text with ANENT_NEW_HOUSE but has its own tag and deal type 5, so it gets
     * its own fragment builder.
     */
    ANENT_XIN_XUAN("新房", "house_source_grouped_tag_xin_xuan", 5, "xinxuan/liebiao") {

        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    },

    ANENT_APARTMENT("公寓", "house_source_grouped_tag_apartment", 4, "gongyufang/liebiao") {

        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    },

    /**
     * Its page id is the empty string.
     */
    OFFICE_BUILDING("商铺写字楼", "house_source_grouped_tag_office_building", 6, "") {

        @Override
        String getTabText() {
            return tabText;
        }

        @Override
        String getTag() {
            return tag;
        }

        @Override
        String getPageId() {
            return pageId;
        }
    };

    protected String tabText;
    protected String tag;
    protected String pageId;
    /**
     * No getter reads this value; only generateNewFragment uses it.
     */
    protected int dealType;

    private static final String GROUPED_TAG_RENT = "house_source_grouped_tag_rent";
    private static final String GROUPED_TAG_APARTMENT = "house_source_grouped_tag_apartment";
    private static final String GROUPED_TAG_BUY = "house_source_grouped_tag_buy";
    private static final String GROUPED_TAG_NEW_HOUSE = "house_source_grouped_tag_new_house";
    private static final String GROUPED_TAG_XIN_XUAN = "house_source_grouped_tag_xin_xuan";
    private static final String GROUPED_TAG_OFFICE_BUILDING = "house_source_grouped_tag_office_building";

    /**
     * Arguments are in the order text, tag, deal type, page id, which differs from the field order
     * above.
     */
    HouseGroupedFragmentFactory(String tabText, String tag, int dealType, String pageId){
        this.tabText = tabText;
        this.tag = tag;
        this.dealType = dealType;
        this.pageId = pageId;
    }

    /**
     * Each call creates a new fragment; the router builders get the context from LibConfig. For
     * example, ANENT_APARTMENT (deal type 4) returns createRentChannelFragment.
     */
    Fragment generateNewFragment() {
        if(dealType == 3) {
            return FragmentRouterUtil.createNewHouseListFragment(LibConfig.getContext());
        } else if(dealType == 5) {
            return FragmentRouterUtil.createXinxuanHouseListFragment(LibConfig.getContext());
        } else if (dealType == 4) {
            return FragmentRouterUtil.createRentChannelFragment(LibConfig.getContext());
        } else if (dealType == 2) {
            return FragmentRouterUtil.createMultiRentFragment(LibConfig.getContext());
        } else if (dealType == 6) {
            return FragmentRouterUtil.createOfficeBuildingFragment(LibConfig.getContext());
        } else {
            return HouseSourceBuyFragment.newInstanceWithParameters(dealType, Collections.<String, String>emptyMap());
        }
    }

    /**
     * Package-private, so only code in this package can read tab text, tag and page id.
     */
    abstract String getTabText();

    abstract String getTag();

    abstract String getPageId();

}
