/*
 * Turns the HttpCallback outcomes (success, no content, unauthenticated, client, server, network
 * and unexpected errors) into a few overridable hooks plus a shared check of the result. Every
 * outcome passes through handleCallCancel. It sends canceled calls to onCanceled, non-null bodies
 * to onSuccess and everything else to onError, then calls onResponse unless the call was canceled.
 * onResponse logs failures and inspects Result bodies: it shows a toast with the message when
 * errno is from 90000 to 99999, and sets dataCorrect when errno is 0. A subclass that overrides
 * onResponse without calling super skips this errno handling.
 */
package com.ke.live.basicshowing.network.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basicshowing.network.entity.Result;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.cydetec.guideroom.basiclib.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

import retrofit2.Response;

public class ShowingCallbackAdapter<T> implements HttpCallback<T> {
    private static final String TAG = "ShowingCallbackAdapter";
    private WeakReference<Context> mContext;
    /**
     * Used for toasts; it is only set when the constructor receives a non-null context.
     */
    private Context mGlobalContext;
    /**
     * Only onResponse sets this to true, after a Result arrives with errno 0. This class never
     * sets it back to false. It is still unset while onSuccess runs, because onSuccess is called
     * before onResponse.
     */
    protected boolean dataCorrect = false;

    /**
     * Falls back to the app-wide context from UIUtils.
     */
    public ShowingCallbackAdapter() {
        this(UIUtils.getContext());
    }

    public ShowingCallbackAdapter(Context context) {
        this(context, false);
    }

    /**
     * With a null context, mGlobalContext stays null and every toast is silently skipped.
     */
    public ShowingCallbackAdapter(Context context, boolean needAlert) {
        if (context != null) {
            mContext = new WeakReference<>(context);
            mGlobalContext = UIUtils.getContext();
        }
    }

    public void onCanceled(HttpCall<?> call) {
    }

    public void onError(Throwable error, HttpCall<?> call) {
    }

    public void onSuccess(T data, HttpCall<?> call) {
    }

    /**
     * Non-Result data and null data pass through with no effect. For example, errno 90001 logs and
     * shows errmsg as a toast, errno 500 only logs, and errno 0 sets dataCorrect.
     */
    public void onResponse(T data, Response<?> response, Throwable error) {
        // 错误输出
        if (error != null) {
            LogUtil.e(TAG, getStackTraceString(error));
            return;
        }
        // 返回码判断
        if (data instanceof Result) {
            int errorno = ((Result) data).errno;
            if (errorno != 0) {
                // 既定的错误码
                LogUtil.e(TAG, "errorno = " + errorno);
                String errorMsg = ((Result) data).errmsg;
                if (errorno >= 90000 && errorno < 100000) {
                    showNetToast(errorMsg);
                }
                return;
            }
            // 后端返回了正常的数据
            dataCorrect = true;
        }
    }

    private void handleCallCancel(T data, Response<?> response, Throwable error, HttpCall call) {

        // Cancellation is checked first, so a canceled call never reaches onSuccess, onError or
        // onResponse.
        if (call != null && call.isCanceled()) {
            LogUtil.e(TAG, "call canceled");
            onCanceled(call);
            return;
        }

        // Every outcome other than success passes a null body, so it ends in onError. For HTTP
        // error responses that Throwable is null.
        if (data != null) {
            onSuccess(data, call);
        } else {
            if (error != null) {
                LogUtil.e(TAG, "request exception: " + call.request().url());
                LogUtil.e(TAG, getStackTraceString(error));
            }
            onError(error, call);
        }

        onResponse(data, response, error);
    }

    protected boolean needAlertMessage() {
        return false;
    }

    /**
     * 是否处理某些自定义错误码
     */
    public boolean onOtherCustomError(Result result) {

        return false;
    }

    private void alertMessage(String errmsg) {
        showNetToast(errmsg);
    }

    @Override
    public void success(Response<T> response, HttpCall<T> httpCall) {
        // This is the only path that supplies a body. The response is passed as null, so
        // onResponse sees only the data.
        handleCallCancel(response.body(), null, null, httpCall);
    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> httpCall) {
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
        // Network and unexpected failures carry their Throwable, which onResponse then logs as a
        // full stack trace.
        handleCallCancel(null, null, e, httpCall);
    }

    @Override
    public void unexpectedError(Throwable throwable, HttpCall<T> httpCall) {
        handleCallCancel(null, null, throwable, httpCall);
    }

    /***
     * 展示网络消息
     * @param message 错误信息
     */
    private void showNetToast(String message) {

        
        // Returns without showing anything when no context was captured or the message is null or
        // empty.
        if (mGlobalContext == null || TextUtils.isEmpty(message)) {
            return;
        }

        ToastWrapperUtil.toast(mGlobalContext, message);
    }

    private Context getContext() {
        if (mContext == null) {
            return null;
        }
        return mContext.get();
    }

    /**
     * 获取异常的具体堆栈信息
     */
    private static String getStackTraceString(Throwable tr) {
        // Prints the full trace, including causes, into an in-memory writer. The flush makes sure
        // text buffered in the PrintWriter reaches the StringWriter before it is read.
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
