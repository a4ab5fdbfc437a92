package com.cydetec.link.platform.self.call;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

/**
 * One request of a "me" page card and what to do with its answer (see
 * AbstractSelfPresenter.execute): onSuccess with data, onEmpty for an empty list, onError, then
 * onResult either way.
 */
public interface IHttpCallCreator<T> {
    HttpCall<Result<T>> createHttpCall();

    void onRespose(Result<T> result);

    void onSuccess(T t);

    void onEmpty(Result<T> result);

    void onError(Result<T> result);

    void onResult();
}
