package com.cydetec.common.browser;

import com.cydetec.common.browser.model.BaseShareEntity;

/**
 * The bridge callback as a class, for web views that run without a container fragment (e.g. the
 * hidden page that BKBridgeV3 loads for a long screenshot). Same calls as
 * {@link BaseJsBridgeCallBack}.
 */
public abstract class AbBaseJsBridgeCallBack {

    protected abstract void actionShareInNative(BaseShareEntity baseShareEntity);

    protected abstract void actionWithUrlInNative(String url);

    protected abstract void callAndBackInNative(String jsonStr, String callBackStr);

    protected abstract String getStaticData();

    protected abstract void closeWebInNative(String closeStr);

    /**
     * This callback seen as a {@link BaseJsBridgeCallBack}.
     */
    BaseJsBridgeCallBack asJsBridgeCallBack() {
        return new BaseJsBridgeCallBack() {
            @Override
            public String getStaticData() {
                return AbBaseJsBridgeCallBack.this.getStaticData();
            }

            @Override
            public void actionWithUrlInNative(String url) {
                AbBaseJsBridgeCallBack.this.actionWithUrlInNative(url);
            }

            @Override
            public void actionShareInNative(BaseShareEntity baseShareEntity) {
                AbBaseJsBridgeCallBack.this.actionShareInNative(baseShareEntity);
            }

            @Override
            public void closeWebInNative(String closeStr) {
                AbBaseJsBridgeCallBack.this.closeWebInNative(closeStr);
            }

            @Override
            public void callAndBackInNative(String jsonStr, String callBackStr) {
                AbBaseJsBridgeCallBack.this.callAndBackInNative(jsonStr, callBackStr);
            }
        };
    }
}
