/*
 * Declares a page-wide store of Bundles keyed by string id, where listeners registered per key
 * hear of each change with the old and the new Bundle.
 */
package com.cydetec.common.kepage.cardpage;

import android.os.Bundle;

public interface IPageScopeParams extends IPageScopeParamsOwner {
    /**
     * 获取页面参数
     */
    Bundle getPageScopeParam(String keyId);

    void setPageScopeParam(String keyId, Bundle params);

    void addOnPageScopeParamChangeListener(String keyId, OnPageScopeParamChangeListener listener);

    void removeParamChangeListener(String keyId, OnPageScopeParamChangeListener listener);

    void removeParamChangeListener(String keyId);


    interface OnPageScopeParamChangeListener {
        void onPageScopeParamChange(String key, Bundle oldParam, Bundle newParam);
    }
}
