package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Response;

/**
 * The return type of the program's Retrofit API methods: a call whose outcome reaches an
 * {@link HttpCallback}, sorted by kind (success, no content, 401, 4xx, 5xx, network error, other
 * error), on the main thread.
 */
public interface HttpCall<T> extends Cloneable {
    void cancel();

    boolean isCanceled();

    boolean isExecuted();

    void enqueue(HttpCallback<T> callback);

    /**
     * Runs the call on the calling thread.
     */
    Response<T> execute() throws IOException;

    Request request();

    HttpCall<T> clone();
}
