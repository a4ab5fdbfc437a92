/*
 * Card list fragment that builds its presenter from a CommonCardPageConfig stored under a fixed
 * key. Without that config, the presenter gets a null page URL.
 */
package com.cydetec.common.kepage.commonpage;

import android.os.Bundle;

public class CommonCardListFragment  extends AbsDataListFragment<CommonCardListPresenter> {


    /**
     * 新建CommonCardListFragment
     * @param pageConfig pageConfig,包含页面里基础配置
     * @param initParams 初始化参数，比如Null或者page-scope param
     * @return CommonCardListFragment
     */
    public static CommonCardListFragment newInstance(CommonCardPageConfig pageConfig, Bundle initParams) {
        CommonCardListFragment listFragment = new CommonCardListFragment();
        if (initParams == null) {
            initParams = new Bundle();
        }
        // The key must match the one createPresenter reads. The passed bundle is modified and kept
        // as the fragment's arguments.
        initParams.putSerializable("KEY_COMMON_CARD_LIST_CONFIG",pageConfig);
        listFragment.setArguments(initParams);
        return listFragment;
    }

    @Override
    protected CommonCardListPresenter createPresenter() {
        String pageUrl = null;
        Bundle arguments = getPageInitParams();
        // Reads from getPageInitParams. A null bundle, or one without the config, leaves pageUrl
        // null.
        if(arguments != null){
            CommonCardPageConfig pageConfig =  (CommonCardPageConfig) arguments.getSerializable("KEY_COMMON_CARD_LIST_CONFIG");
            if(pageConfig != null){
                pageUrl = pageConfig.getPageUrl();
            }
        }
        return new CommonCardListPresenter(this,pageUrl);
    }
}
