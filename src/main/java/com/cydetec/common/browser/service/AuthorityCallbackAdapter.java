package com.cydetec.common.browser.service;

import android.content.Context;

import com.cydetec.common.browser.util.WebLogUtil;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the requests a page has the app make: every outcome reaches
 * {@link #onResponse(Object, Response, Throwable)} once, with {@link #dataCorrect} telling whether
 * the server answered with a body (HTTP 2xx).
 */
public class AuthorityCallbackAdapter<T> implements Callback<T> {

    protected final WeakReference<Context> mContext;

    protected boolean dataCorrect = false;

    public AuthorityCallbackAdapter(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        dataCorrect = response.isSuccessful() && body != null;
        onResponse(body, response, null);
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        dataCorrect = false;
        onResponse(null, null, t);
    }

    /**
     * @param entity    the answer's body, null on failure
     * @param response  the HTTP answer, null when none came
     * @param throwable the failure, null when an answer came
     */
    public void onResponse(T entity, Response<?> response, Throwable throwable) {
        if (!dataCorrect) {
            WebLogUtil.w("request failed: " + (response != null ? response.code() : String.valueOf(throwable)));
        }
    }
}
