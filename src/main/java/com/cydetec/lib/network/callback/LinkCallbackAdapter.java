package com.cydetec.lib.network.callback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * Common handling of the backend's answers. Each outcome goes to exactly one of onSuccess,
 * onError or onCanceled, and then (unless canceled) to onResponse, which sets
 * {@link #dataCorrect} for a {@link Result} with errno 0 and tells a network or HTTP failure
 * (only while {@link #needAlertMessage()}). A nonzero errno is told by onSuccess: the server's
 * error text, unless {@link #onOtherCustomError} handles it; callers that override onSuccess
 * tell it themselves.
 */
public class LinkCallbackAdapter<T> implements HttpCallback<T> {
    private static final String TAG = "LinkCallbackAdapter";
    private static final String UPDATE_DIALOG_URL = "lianjialink://login/updateDialog";

    private final WeakReference<Context> mContext;
    /** Whether failures are shown to the user at all. */
    private final boolean mNeedToast;
    /** Whether an answer that arrives after the screen has finished is dropped as canceled. */
    private final boolean mCancelWhenFinished;
    protected boolean dataCorrect = false;

    public LinkCallbackAdapter(Context context) {
        this(context, true);
    }

    public LinkCallbackAdapter(Context context, boolean needToast) {
        this(context, needToast, false);
    }

    public LinkCallbackAdapter(Context context, boolean needToast, boolean cancelWhenFinished) {
        mContext = new WeakReference<>(context);
        mNeedToast = needToast;
        mCancelWhenFinished = cancelWhenFinished;
    }

    /**
     * Opens the app update dialog (the login part's update screen); source says who asked.
     */
    public static void showUpdateDialog(Context context, String source) {
        if (context == null) {
            return;
        }
        Router.create(UPDATE_DIALOG_URL).with("source", source).navigate(context);
    }

    /**
     * Whether network and HTTP failures show a message; override to return false for silent
     * requests.
     */
    protected boolean needAlertMessage() {
        return true;
    }

    /**
     * Return true to handle a nonzero errno in the subclass and skip the default message.
     */
    public boolean onOtherCustomError(Result result) {
        return false;
    }

    public void onSuccess(T entity, HttpCall<?> call) {
        if (entity instanceof Result && ((Result) entity).errno != 0 && !onOtherCustomError((Result) entity)) {
            alert(((Result) entity).error == null ? "" : ((Result) entity).error.trim());
        }
    }

    public void onError(Throwable t, HttpCall<?> call) {
    }

    public void onCanceled(HttpCall<?> call) {
    }

    /**
     * @param entity   the body of a 2xx answer, else null
     * @param response the HTTP answer when it was not a 2xx with a body, else null
     * @param t        the failure when no answer came, else null
     */
    public void onResponse(T entity, Response<?> response, Throwable t) {
        if (t != null) {
            Log.e(TAG, "request failed", t);
            if (needAlertMessage()) {
                alert("连接不到网络，请检查网络连接");
            }
        } else if (response != null) {
            Log.e(TAG, "request answered " + response.code());
            if (needAlertMessage()) {
                alert("获取数据失败，请重试");
            }
        } else if (entity instanceof Result) {
            Result result = (Result) entity;
            if (result.errno == 0) {
                dataCorrect = true;
            } else {
                Log.e(TAG, "errno = " + result.errno + ", error = " + result.error);
            }
        } else {
            dataCorrect = entity != null;
        }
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

    private void handle(T entity, Response<?> response, Throwable t, HttpCall<T> call) {
        if ((call != null && call.isCanceled()) || (mCancelWhenFinished && isFinishing())) {
            onCanceled(call);
            return;
        }
        if (entity != null) {
            onSuccess(entity, call);
        } else {
            onError(t, call);
        }
        onResponse(entity, response, t);
    }

    private void alert(String message) {
        Context context = mContext.get();
        if (!mNeedToast || context == null || TextUtils.isEmpty(message) || isFinishing()) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, Toast.LENGTH_SHORT).show();
    }

    private boolean isFinishing() {
        Context context = mContext.get();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
