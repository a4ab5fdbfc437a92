/*
 * Receives a request's outcome: a parsed result, an error code with message, or a thrown
 * exception.
 */
package com.cydetec.common.kepage.net;

import com.google.gson.JsonObject;

public interface RequestCallBack {

    void onSuccess(KePageResult<JsonObject> result);

    void onFail(int errorCode, String errorMsg);

    void onThrowable(Throwable throwable);
}
