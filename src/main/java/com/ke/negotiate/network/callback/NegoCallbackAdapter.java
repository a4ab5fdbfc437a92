package com.ke.negotiate.network.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ke.negotiate.network.model.Result;
import com.ke.negotiate.NegotiationInitializer;
import com.ke.live.utils.toast.ToastWrapperUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * Callback of the negotiation room API (com.ke.negotiate). Each result goes to exactly one of onSuccess, onError or onCanceled, then (unless
 * canceled) to onResponse, which sets dataCorrect for errno 0 and otherwise shows the server's
 * error as a toast unless onOtherCustomError handles it. Network and HTTP failures are shown
 * only when needAlertMessage says so.
 */
public class NegoCallbackAdapter<T> implements HttpCallback<T> {
    private static final String TAG = "NegoCallbackAdapter";
    protected boolean dataCorrect = false;
    private final WeakReference<Context> mContext;

    public NegoCallbackAdapter() {
        this(null);
    }

    public NegoCallbackAdapter(Context context) {
        // Without a context the app's global one shows the toasts.
        mContext = new WeakReference<>(context != null ? context : NegotiationInitializer.mGlobalContext);
    }

    public void onResponse(T result, Response<?> errorResponse, Throwable t) {
        if (t != null) {
            Log.e(TAG, String.valueOf(t));
            if (needAlertMessage()) {
                showToast("连接不到网络，请检查网络连接");
            }
        } else if (errorResponse != null) {
            responseDataFail();
            if (needAlertMessage()) {
                showToast("获取数据失败，请重试");
            }
        } else if (result instanceof Result) {
            Result baseResult = (Result) result;
            if (baseResult.errno == 0) {
                dataCorrect = true;
            } else if (!onOtherCustomError(baseResult)) {
                showToast(baseResult.error == null ? "" : baseResult.error.trim());
            }
        } else if (needAlertMessage()) {
            showToast("获取数据失败，请重试");
        }
    }

    public void onSuccess(T result, HttpCall<?> call) {
    }

    /**
     * The server answered without a usable body (HTTP error or no content).
     */
    public void responseDataFail() {
    }

    /**
     * Return true to handle a nonzero errno here and skip the default toast.
     */
    public boolean onOtherCustomError(Result result) {
        return false;
    }

    public void onError(Throwable t, HttpCall<?> call) {
    }

    public void onCanceled(HttpCall<?> call) {
    }

    /**
     * Off by default: network and HTTP failures stay silent.
     */
    protected boolean needAlertMessage() {
        return false;
    }

    @Override
    public void success(Response<T> response, HttpCall<T> call) {
        handle(response.body(), null, null, call);
    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> call) {
        handle(null, response, null, call);
    }

    @Override
    public void unauthenticated(Response<T> response, HttpCall<T> call) {
        handle(null, response, null, call);
    }

    @Override
    public void clientError(Response<T> response, HttpCall<T> call) {
        handle(null, response, null, call);
    }

    @Override
    public void serverError(Response<T> response, HttpCall<T> call) {
        handle(null, response, null, call);
    }

    @Override
    public void networkError(IOException e, HttpCall<T> call) {
        handle(null, null, e, call);
    }

    @Override
    public void unexpectedError(Throwable t, HttpCall<T> call) {
        handle(null, null, t, call);
    }

    private void handle(T result, Response<?> errorResponse, Throwable t, HttpCall<T> call) {
        if (call != null && call.isCanceled()) {
            onCanceled(call);
            return;
        }
        if (result != null) {
            onSuccess(result, call);
        } else {
            onError(t, call);
        }
        onResponse(result, errorResponse, t);
    }

    private void showToast(String text) {
        Context context = mContext.get();
        if (context != null && !TextUtils.isEmpty(text)) {
            ToastWrapperUtil.toast(context, text);
        }
    }
}
