package com.cydetec.alliance.business.fragment;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumerates the four business tabs: sale, rent, buy request and rent request. Each pairs a tab
 * label, a tag string and a BusinessType, and builds a BusinessGroupFragment for that type. Each
 * constant also holds a mutable tab view holder; enum constants are singletons, so that holder is
 * shared by every user and the last setTabViewHolder call wins.
 */
public enum BusinessFragmentFactory {

    CHUSHOU("出售", "customer_chushou_tag", BusinessType.CHUSHOU),
    CHUZU("出租", "business_chuzu_tag", BusinessType.CHUZU),
    QIUGOU("求购", "customer_qiugou_tag", BusinessType.QIUGOU),
    QIUZU("求租", "customer_qiuzu_tag", BusinessType.QIUZU);

    private static final String CUSTOMER_CHUSHOU_TAG = "customer_chushou_tag";
    private static final String BUSINESS_CHUZU_TAG = "business_chuzu_tag";
    private static final String CUSTOMER_QIUSGOU_TAG = "customer_qiugou_tag";
    private static final String CUSTOMER_QIUZU_TAG = "customer_qiuzu_tag";

    BusinessFragmentFactory(String tabText, String tag, BusinessType businessType) {
        this.tabText = tabText;
        this.tag = tag;
        this.businessType = businessType;
    }

    protected BusinessType businessType;

    protected String tabText;

    protected String tag;

    public String getTabText() {
        return tabText;
    }

    public String getTag() {
        return tag;
    }

    public BusinessType getType() {
        return businessType;
    }

    private TabsTitleBar.ViewHolder tabViewHolder;

    public TabsTitleBar.ViewHolder getTabViewHolder() {
        return tabViewHolder;
    }

    public void setTabViewHolder(TabsTitleBar.ViewHolder tabViewHolder) {
        this.tabViewHolder = tabViewHolder;
    }

    /**
     * Starts from an empty mutable map, so the group fragment receives only the type code.
     */
    public Fragment generateNewFragment() {
        Map<String, String> params = new HashMap<>();
        return generateNewFragment(params);
    }

    /**
     * Writes shangjiTypeCode into the caller's map, so a reused map keeps that key afterwards; a
     * null or unmodifiable map throws here.
     */
    public Fragment generateNewFragment(Map<String, String> params) {
        params.put("shangjiTypeCode", String.valueOf(businessType.getTypeValue()));
        return BusinessGroupFragment.newInstance(businessType, params);
    }
}
