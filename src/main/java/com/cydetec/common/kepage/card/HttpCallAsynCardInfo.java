/*
 * Turns an asynchronous HTTP request into a blocking card load. loadTask runs on a worker thread:
 * it asks the registered requestor generator for a requestor built from getRequestUrl, starts the
 * request, and waits on that requestor object until one of the three callbacks marks the request
 * finished. The JSON payload that onSuccess stored is then converted into the subclass's R type
 * and passed to doResp, which builds the resulting card. doCancel forwards to the requestor
 * created by the latest load.
 */
package com.cydetec.common.kepage.card;

import com.google.gson.JsonObject;
import com.cydetec.common.kepage.net.IKePageNetworkRequestor;
import com.cydetec.common.kepage.net.KePageNetWorkRequestorHolder;
import com.cydetec.common.kepage.net.KePageResult;
import com.cydetec.common.kepage.net.RequestCallBack;
import com.cydetec.common.kepage.util.GsonUtils;
import com.cydetec.common.kepage.util.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpCallAsynCardInfo<C extends CardInfo, R> extends AsynCardInfo {
    private boolean isReqFinish;

    public abstract String getRequestUrl();

    public abstract C doResp(KePageResult<R> response);

    private IKePageNetworkRequestor mHttpRequestor;

    @Override
    public C loadTask() {
        mHttpRequestor = KePageNetWorkRequestorHolder.getNetworkRequestGenerator().generatorRequestor(getRequestUrl());
        // Reset before each request so a repeated load does not see the finished flag or the
        // response of the previous one.
        isReqFinish = false;
        resultResponse = null;

        if (mHttpRequestor != null) {
            mHttpRequestor.doRequest(new RequestCallBack() {
                @Override
                public void onSuccess(KePageResult<JsonObject> result) {
                    resultResponse = result;
                    // The flag is set and notifyAll is called while holding the requestor's
                    // monitor, the same lock the waiting loop holds, so the wake-up cannot fall
                    // between the loop's check and its wait.
                    synchronized (mHttpRequestor) {
                        isReqFinish = true;
                        mHttpRequestor.notifyAll();
                    }

                }

                @Override
                public void onFail(int errno, String error) {
                    // No response is stored on failure, so resultResponse stays null.
                    synchronized (mHttpRequestor) {
                        isReqFinish = true;
                        mHttpRequestor.notifyAll();
                    }
                }

                @Override
                public void onThrowable(Throwable throwable) {
                    synchronized (mHttpRequestor) {
                        isReqFinish = true;
                        mHttpRequestor.notifyAll();
                    }
                }
            });
            synchronized (mHttpRequestor) {
                // If a callback already ran before this block, the flag is true and no wait
                // happens; the loop also waits again after a wake-up that did not finish the
                // request.
                while (!isReqFinish) { // 防止加载过快
                    try {
                        mHttpRequestor.wait();
                    } catch (InterruptedException e) {
                        LogUtil.simpleUpload("waitException", mHttpRequestor.getRequestUrl(), e.getMessage(), e);
                    }
                }
            }
            // After onFail or onThrowable, resultResponse is null and the conversion returns null,
            // so doResp must accept a null result.
            return doResp(convertJsonObjectToR(resultResponse));
        } else {
            return null;
        }
    }

    KePageResult<JsonObject> resultResponse;

    @SuppressWarnings("unchecked")
    private KePageResult<R> convertJsonObjectToR(KePageResult<JsonObject> result) {
        // The type argument is read from the direct generic superclass, so the concrete card must
        // extend this class directly with both arguments written out; for example, in class X
        // extends HttpCallAsynCardInfo<MyCard, MyData>, index 1 yields MyData.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        Type intr = pt.getActualTypeArguments()[1];
        KePageResult<R> kePageResult = null;
        // Returns null when there was no response or it carried no data; otherwise data is turned
        // into JSON text, parsed with R's class by GsonUtils.getData, and errno and error are
        // copied over.
        if (result != null && result.data != null) {
            kePageResult = new KePageResult<>();
            kePageResult.data = (R) GsonUtils.getData(result.data.toString(), (Class) intr);
            kePageResult.errno = result.errno;
            kePageResult.error = result.error;
        }
        return kePageResult;
    }

    @Override
    public void doCancel() {
        // The requestor is null until loadTask has run at least once.
        if (mHttpRequestor != null) {
            mHttpRequestor.cancelRequest();
        }

    }

}
