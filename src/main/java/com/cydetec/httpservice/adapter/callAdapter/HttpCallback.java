package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import retrofit2.Response;

/**
 * Receives the outcome of an {@link HttpCall}; exactly one method is called per call.
 */
public interface HttpCallback<T> {
    /** Called for a 2xx response with a body. */
    void success(Response<T> response, HttpCall<T> call);

    /** Called for a 2xx response without a body (204, 205). */
    void noContent(Response<T> response, HttpCall<T> call);

    /** Called for a 401 response. */
    void unauthenticated(Response<T> response, HttpCall<T> call);

    /** Called for any other 4xx response. */
    void clientError(Response<T> response, HttpCall<T> call);

    /** Called for a 5xx response. */
    void serverError(Response<T> response, HttpCall<T> call);

    /** Called when the request could not be sent or read (also when it was canceled). */
    void networkError(IOException e, HttpCall<T> call);

    /** Called for anything else: an unexpected code or a body that does not convert. */
    void unexpectedError(Throwable t, HttpCall<T> call);
}
