/*
 * OkHttp interceptor that wraps each request body in a gzip stream before passing it down the
 * chain. A request with no body, or one that already carries a Content-Encoding header, passes
 * unchanged, which also keeps a body from being compressed twice.
 */
package com.cydetec.common.abtest.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Sends request bodies gzip-compressed (Content-Encoding: gzip); requests without a body or
 * already encoded go as they are.
 */
public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }
        // header() replaces any earlier value, and method() keeps the verb while swapping in the
        // compressed body.
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzip(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // The compressed size is unknown until the body is written, so -1 makes OkHttp
                // send the body chunked.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing flushes the buffer and writes the gzip trailer; without it the server
                // would get a truncated stream.
                gzipSink.close();
            }
        };
    }
}
