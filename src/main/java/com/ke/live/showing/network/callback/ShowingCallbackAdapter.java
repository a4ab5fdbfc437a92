/*
 * Adapts the HTTP library's seven outcome callbacks (success, no content, unauthenticated, client
 * error, server error, network error, unexpected error) into the overridable hooks onCanceled,
 * onSuccess and onError. Every outcome goes through handleCallCancel. It checks cancellation
 * first, then whether a body is present, and then always calls onResponse. onResponse logs
 * failures and inspects a Result body: errno 0 sets dataCorrect, and errno 90000–99999 shows the
 * server's errmsg as a toast. The default hooks do nothing, so subclasses override only the ones
 * they need.
 */
package com.ke.live.showing.network.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ke.live.basic.utils.LogUtil;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.showing.network.entity.Result;
import com.cydetec.guideroom.utils.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 *@Description:  请求回调统一处理
 */
public class ShowingCallbackAdapter<T> implements HttpCallback<T> {
    private static final String TAG = "ShowingCallbackAdapter";
    private WeakReference<Context> mContext;
    private Context mGlobalContext;
    /**
     * Only onResponse sets this, and only to true after a Result with errno 0. Because the hooks
     * run before onResponse, onSuccess does not yet see the value for the current response.
     */
    protected boolean dataCorrect = false;


    /**
     * Uses UIUtils.getContext() as the context.
     */
    public ShowingCallbackAdapter() {
        this(UIUtils.getContext());
    }

    public ShowingCallbackAdapter(Context context) {
        this(context, false);
    }

    public ShowingCallbackAdapter(Context context, boolean needCancel) {
        // With a null context both references stay null, so showNetToast never shows anything for
        // this instance.
        if (context != null) {
            mContext = new WeakReference<Context>(context);
            mGlobalContext = UIUtils.getContext();
        }
    }

    /**
     * 是否需要弹出异常信息
     */
    protected boolean needAlertMessage(){
        return false;
    }


    /**
     * 请求取消
     * @param call
     */
    public void onCanceled(HttpCall<?> call) {

    }


    /**
     * 请求成功
     *
     * @param t
     * @param call
     */
    public void onSuccess(T t, HttpCall<?> call) {

    }

    /**
     * 请求失败
     *
     * @param error
     * @param call
     */
    public void onError(Throwable error, HttpCall<?> call) {

    }


    /**
     * Runs after the hook for every outcome, cancellation included. Only success carries a body,
     * so the Result check applies only there. For example, errno 90012 shows errmsg, while errno
     * 500 is only logged.
     */
    public void onResponse(T t, Response<?> response, Throwable error) {
        if (error != null) {
            LogUtil.e(TAG, getStackTraceString(error));
        }else {
            if (t instanceof Result){
                Result result = (Result)t;
                if (result.errno == 0){
                    dataCorrect = true;
                }else {
                    LogUtil.e(TAG,"errorno = " + result.errno);
                    // 9xxxx 错误码直接提示服务端返回的信息
                    if (result.errno >= 9_0000 & result.errno < 10_0000){
                        // showNetToast drops null or empty messages, so a 9xxxx code without
                        // errmsg shows nothing.
                        showNetToast(result.errmsg);
                    }
                }
            }
        }
    }

    public boolean onOtherCustomError(Result result) {
        return false;
    }

    /**
     * 具体onSuccess 或onError 做了业务拦截处理
     * @param t
     * @param response
     * @param error
     * @param call
     */
    private void handleCallCancel(T t, Response<?> response, Throwable error, HttpCall call) {
        // Cancellation takes priority, so a canceled call whose body did arrive still reaches
        // onCanceled and not onSuccess.
        if (call != null && call.isCanceled()) {
            LogUtil.e(TAG, "call canceled");
            onCanceled(call);
        } else {
            // A success with a null body falls through to onError with a null Throwable, the same
            // as the non-2xx outcomes.
            if (t != null) {
                onSuccess(t, call);
            } else {
                if (error != null){
                    LogUtil.e(TAG,"request exception: " + String.valueOf(call.request().url()));
                    LogUtil.e(TAG, getStackTraceString(error));
                }
                onError(error, call);
            }
        }
        //回调额外添加的逻辑
        onResponse(t, response, error);
    }

    private void alertMessage(final String msg) {
        showNetToast(msg);
    }


    @Override
    public void success(Response<T> response, HttpCall<T> httpCall) {
        // Only this path passes a body. The Response is passed as null, so onResponse never gets
        // the raw response for successes.
        handleCallCancel(response.body(), null, null, httpCall);
    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> httpCall) {
        // Non-2xx outcomes pass the Response but no body and no Throwable, so onError receives
        // error == null and the status must be read elsewhere.
        handleCallCancel(null, response, null, httpCall);
    }

    @Override
    public void unauthenticated(Response<T> response, HttpCall<T> httpCall) {
        handleCallCancel(null, response, null, httpCall);
    }

    @Override
    public void clientError(Response<T> response, HttpCall<T> httpCall) {
        handleCallCancel(null, response, null, httpCall);
    }

    @Override
    public void serverError(Response<T> response, HttpCall<T> httpCall) {
        handleCallCancel(null, response, null, httpCall);
    }

    @Override
    public void networkError(IOException e, HttpCall<T> httpCall) {
        // I/O failures carry the exception and no Response; onError gets the IOException.
        handleCallCancel(null, null, e, httpCall);
    }

    @Override
    public void unexpectedError(Throwable throwable, HttpCall<T> httpCall) {
        handleCallCancel(null, null, throwable, httpCall);
    }

    private void showNetToast(String errorMsg){

        // Needs the application context captured in the constructor and a non-empty message.
        if (mGlobalContext != null && !TextUtils.isEmpty(errorMsg)){
            ToastWrapperUtil.toast(mGlobalContext, errorMsg);
        }
    }

    private Context getContext() {
        if (mContext == null) {
            return null;
        } else {
            return mContext.get();
        }
    }

    /**
     * Renders the full stack trace, including causes, into a String for LogUtil. A null Throwable
     * gives an empty string.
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
