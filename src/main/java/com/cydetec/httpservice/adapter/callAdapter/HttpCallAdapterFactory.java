/*
 * Adapts Retrofit calls so that API methods can return HttpCall. Retrofit asks get about each
 * method's return type. For HttpCall<X> it gets an adapter whose response type is X, and that
 * adapter wraps each raw Call in an HttpCallImpl. The wrapper's enqueue passes Retrofit's outcome
 * to the chosen executor. There, dispatch sorts a response by status code into one HttpCallback
 * method, and a failure goes to networkError or unexpectedError. cancel, execute, request and
 * clone forward to the wrapped Call.
 */
package com.cydetec.httpservice.adapter.callAdapter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets Retrofit API methods return {@link HttpCall}. Callbacks run on Retrofit's callback
 * executor when one is set, else on the main thread.
 */
public class HttpCallAdapterFactory extends CallAdapter.Factory {

    public static HttpCallAdapterFactory create() {
        return new HttpCallAdapterFactory();
    }

    private HttpCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory does not handle the type, so Retrofit
        // asks the next registered factory; in RetrofitClient that is the RxJava one.
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        // A raw HttpCall has no type argument, so the type to convert the body into cannot be
        // known.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("HttpCall must have a generic type (e.g., HttpCall<ResponseBody>)");
        }
        // The upper bound is used so that a wildcard also works: HttpCall<? extends User> converts
        // bodies to User.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Executor executor = retrofit.callbackExecutor();
        // The executor is chosen once per API method, when Retrofit builds the adapter, and every
        // call of that method shares it.
        final Executor callbackExecutor = executor != null ? executor : new MainThreadExecutor();
        return new CallAdapter<Object, HttpCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public HttpCall<Object> adapt(Call<Object> call) {
                return new HttpCallImpl<>(call, callbackExecutor);
            }
        };
    }

    static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }

    static final class HttpCallImpl<T> implements HttpCall<T> {
        private final Call<T> call;
        private final Executor callbackExecutor;

        HttpCallImpl(Call<T> call, Executor callbackExecutor) {
            this.call = call;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }

        @Override
        public void enqueue(final HttpCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> c, final Response<T> response) {
                    // Retrofit's raw callback can arrive on a background thread; posting through
                    // callbackExecutor makes every HttpCallback method run on that executor
                    // instead.
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(response, callback);
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> c, final Throwable t) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Every failure that is not an IOException ends in unexpectedError.
                            if (t instanceof IOException) {
                                callback.networkError((IOException) t, HttpCallImpl.this);
                            } else {
                                callback.unexpectedError(t, HttpCallImpl.this);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Examples: 200 with a body goes to success, 204 with a null body to noContent, 401 to
         * unauthenticated, 404 to clientError, 503 to serverError, and 302 or 101 to
         * unexpectedError. The 401 test comes before the 4xx range, so a 401 never reaches
         * clientError.
         */
        private void dispatch(Response<T> response, HttpCallback<T> callback) {
            int code = response.code();
            if (code >= 200 && code < 300) {
                if (response.body() == null) {
                    callback.noContent(response, this);
                } else {
                    callback.success(response, this);
                }
            } else if (code == 401) {
                callback.unauthenticated(response, this);
            } else if (code >= 400 && code < 500) {
                callback.clientError(response, this);
            } else if (code >= 500 && code < 600) {
                callback.serverError(response, this);
            } else {
                callback.unexpectedError(new RuntimeException("Unexpected response " + response), this);
            }
        }

        @Override
        public Response<T> execute() throws IOException {
            return call.execute();
        }

        @Override
        public Request request() {
            return call.request();
        }

        @Override
        public HttpCall<T> clone() {
            return new HttpCallImpl<>(call.clone(), callbackExecutor);
        }
    }
}
