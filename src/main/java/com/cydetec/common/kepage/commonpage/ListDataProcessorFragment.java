/*
 * Card list fragment whose presenter is a ListDataProcessorPresenter, built from the page URL in a
 * CommonCardPageConfig and a caller-supplied ListDataProcessor.
 */
package com.cydetec.common.kepage.commonpage;

import android.os.Bundle;

public class ListDataProcessorFragment extends AbsDataListFragment<ListDataProcessorPresenter> {

    private ListDataProcessor listDataProcessor;

    public static ListDataProcessorFragment newInstance(CommonCardPageConfig mPageConfig,
                                                        Bundle extras, ListDataProcessor listDataProcessor) {
        ListDataProcessorFragment fragment = new ListDataProcessorFragment();
        if (extras == null) {
            extras = new Bundle();
        }
        // The config goes into the arguments, but the processor lives only in the field, so an
        // instance rebuilt from its arguments alone has no processor until setListDataProcessor is
        // called.
        extras.putSerializable("KEY_COMMON_CARD_LIST_CONFIG", mPageConfig);
        fragment.setArguments(extras);
        fragment.setListDataProcessor(listDataProcessor);
        return fragment;
    }

    @Override
    protected ListDataProcessorPresenter createPresenter() {
        Bundle initParams = getPageInitParams();
        String url;
        if (initParams != null) {
            CommonCardPageConfig pageConfig = (CommonCardPageConfig) initParams.getSerializable("KEY_COMMON_CARD_LIST_CONFIG");
            // The URL is null when either the init params or the config under that key is missing.
            url = pageConfig != null ? pageConfig.getPageUrl() : null;
        } else {
            url = null;
        }
        return new ListDataProcessorPresenter(this, url, listDataProcessor);
    }

    public void setListDataProcessor(ListDataProcessor listDataProcessor) {
        this.listDataProcessor = listDataProcessor;
    }
}
