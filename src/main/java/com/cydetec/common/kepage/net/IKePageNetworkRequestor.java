/*
 * Base for a request bound to one URL; subclasses run or cancel it, report through RequestCallBack
 * and convert their raw result T into KePageResult<JsonObject>.
 */
package com.cydetec.common.kepage.net;

import com.google.gson.JsonObject;

public abstract class IKePageNetworkRequestor<T> {

    protected String mUrl;

    public IKePageNetworkRequestor(String url) {
        mUrl = url;
    }

    public String getRequestUrl() {
        return mUrl;
    }

    public abstract void cancelRequest();

    public abstract void doRequest(RequestCallBack callBack);

    protected abstract KePageResult<JsonObject> convert(T result);
}
