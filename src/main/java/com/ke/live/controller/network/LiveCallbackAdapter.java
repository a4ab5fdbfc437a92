/*
 * Adapts the outcome callbacks of the HTTP library into one flow for live-room requests. Each
 * outcome method calls handleCallCancel, which calls onCanceled for a cancelled call and otherwise
 * onSuccess or onError, followed by onResponse. onResponse decides which toast to show, and it
 * sets dataCorrect when the body is a Result with errno 0. Subclasses change this by overriding
 * onSuccess, onError, onOtherCustomError, needAlertMessage and getAlertMessage.
 */
package com.ke.live.controller.network;

import android.content.Context;
import android.text.TextUtils;

import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.basic.utils.LogUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

import retrofit2.Response;

public class LiveCallbackAdapter<T> implements HttpCallback<T> {
    private static final String TAG = "LiveCallbackAdapter";
    /**
     * Held weakly so a pending request does not keep the listener alive; once it is collected, the
     * callback is skipped.
     */
    private WeakReference<OnTokenOutDateListener> mTokenOutListener;
    /**
     * Set to true only for a Result with errno 0 and never reset, so an adapter that is reused
     * keeps it true.
     */
    protected boolean dataCorrect = false;
    private Context mGlobalContext;

    public LiveCallbackAdapter(OnTokenOutDateListener listener) {
        // Reading this static field loads LiveServiceGeneratorManager, whose static block runs its
        // init; a null context turns off every toast, because showNetToast checks it.
        mGlobalContext = LiveServiceGeneratorManager.mGlobalContext;
        setTokenOutListener(listener);
    }

    public LiveCallbackAdapter() {
        this(null);
    }

    public void setTokenOutListener(OnTokenOutDateListener listener) {
        // A null listener is ignored, so it cannot clear one set earlier.
        if (listener != null) {//弱引用
            mTokenOutListener = new WeakReference<>(listener);
        }
    }

    public void onResponse(T result, Response<?> errorResponse, Throwable t) {
        if (t != null) {
            LogUtil.e(TAG, getStackTraceString(t));
            // The network-failure toast only shows when a subclass turns on needAlertMessage,
            // which is false by default.
            if (mGlobalContext != null && this.needAlertMessage()) {
                this.alertMessage("连接不到网络，请检查网络连接");
            }
        } else if (errorResponse != null) {
            if (mGlobalContext != null && this.needAlertMessage()) {
                this.alertMessage("获取数据失败，请重试");
            }
        } else {
            if (result instanceof Result) {
                Result baseResult = (Result) result;
                // Any errno other than 0 goes to the token check and then to onOtherCustomError;
                // -10005 is treated as an expired token, and the listener is told if it is still
                // reachable.
                if (baseResult.errno == 0) {
                    this.dataCorrect = true;
                } else {
                    if (baseResult.errno == -10005 && mTokenOutListener != null) {
                        OnTokenOutDateListener tokenListener = mTokenOutListener.get();
                        if (tokenListener != null) {
                            tokenListener.onTokenOutDate();
                        }
                    }
                    // Unlike the branches above, this toast ignores needAlertMessage; only a true
                    // return from onOtherCustomError suppresses it, and a null or blank error text
                    // shows nothing.
                    if (!this.onOtherCustomError(baseResult)) {
                        this.alertMessage(baseResult.error == null ? "" : baseResult.error.trim());
                    }
                }
            } else if (mGlobalContext != null && this.needAlertMessage()) {
                this.alertMessage(this.getAlertMessage());
            }
        }
    }

    /**
     * need override
     */
    public void onSuccess(T result, HttpCall<?> call) {
    }

    /**
     * Return true to claim a non-zero errno and stop the default toast of its error text.
     */
    public boolean onOtherCustomError(Result result) {
        return false;
    }

    public void onError(Throwable t, HttpCall<?> call) {
    }

    public void onCanceled(HttpCall<?> call) {
    }

    private void alertMessage(String message) {
        this.showNetToast(message);
    }

    protected String getAlertMessage() {
        return mGlobalContext == null ? "" : "获取数据失败，请重试";
    }

    /**
     * response.body() may be null; handleCallCancel then takes the error path with no throwable.
     */
    public void success(Response<T> response, HttpCall<T> call) {
        this.handleCallCancel(response.body(), null, null, call);
    }

    /**
     * noContent and the HTTP error callbacks below pass the raw response as errorResponse, with a
     * null result.
     */
    public void noContent(Response<T> response, HttpCall<T> call) {
        this.handleCallCancel(null, response, null, call);
    }

    public void unauthenticated(Response<T> response, HttpCall<T> call) {
        this.handleCallCancel(null, response, null, call);
    }

    public void clientError(Response<T> response, HttpCall<T> call) {
        this.handleCallCancel(null, response, null, call);
    }

    public void serverError(Response<T> response, HttpCall<T> call) {
        this.handleCallCancel(null, response, null, call);
    }

    public void networkError(IOException e, HttpCall<T> call) {
        this.handleCallCancel(null, null, e, call);
    }

    public void unexpectedError(Throwable t, HttpCall<T> call) {
        this.handleCallCancel(null, null, t, call);
    }

    private void handleCallCancel(T result, Response<?> errorResponse, Throwable t, HttpCall call) {
        // A cancelled call gets onCanceled only, and onResponse is skipped.
        if (call != null && call.isCanceled()) {
            LogUtil.e(TAG, "call canceled");
            this.onCanceled(call);
        } else {
            if (result != null) {
                this.onSuccess(result, call);
            } else {
                if (t != null) {
                    LogUtil.e(TAG, "request exception: " + call.request().url());
                    LogUtil.e(TAG, getStackTraceString(t));
                }
                // Also reached for HTTP error responses, where t is null.
                this.onError(t, call);
            }
            // Runs after onSuccess or onError for every outcome that was not cancelled.
            this.onResponse(result, errorResponse, t);
        }
    }

    private void showNetToast(String text) {
        if (mGlobalContext != null && !TextUtils.isEmpty(text)) {
            ToastWrapperUtil.toast(mGlobalContext, text);
        }
    }

    /**
     * Defaults to false, which turns off the network-failure, HTTP-error and non-Result toasts.
     */
    protected boolean needAlertMessage() {
        return false;
    }

    /**
     * Renders the full stack trace, causes included, into a string for logging.
     */
    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
